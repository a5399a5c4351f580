/*
 * Keeps the Activity given to its constructor; a static helper calls Random.nextInt with bound
 * two.
 */
package com.ralmevia.videoplayer.smartvideoplayer.helper;

import android.app.Activity;

import java.util.Random;

public final class ActivityHelper {
    private Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static void pickRandomChoice() {
        new Random().nextInt(2);
    }
}
