/*
 * Creates the shared Prefs once, when the application starts, and keeps it in a static field that
 * every screen reads and writes.
 */
package com.zensavo.music;

import android.app.Application;

import com.zensavo.music.utils.Prefs;

/**
 * Holds the app-wide preferences that the screens read and write.
 */
public class BoosterApplication extends Application {

    public static Prefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new Prefs(this);
    }
}
