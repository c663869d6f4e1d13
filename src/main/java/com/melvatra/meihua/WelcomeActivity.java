/*
 * Shows the welcome screen and gates entry on an "agree" flag stored in the default shared
 * preferences. If the flag is not set, a privacy dialog must be answered first: agreeing saves the
 * flag and proceeds, while declining closes the activity. Proceeding waits two seconds, then opens
 * MainMeihuaActivity and finishes this activity.
 */
package com.melvatra.meihua;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The default of false means a first launch, or a launch after app data is cleared, shows
        // the dialog.
        if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("agree", false)) {
            enter();
        } else {
            showDialog();
        }
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog);

        // The dialog cannot be cancelled, so pressing back or touching outside it does not dismiss
        // it; only one of its buttons leaves it.
        builder.setCancelable(false);
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_privacy, null);
        view.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getBaseContext(), PrivacyActivity.class);
                startActivity(i);
            }
        });
        builder.setView(view);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // commit() writes synchronously, so the flag is already stored when enter()
                // schedules the switch to the main screen.
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putBoolean("agree", true).commit();
                enter();
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining stores nothing, so the dialog appears again on the next launch.
                finish();
            }
        });
        builder.create().show();
    }

    public void enter() {
        // The Handler uses the looper of the calling thread, which is the main thread when enter()
        // is called from onCreate or from a dialog click. The delay is 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent();
                        i.setClass(WelcomeActivity.this, MainMeihuaActivity.class);
                        startActivity(i);
                        // Finishing removes the welcome screen from the back stack, so pressing
                        // back in the main activity does not return here.
                        finish();
                    }
                });
            }
        }, 2000);
    }
}
