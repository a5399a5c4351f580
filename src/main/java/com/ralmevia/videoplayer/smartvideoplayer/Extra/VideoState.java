/*
 * Static holders for a list of video buckets, a ready flag and a path; the list is created empty
 * when the class loads.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import java.util.ArrayList;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;

public final class VideoState {
    public static ArrayList<VideoBucket> mediaItems;
    public static boolean ready = false;
    public static String path = "";

    static {
        mediaItems = new ArrayList<VideoBucket>();
    }

}
