/*
 * Keeps the running Application in a static field so code without a Context can reach it and its
 * private "settings" preferences.
 */
package com.lorsatec.whatsapp_status;

import android.app.Application;

public class GlobalVariable extends Application {

    private static GlobalVariable context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static GlobalVariable getContext() {
        // Returns null until onCreate has run.
        return context;
    }

    public void setLastStatusId(int lastStatusId) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("lastStatusId", lastStatusId).apply();
    }
}
