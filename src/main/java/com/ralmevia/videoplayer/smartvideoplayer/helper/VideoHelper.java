/*
 * Keeps a Context reference taken at construction, and the class has no other members.
 */
package com.ralmevia.videoplayer.smartvideoplayer.helper;

import android.content.Context;

/**
 * Holds on to the given context for the lifetime of this helper.
 */
public final class VideoHelper {
    private Context context;

    public VideoHelper(Context context) {
        this.context = context;
    }
}
