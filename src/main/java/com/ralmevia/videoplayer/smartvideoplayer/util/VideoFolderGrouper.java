/*
 * Groups videos into a caller-supplied map keyed by each file's parent directory path, then finds
 * the group whose folder path ends in "/VSMP". The map is mutated in place, so grouping the same
 * list twice adds every video twice.
 */
package com.ralmevia.videoplayer.smartvideoplayer.util;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class VideoFolderGrouper {

    public static ArrayList<VideoBucket> folders = new ArrayList<>();

    public static void groupVideosByFolder(ArrayList<VideoData> videoListSource,
                                           HashMap<String, List<VideoData>> videosGroupedByFolder) {
        for (int i = 0; i < videoListSource.size(); i++) {
            VideoData video = videoListSource.get(i);
            StringBuilder append = new StringBuilder("generateFolderHashMap:>>> ").append(video.bucketId);
            String folderKey = "";
            // 47 is the char code for '/'. "/storage/a/VSMP/v.mp4" gives the key
            // "/storage/a/VSMP"; a path with no slash, or only a leading one such as "/v.mp4",
            // keeps the key "".
            if (video.path.lastIndexOf(47) > 0) folderKey = video.path.substring(0, video.path.lastIndexOf(47));
                // A missing key creates a new one-element list; an existing key appends to its
                // list, so file order within a folder follows the source list.
                if(videosGroupedByFolder.get(folderKey) == null){
                    ArrayList<VideoData> videoList = new ArrayList<>();
                    videoList.add(video);
                    videosGroupedByFolder.put(folderKey, videoList);
                } else {
                    videosGroupedByFolder.get(folderKey)
                            .add(video);
                }
        }
    }

    /**
     * Returns the first matching folder's list in HashMap iteration order, which is unspecified
     * when several keys match, or null when none ends in "/VSMP". The returned list is the map's
     * own, not a copy.
     */
    public static List<VideoData> getVsmpVideos(HashMap<String, List<VideoData>> videosGroupedByFolder) {
        Iterator foldersIterator = videosGroupedByFolder.keySet().iterator();
        while (foldersIterator.hasNext()) {
            String folderKey = (String)foldersIterator.next();
            if (folderKey.endsWith("/VSMP")) return videosGroupedByFolder.get(folderKey);

        }

        return null;
    }

}
