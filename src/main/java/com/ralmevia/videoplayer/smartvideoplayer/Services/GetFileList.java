/*
 * Queries the external video media store for one bucket and turns each row into a VideoData with
 * VideoLoader.readVideo. It reuses VideoLoader.PROJECTION, so the columns in the cursor are the
 * ones readVideo expects.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Services;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralmevia.videoplayer.smartvideoplayer.loader.VideoLoader;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.util.ArrayList;

/**
 * Reads the videos of one media-store bucket, filled the same way loader.VideoLoader fills them.
 */
public final class GetFileList {

    /**
     * Returns the videos whose bucket_id equals bucketId, newest first; an empty list when the
     * query gives no cursor or no rows.
     */
    public static ArrayList<VideoData> getFiles(Context context, String bucketId) {
        ArrayList<VideoData> videos = new ArrayList<>();
        // The bucket id goes in as a selection argument rather than being joined into the
        // selection text; the sort "date_added DESC" puts the newest video first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoLoader.PROJECTION, "bucket_id=?", new String[]{bucketId}, "date_added DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(VideoLoader.readVideo(cursor));
            }
            // Closed after the last row has been read; a null cursor is treated like a query with
            // no rows.
            cursor.close();
        }
        return videos;
    }
}
