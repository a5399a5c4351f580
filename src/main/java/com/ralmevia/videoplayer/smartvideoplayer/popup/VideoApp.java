/*
 * An Application subclass that only holds process-wide static values: the ad unit id, promo
 * endpoints, store links, font file names, a view mode, the shared video lists and the selected
 * path.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.app.Application;

import java.util.ArrayList;

public final class VideoApp extends Application {
    public static String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String leftStaticUrl = "http://promo.example/player/home_static_left.php";

    public static String rightStaticUrl = "http://promo.example/player/home_static_right.php";

    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String playStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";

    public static String fontFileName = "Roboto_Regular.ttf";

    public static String fontName = "Roboto-Regular.ttf";
    public static int viewMode = 1;
    /**
     * These are static and start as null, so readers have to check them before use.
     */
    public static ArrayList<VideoItem> allVideos;
    public static ArrayList<VideoItem> recentVideos;
    public static String selectedVideoPath;
}
