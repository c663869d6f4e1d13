/*
 * Caches the default SharedPreferences in a static field when the process starts, before any
 * activity is created.
 */
package com.melvatra.meihua;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyApp extends Application {

    static SharedPreferences sp;
    @Override
    public void onCreate() {
        super.onCreate();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
