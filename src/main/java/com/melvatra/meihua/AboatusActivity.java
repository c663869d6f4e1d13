/*
 * Shows a fixed screen: it inflates activity_aboatus, puts the info drawable into the image view
 * and titles the action bar with an up arrow. Pressing that arrow finishes the activity.
 */
package com.melvatra.meihua;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ScrollView;

public class AboatusActivity extends AppCompatActivity {

    ScrollView scrollView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboatus);
        ActionBar actionBar = getSupportActionBar();
        // Together with setDisplayHomeAsUpEnabled, this shows the up arrow whose press reaches
        // onSupportNavigateUp.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("简介");
        imageView =  findViewById(R.id.img);
        imageView.setImageResource(R.drawable.info);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
