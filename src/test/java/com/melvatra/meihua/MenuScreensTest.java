/*
 * Opens the menu screens and checks them. Settings store the 子-hour rule and show the version, and
 * the privacy and about screens show their titles. The web screen loads a page for each menu item
 * and swaps in a bundled error page when the main frame fails. The request and error objects at
 * the end let the web client's error callback be called directly.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Clicks a menu item on from and returns the screen it started.
     */
    private static <T extends Activity> T openFromMenu(Activity from, int item, Class<T> screen) {
        shadowOf(from).clickMenuItem(item);
        return UserActions.opened(from, screen);
    }

    private static MainMeihuaActivity main() {
        return Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
    }

    @Test
    public void settingsStoreTheZiHourRuleAndShowTheVersion() {
        SettingActivity setting = openFromMenu(main(), R.id.setting, SettingActivity.class);
        RadioGroup tian = setting.findViewById(R.id.tian);
        assertEquals(R.id.today, tian.getCheckedRadioButtonId());
        assertEquals("当前版本：1.0", ((TextView) setting.findViewById(R.id.version)).getText().toString());
        // Checking the radio button stores tian at once, with no separate save step. The next
        // chart already counts 23:30 as the following day.
        tian.check(R.id.tomorrow);
        assertTrue(MyApp.sp.getBoolean("tian", false));
        // Month 11 is December in SCBZ's zero-based constructor. This is the same 2023-12-31 23:30
        // that gives 癸亥 under the default rule.
        assertEquals("甲子", new Calculate().init(new SCBZ(2023, 11, 31, 23, 30)).$gzD);

        // A fresh settings screen reads the stored choice back.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.id.tomorrow, ((RadioGroup) again.findViewById(R.id.tian)).getCheckedRadioButtonId());
        again.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(again).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        again.onSupportNavigateUp();
        assertTrue(again.isFinishing());
    }

    @Test
    public void privacyPolicyShowsAndUpCloses() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("隐私协议", privacy.getSupportActionBar().getTitle().toString());
        privacy.onSupportNavigateUp();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void aboutShowsTheInfoImage() {
        AboatusActivity about = openFromMenu(main(), R.id.introduce, AboatusActivity.class);
        assertEquals("简介", about.getSupportActionBar().getTitle().toString());
        ImageView img = about.findViewById(R.id.img);
        // Compares the resource id the drawable was created from.
        assertEquals(R.drawable.info, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void webPageTypeOneFallsBackOnError() {
        MyWebView web = openFromMenu(main(), R.id.zhaoshen, MyWebView.class);
        WebView view = web.findViewById(R.id.web);
        assertEquals("http://consult.example/index.php/pxfw.html", shadowOf(view).getLastLoadedUrl());
        // A failed image or script leaves the page in place.
        shadowOf(view).getWebViewClient().onReceivedError(view, request(false), error());
        assertEquals("http://consult.example/index.php/pxfw.html", shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isError);
        // A main-frame failure replaces the page with the bundled error page.
        shadowOf(view).getWebViewClient().onReceivedError(view, request(true), error());
        assertEquals("file:///android_asset/error.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void webPageTypeTwoBackWalksHistoryUntilAnError() {
        // Type two is reached from a chart's result screen, so a chart for 2000-01-01 noon is
        // built and passed as the scbz extra.
        SCBZ chart = new Calculate().init(new SCBZ(2000, 0, 1, 12, 0));
        new Calculate().initLuck(chart);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultBazhiActivity.class).putExtra("scbz", chart);
        ResultBazhiActivity result = Robolectric.buildActivity(ResultBazhiActivity.class, intent).setup().get();
        MyWebView web = openFromMenu(result, R.id.dashi, MyWebView.class);
        WebView view = web.findViewById(R.id.web);
        assertEquals("http://consult.example/index.php/gwfw.html", shadowOf(view).getLastLoadedUrl());

        shadowOf(view).pushEntryToHistory("http://consult.example/index.php/gwfw.html");
        shadowOf(view).pushEntryToHistory("http://consult.example/index.php/other.html");
        // While there is history to return to, back steps the WebView back once and keeps the
        // screen open.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        shadowOf(view).pushEntryToHistory("http://consult.example/index.php/other.html");
        // After a main-frame error this screen shows a different bundled page from the one type
        // one uses.
        shadowOf(view).getWebViewClient().onReceivedError(view, request(true), error());
        assertEquals("file:///android_asset/error1.html", shadowOf(view).getLastLoadedUrl());
        // Now back finishes the screen even though history still has an entry, and the go-back
        // count stays at 1.
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    /**
     * Only the main-frame flag varies between calls; the other fields are fixed.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://consult.example/"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error() {
        // A fixed name-resolution failure; the tests vary only the request.
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
