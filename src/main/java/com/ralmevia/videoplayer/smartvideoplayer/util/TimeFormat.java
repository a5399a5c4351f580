/*
 * Formats millisecond durations as player time labels by handing them to TimeUtils.formatTime; the
 * constructor ignores its Context and keeps no state.
 */
package com.ralmevia.videoplayer.smartvideoplayer.util;

import android.content.Context;

import com.ralmevia.videoplayer.smartvideoplayer.popup.TimeUtils;

public final class TimeFormat {

    public TimeFormat(Context context) {
    }

    /**
     * Time label for the players, in the popup players' form: 65000 ms gives 1:05.
     */
    public static String format(long ms) {
        return TimeUtils.formatTime(ms);
    }
}
