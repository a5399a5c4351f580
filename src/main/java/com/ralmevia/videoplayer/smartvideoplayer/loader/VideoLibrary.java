/*
 * Carries the result of one media scan: video lists, a folder grouping, and per-file metadata
 * maps. VideoLoader clears and refills a single instance on each load and passes it to its
 * listener.
 */
package com.ralmevia.videoplayer.smartvideoplayer.loader;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoLibrary {
    public ArrayList<VideoData> allVideos = new ArrayList<>();
    public ArrayList<VideoData> recentVideos = new ArrayList<>();
    public List<VideoData> videos;
    /**
     * Grouping maps from a key to the videos under it; videosByBucket is the one VideoLoader
     * fills.
     */
    public HashMap<String, List<VideoData>> videosByFolder = new HashMap<>();
    public HashMap<String, List<VideoData>> videosByBucket = new HashMap<>();
    /**
     * Metadata maps keyed by file path; a repeated path keeps only the last row's value.
     */
    HashMap<String, Integer> durations = new HashMap<>();
    HashMap<String, Integer> heights = new HashMap<>();
    HashMap<String, Integer> ids = new HashMap<>();
    /**
     * File paths in cursor order, one per row, duplicates included.
     */
    public ArrayList<String> paths = new ArrayList<>();
    HashMap<String, Integer> sizes = new HashMap<>();
    HashMap<String, String> displayNames = new HashMap<>();
    HashMap<String, Integer> widths = new HashMap<>();
    public ArrayList<String> titles = new ArrayList<>();
}
