/*
 * Shows one of two remote pages in a WebView, picked by the type extra: 1 loads the first, and any
 * other value, including a missing extra read as 0, loads the second. JavaScript and DOM storage
 * are on and zoom is off. When the main page fails, a bundled error page for the same type
 * replaces it and isError is set, after which back closes the activity.
 */
package com.melvatra.meihua;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebView extends AppCompatActivity {

    WebView webView;
    boolean isError;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        Intent intent = getIntent();
        int type = intent.getIntExtra("type",0);
        if (type == 1) {
            webView.loadUrl("http://consult.example/index.php/pxfw.html");
        } else {
            webView.loadUrl("http://consult.example/index.php/gwfw.html");
        }
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself falls back; a failed image or script leaves it in place.
                if (!request.isForMainFrame()) return;
                isError = true;
                if (type == 1) {
                    webView.loadUrl("file:///android_asset/error.html");
                } else {
                    webView.loadUrl("file:///android_asset/error1.html");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // isError is never cleared, so once an error page has shown, back leaves the activity
        // instead of stepping through history.
        if (webView.canGoBack()&&!isError) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
