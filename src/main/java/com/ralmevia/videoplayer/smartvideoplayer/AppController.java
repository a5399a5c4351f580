/*
 * Stores the Application object in a static field during onCreate, so getInstance returns null
 * until the framework has created the application and run onCreate.
 */
package com.ralmevia.videoplayer.smartvideoplayer;

import android.app.Application;

/**
 * The application object; its single instance is kept for code that has no Context at hand.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }
}
