/*
 * Runs a MediaStore video query through the platform LoaderManager and turns the resulting cursor
 * into a VideoLibrary. Constructing it registers loader 0, which calls onCreateLoader to build a
 * CursorLoader sorted by sortMode. When the cursor arrives, onLoadFinished resets the shared
 * library, walks each row into path-keyed maps and VideoData objects built by readVideo, groups
 * them by folder through VideoFolderGrouper, and hands the library to the listener. The same
 * VideoLibrary object is reused across loads, so listeners receive one instance whose contents are
 * replaced in place.
 */
package com.ralmevia.videoplayer.smartvideoplayer.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.VideoFolderGrouper;

import java.io.File;
import java.util.Date;

public final class VideoLoader implements LoaderManager.LoaderCallbacks, LibraryCallbacks {
    /**
     * Columns requested from MediaStore; readVideo and onLoadFinished look each one up by name, so
     * removing a column here makes getColumnIndexOrThrow throw.
     */
    public static final String[] PROJECTION = {"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "width", "date_added", "title", "duration", "title", "mime_type", "_display_name"};
    private android.support.v7.app.AppCompatActivity activity;
    private Context context;
    /**
     * Optional; onLoadFinished skips notification when it is null.
     */
    public OnLoadedListener listener;
    private VideoLibrary library = new VideoLibrary();
    /**
     * Chooses the ORDER BY clause in onCreateLoader; it is only assigned in the constructor.
     */
    private int sortMode;

    public final void onLoaderReset(Loader loader) {
    }

    /**
     * A null cursor leaves the previous library contents untouched and the listener is not called.
     */
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (cursor != null) {
            // Clears the existing instance instead of creating a new one, so references held by
            // earlier listeners see the new data.
            VideoLibrary cachedLibrary = this.library;
            cachedLibrary.paths.clear();
            cachedLibrary.titles.clear();
            cachedLibrary.allVideos.clear();
            cachedLibrary.recentVideos.clear();
            cachedLibrary.ids.clear();
            cachedLibrary.sizes.clear();
            cachedLibrary.widths.clear();
            cachedLibrary.heights.clear();
            cachedLibrary.durations.clear();
            cachedLibrary.displayNames.clear();
            cachedLibrary.videosByBucket.clear();
            cachedLibrary.videosByFolder.clear();
            // Positions on the first row; for an empty cursor the loop below runs zero times and
            // the listener still receives an empty library.
            cursor.moveToFirst();
            // Looked up once because every map below is keyed by this row's path.
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            for (int i = 0; i < cursor.getCount(); i++) {
                this.library.paths.add(cursor.getString(columnIndex));
                this.library.ids.put(cursor.getString(columnIndex), Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));
                this.library.displayNames.put(cursor.getString(columnIndex), cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
                this.library.heights.put(cursor.getString(columnIndex), Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("height"))));
                this.library.widths.put(cursor.getString(columnIndex), Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("width"))));
                this.library.durations.put(cursor.getString(columnIndex), Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("duration"))));
                this.library.sizes.put(cursor.getString(columnIndex), Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_size"))));
                // readVideo reads the current row without moving the cursor, so it must run before
                // moveToNext.
                VideoData video = readVideo(cursor);
                // Keeps the query's order, which with the default sortMode is newest date_added
                // first.
                this.library.recentVideos.add(video);
                cursor.moveToNext();
            }
            // Fills videosByBucket from the ordered list built above.
            VideoFolderGrouper.groupVideosByFolder(this.library.recentVideos, this.library.videosByBucket);
            if (this.listener != null) {
                this.listener.onLoaded(this.library);
            }
        }
    }

    /**
     * Builds one VideoData from the cursor's current row (a row of PROJECTION); GetFileList
     * fills its videos the same way.
     */
    public static VideoData readVideo(Cursor cursor) {
        // getColumnIndex returns -1 for an absent column; every name read here is in PROJECTION,
        // so a cursor from this loader has them all.
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.getString(cursor.getColumnIndex("title"));
        int duration = cursor.getInt(cursor.getColumnIndex("duration"));
        String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
        String videoId = cursor.getString(cursor.getColumnIndex("_id"));
        String size = cursor.getString(cursor.getColumnIndex("_size"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
        cursor.getString(cursor.getColumnIndex("resolution"));
        VideoData video = new VideoData();
        video.path = path;
        // The title shown is the file's display name, not the title column.
        video.title = displayName;
        video.duration = duration;
        video.bucketId = bucketId;
        video.videoId = videoId;
        video.size = size;
        video.mimeType = mimeType;
        video.width = width;
        video.height = height;
        video.bucketName = bucketName;
        // Parent directory of the path, e.g. "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
        video.folderPath = new File(path).getParent();
        video.dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
        // datetaken is in milliseconds and is formatted in the device's locale and time zone, e.g.
        // a video taken on March 5 yields "Mar 05".
        video.date = String.valueOf(DateFormat.format("MMM dd", new Date(dateTaken)).toString());
        return video;
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException;
     * loader id 0 starts the query.
     */
    public VideoLoader(Context context) {
        this.context = context;
        // Must be set before initLoader, because initLoader can call onCreateLoader synchronously;
        // 3 selects date_added DESC.
        this.sortMode = 3;
        this.activity = (android.support.v7.app.AppCompatActivity) this.context;
        // Passing this as the callbacks routes both loader creation and the finished cursor back
        // to this object.
        this.activity.getLoaderManager().initLoader(0, null, this);
    }

    public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Modes 0 to 5 pick name, date added, or size, each ascending then descending; any other
        // value falls back to the same order as mode 3.
        switch (this.sortMode) {
            case 0:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "_display_name ASC");
            case 1:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "_display_name DESC");
            case 2:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added ASC");
            case 3:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
            case 4:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "_size ASC");
            case 5:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "_size DESC");
            default:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
        }
    }
}
