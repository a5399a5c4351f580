/*
 * Holds three int constants used as item-type tags; the class has no state or behavior.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

/**
 * Item types handed to ThumbnailLoader. Only TYPE_IMAGE goes to the image loader; DEFAULT and
 * PROJECTION both mark videos.
 */
public final class VideoColumns {
    public static final int DEFAULT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int PROJECTION = 2;
}
