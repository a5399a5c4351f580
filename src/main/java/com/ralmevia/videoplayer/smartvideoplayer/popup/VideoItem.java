/*
 * Holds one media entry's id, path, type and modified time, and orders entries newest first.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

public final class VideoItem implements Comparable {
    public VideoItem(int id, String path, int type, long modifiedDate) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.dateModified = modifiedDate;
    }

    int id;
    String path;
    int type;
    Long dateModified;

    @Override
    public final int compareTo(Object object) {
        // The comparison is reversed, so a later dateModified sorts earlier. An argument that is
        // not a VideoItem throws ClassCastException.
        return ((VideoItem) object).dateModified.compareTo(this.dateModified);
    }
}
