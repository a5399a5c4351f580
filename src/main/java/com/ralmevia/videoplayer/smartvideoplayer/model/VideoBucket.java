/*
 * Serializable public-field holder for a group of videos: its ids, display texts, a count and the
 * VideoData list.
 */
package com.ralmevia.videoplayer.smartvideoplayer.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class VideoBucket implements Serializable {

    public String bucketName;
    public String bucketId;
    public String title;
    public String videoCountText;
    public String date;
    public int videoCount = 0;
    public ArrayList<VideoData> videos;

}
