/*
 * Offers one static log method, which appends the message to a fresh StringBuilder.
 */
package com.ralmevia.videoplayer.smartvideoplayer.util;

public final class Logger {

    public static void log(String msg) {
        new StringBuilder().append(msg);
    }
}
