/*
 * Turns media query rows into VideoItem lists and formats a video's duration as clock text.
 * queryVideos walks a cursor whose column 0 holds an id and column 1 a file path, and closes the
 * cursor when it is done. formatVideoDuration reads duration metadata through a retriever the
 * caller supplies, and it returns a placeholder string if anything fails.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {
    /**
     * Expects column 0 to hold an int id and column 1 a path, and copies type unchanged onto every
     * item. A null or empty cursor gives an empty list.
     */
    public static List<VideoItem> queryVideos(Cursor cursor, int type) {
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(1);
                    // The modified time comes from the file system, not from the cursor, and
                    // File.lastModified gives 0 when the file does not exist.
                    videos.add(new VideoItem(cursor.getInt(0), path, type, new File(path).lastModified()));
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally consumes the cursor whether or not reading throws, so callers
            // must not use it afterwards.
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    @SuppressLint(value = "NewApi")
    public static String formatVideoDuration(String path, MediaMetadataRetriever metadataRetriever) {
        try {
            metadataRetriever.setDataSource(path);
            String duration = null;
            try {
                duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                e.toString();
            }
            // Missing or empty metadata becomes "0", so the result is "00:00" instead of a parse
            // error.
            if (duration == null) {
                duration = "0";
            } else if (duration.isEmpty()) {
                duration = "0";
            }
            // Example: 3725000 ms gives 3725 s, so hour 1, min 2 and sec 5, formatted "1:02:05".
            // 65000 ms gives "01:05".
            int totalSeconds = Integer.parseInt(duration) / 1000;
            int hour = totalSeconds / 3600;
            int min = (totalSeconds % 3600) / 60;
            int sec = totalSeconds % 60;
            StringBuilder builder = new StringBuilder();
            // Hours appear only when nonzero and are never padded, while minutes and seconds
            // always get two digits.
            if (hour > 0) {
                builder.append(hour).append(":");
            }
            if (min < 10) {
                builder.append("0").append(min);
            } else {
                builder.append(min);
            }
            builder.append(":");
            if (sec < 10) {
                builder.append("0").append(sec);
            } else {
                builder.append(sec);
            }
            return builder.toString();
        } catch (Exception e) {
            e.toString();
            return "?:??";
        }
    }
}
