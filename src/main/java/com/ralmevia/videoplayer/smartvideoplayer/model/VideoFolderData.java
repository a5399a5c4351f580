/*
 * Serializable public-field record of one folder: title, path, size, a count and its videos.
 * Equality rests on title alone, so two folders with the same title but different paths are
 * treated as equal.
 */
package com.ralmevia.videoplayer.smartvideoplayer.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class VideoFolderData implements Serializable {

    public String title;
    public String path;
    public String size;
    public int videoCount = 0;
    public ArrayList<VideoData> videos;

    public String toString() {

        StringBuilder buffer = new StringBuilder();
        // Appending the list calls each VideoData's toString, so the output grows with the
        // folder's video count.
        buffer.append("Video_Folder_Data{").append("title='").append(title).append("', path='").append(path).append("', size='").append(size).append("', video_datas=").append(videos).append('}');

        return buffer.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof VideoFolderData)) {
            // A null title on this object throws NullPointerException here.
            return this.title.equals(((VideoFolderData) obj).title);
        }
        return false;
    }
}
