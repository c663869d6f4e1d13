/*
 * Settings screen that stores a today/tomorrow choice under the "tian" key in MyApp.sp, shows the
 * app version name and opens the privacy page.
 */
package com.melvatra.meihua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SettingActivity extends AppCompatActivity {

    RadioGroup tianGroup;
    TextView versionTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("设置");

        tianGroup = findViewById(R.id.tian);
        // A missing preference reads as false and selects "today".
        tianGroup.check(MyApp.sp.getBoolean("tian", false) ? R.id.tomorrow : R.id.today);
        tianGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // commit writes synchronously, so the choice is stored before the listener
                // returns.
                MyApp.sp.edit().putBoolean("tian", checkedId == R.id.tomorrow).commit();
            }
        });


        versionTx = findViewById(R.id.version);
        versionTx.setText("当前版本：" + getVerName(getApplicationContext()));


        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), PrivacyActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
