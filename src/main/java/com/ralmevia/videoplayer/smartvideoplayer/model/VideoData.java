/*
 * Serializable public-field record of one video file: path, ids, folder, size, dimensions,
 * duration, dates and thumbnail. Two instances count as equal when their paths match, so list
 * lookups such as contains, indexOf and remove find a video by path alone.
 */
package com.ralmevia.videoplayer.smartvideoplayer.model;

import java.io.Serializable;

public final class VideoData implements Serializable {

    public String title;
    public String videoId;
    public String bucketName;
    public String bucketId;
    public int noOfVideos;
    public String path, mimeType, folderPath;
    public int duration;
    public int height;
    public int width;
    public String size;
    public String frameTime;
    public String date;
    public String thumbnail;
    public long dateAdded;

    /**
     * Prints every field under its own label, e.g. dateAdded as "date1" and noOfVideos as
     * "No_of_Video", handy for logs.
     */
    public String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("Video_Data{").append("path='").append(path)
                .append("', title='").append(title)
                .append("', duration=").append(duration)
                .append(", bucket_name='").append(bucketName)
                .append("', bucket_id='").append(bucketId)
                .append("', No_of_Video=").append(noOfVideos)
                .append(", video_thumnail='").append(thumbnail)
                .append("', video_id='").append(videoId)
                .append("', size='").append(size)
                .append("', date='").append(date)
                .append("', date1=").append(dateAdded)
                .append(", height=").append(height)
                .append(", width=").append(width)
                .append(", mime_type='").append(mimeType)
                .append("', folderpath='").append(folderPath)
                .append("', frameatTime='").append(frameTime)
                .append("'}");

        return buffer.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof VideoData)) {
            // Only path decides equality; a null path on this object throws NullPointerException,
            // while a null path on the other just compares unequal.
            return this.path.equals(((VideoData) obj).path);
        }
        return false;
    }
}
