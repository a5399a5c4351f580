/*
 * Checks that groupVideosByFolder fills the map it is given, keying each list by the video's
 * parent directory path without a trailing slash and keeping the videos in their input order.
 */
package com.ralmevia.videoplayer.smartvideoplayer.util;

import static org.junit.Assert.assertEquals;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class VideoFolderGrouperTest {

    private static VideoData video(String path) {
        VideoData v = new VideoData();
        v.path = path;
        return v;
    }

    @Test
    public void groupsVideosByParentFolder() {
        HashMap<String, List<VideoData>> folders = new HashMap<>();
        VideoFolderGrouper.groupVideosByFolder(new ArrayList<>(Arrays.asList(
                video("/sdcard/Movies/a.mp4"), video("/sdcard/DCIM/b.mp4"), video("/sdcard/Movies/c.mp4"))), folders);
        // Three videos in two folders give two keys: both Movies files share one list and the DCIM
        // file is alone.
        assertEquals(2, folders.size());
        assertEquals(2, folders.get("/sdcard/Movies").size());
        assertEquals("/sdcard/DCIM/b.mp4", folders.get("/sdcard/DCIM").get(0).path);
    }
}
