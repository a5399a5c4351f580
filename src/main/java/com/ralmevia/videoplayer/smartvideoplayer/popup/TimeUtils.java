/*
 * Converts millisecond positions to clock text, and converts between percentages and millisecond
 * positions, both at whole-second precision.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

public final class TimeUtils {
    public static String formatTime(long position) {
        // Example: 3725000 ms gives 1 h, 2 min and 5 s, which becomes "1:2:05". Minutes are not
        // zero-padded, but seconds are.
        int hours = (int) (position / (1000 * 60 * 60));
        int minutes = (int) (position % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((position % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String str = "";
        if (hours > 0) {
            str += hours + ":";
        }
        if (seconds < 10) {
            str += minutes + ":" + "0" + seconds;
        }
        else {
            str += minutes + ":" + seconds;
        }
        return str;
    }

    public static int getPercentValue(int percent, int duration) {
        // The duration is cut down to whole seconds first: 50 percent of 125500 ms gives 62.5 s,
        // which truncates to 62 and is returned as 62000.
        int max = duration / 1000;
        return ((int)(percent / 100.0D * max)) * 1000;
    }

    public static int getPercent(long position, long duration) {
        Double percentage = Double.valueOf(0.0D);
        // Both values are cut down to seconds before dividing, e.g. 30500 of 120900 ms gives
        // 30/120, which is 25. A duration under one second divides by zero as a double, and
        // intValue turns that into 0 for a zero position and Integer.MAX_VALUE otherwise.
        int positionSeconds = (int) (position / 1000L);
        int durationSeconds = (int) (duration / 1000L);
        percentage = Double.valueOf((double) positionSeconds / durationSeconds * 100.0D);
        return percentage.intValue();
    }
}
