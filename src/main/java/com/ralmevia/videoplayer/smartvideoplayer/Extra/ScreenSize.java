/*
 * Reads the display metrics from the context's resources and returns them as a Pair whose first
 * value is the width and whose second value is the height, both in pixels.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public final class ScreenSize {

    /**
     * Screen width and height in pixels.
     */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
    }
}
