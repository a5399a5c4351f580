/*
 * Builds the list of device videos that lie inside chosen folders by querying Android's MediaStore
 * video table, turning each row into a VideoData, and keeping only rows whose path starts with a
 * saved folder whose stored flag is "0". Saved folders come from the PREF_PATHS JSON list read
 * through PrefsHelper and parsed with Gson, while each folder's flag is read from
 * "ConnectPreferences". For every row, kept or not, getThumbnailPath asks the media store for a
 * micro thumbnail and returns its file path. The static comparators give sort orders callers can
 * apply to the returned list; getAllVideos itself returns the list sorted by title.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class VideoLoader {
    /**
     * Orders by bucket name A to Z, ignoring case. getAllVideos never keeps a null bucketName,
     * because equalsIgnoreCase on null throws inside its per-row catch.
     */
    public static Comparator<VideoData> NAME_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            return first.bucketName.compareToIgnoreCase(second.bucketName);
        }
    };
    /**
     * Computed once at class load as the external storage root followed by "/Video_Cutter".
     */
    public static final String VIDEO_CUTTER_DIR = (Environment.getExternalStorageDirectory().toString() + "/Video_Cutter");
    /**
     * Decimal text of String.hashCode() of the lower-cased directory path, so it may start with a
     * minus sign.
     */
    public static final String dirHash = ((String.valueOf(VIDEO_CUTTER_DIR.toLowerCase().hashCode())) + "");
    /**
     * Longest first: durations 5000 and 8000 give 8000 - 5000 = 3000, a positive result, so the
     * 8000 ms video sorts first.
     */
    public static Comparator<VideoData> DURATION_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            return second.duration - first.duration;
        }
    };
    /**
     * Largest size first. size is a String and must parse as a long, or the sort throws
     * NumberFormatException.
     */
    public static Comparator<VideoData> SIZE_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            return Long.compare(Long.parseLong(second.size), Long.parseLong(first.size));
        }
    };
    public static Comparator<VideoData> TITLE_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            return first.title.compareToIgnoreCase(second.title);
        }
    };
    /**
     * Reverse alphabetical by MIME type, ignoring case, so "video/webm" sorts before "video/mp4".
     */
    public static Comparator<VideoData> MIME_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            return second.mimeType.compareToIgnoreCase(first.mimeType);
        }
    };
    /**
     * Newest date_added first; equal values keep their prior order because Collections.sort is
     * stable.
     */
    public static Comparator<VideoData> DATE_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            if (first.dateAdded > second.dateAdded) {
                return -1;
            }
            if (first.dateAdded < second.dateAdded) {
                return 1;
            }
            return 0;
        }
    };
    /**
     * Largest pixel count first: 1920x1080 (2073600) sorts before 1280x720 (921600).
     */
    public static Comparator<VideoData> RESOLUTION_COMPARATOR = new Comparator<VideoData>() {
        public final int compare(VideoData first, VideoData second) {
            String.valueOf((second.width * second.height) - (first.width * first.height));
            return (second.width * second.height) - (first.width * first.height);
        }
    };
    /**
     * Holds the row being read; each row gets a fresh VideoData, so list entries are separate
     * objects.
     */
    VideoData currentVideo;
    AdConfig scanner;
    Context context;
    Gson gson = new Gson();
    Boolean scanned = false;
    /**
     * Folder path prefixes from PREF_PATHS. It is replaced only when that key is non-empty, so
     * otherwise the previous list, empty at first, stays in effect.
     */
    ArrayList<String> savedFolders = new ArrayList<>();
    ArrayList<String> unusedPaths = new ArrayList<>();
    /**
     * Captures the runtime type List<String> through an anonymous TypeToken subclass, so Gson can
     * parse the JSON array into strings despite erasure.
     */
    Type listType = new TypeToken<List<String>>() {
    }.getType();

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list of kept videos; it is empty when the query gives no cursor, no rows, or
     * when no saved folder matches.
     */
    public final ArrayList<VideoData> getAllVideos() {
        AdConfig adConfig = new AdConfig(this.context);
        this.scanner = adConfig;
        this.scanned = adConfig.isEnabled();
        // Selection is null, so every external video row is read, ordered by display name
        // ascending.
        Cursor cursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "width", "date_added", "title", "duration", "title", "mime_type", "_display_name"}, null, null, "_display_name ASC");
        ArrayList videoList = new ArrayList<>();
        new ArrayList<>();
        // Unreadable JSON makes Gson throw here, outside the per-row try/catch, so the whole call
        // fails.
        if (!PrefsHelper.getPaths(this.context).equals("")) {
            this.savedFolders = this.gson.fromJson(PrefsHelper.getPaths(this.context), this.listType);
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Any exception while reading a row, such as a null bucket name or a non-numeric
                // id, drops only that row, and the loop goes on.
                try {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                    // Runs before the folder filter, so rows that are dropped later still cause a
                    // thumbnail lookup.
                    String thumbnailPath = getThumbnailPath(Long.parseLong(id));
                    long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                    int height = cursor.getInt(cursor.getColumnIndex("height"));
                    int width = cursor.getInt(cursor.getColumnIndex("width"));
                    this.currentVideo = new VideoData();
                    this.currentVideo.path = path;
                    // The title is set from _display_name, not from the title column read above.
                    this.currentVideo.title = displayName;
                    this.currentVideo.duration = duration;
                    this.currentVideo.bucketId = bucketId;
                    this.currentVideo.thumbnail = thumbnailPath;
                    this.currentVideo.size = size;
                    this.currentVideo.mimeType = mimeType;
                    this.currentVideo.height = height;
                    this.currentVideo.width = width;
                    // Media store buckets named "0" are shown as "Internal Memory".
                    if (bucketName.equalsIgnoreCase("0")) {
                        bucketName = "Internal Memory";
                    }
                    this.currentVideo.bucketName = bucketName;
                    this.currentVideo.dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    File file = new File(path);
                    // getParent() returns null when the path has no parent part.
                    this.currentVideo.folderPath = file.getParent();
                    new Date(file.lastModified());
                    // Uses the file's on-disk last-modified time in the device locale, e.g. "Mar
                    // 07". A missing file reports 0, the epoch.
                    String dateText = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();
                    DateFormat.format("MMM dd", new Date(file.lastModified())).toString();
                    this.currentVideo.date = String.valueOf(dateText);
                    // Only keep videos inside one of the saved folders whose stored flag is "0"
                    int index = 0;
                    while (true) {
                        if (index >= this.savedFolders.size()) {
                            break;
                        }
                        String folder = this.savedFolders.get(index);
                        SharedPreferences sharedPreferences = this.context.getSharedPreferences("ConnectPreferences", 0);
                        // A folder with no entry in "ConnectPreferences" counts as "0". With
                        // folders ["/sdcard/DCIM", "/sdcard/Movies"], "/sdcard/Movies/a.mp4" fails
                        // the prefix test at index 0, matches at index 1 and is added; the break
                        // stops a second add.
                        if (sharedPreferences.getString(folder, "0").equalsIgnoreCase("0") && path.startsWith(this.savedFolders.get(index))) {
                            videoList.add(this.currentVideo);
                            break;
                        }
                        index++;
                    }
                } catch (Exception unused) {
                }
            } while (cursor.moveToNext());
            StringBuilder sb = new StringBuilder("getAllVideo: ");
            sb.append(videoList.size());
        }
        // Closed once the loop ends; rows are already copied into VideoData, so the list needs no
        // open cursor.
        if (cursor != null) {
            cursor.close();
        }
        // Sorts case-insensitively on the display name stored in title, so "b.mp4" follows "A.mp4"
        // whatever the case.
        Collections.sort(videoList, TITLE_COMPARATOR);
        return videoList;
    }

    /**
     * Returns the thumbnail file path for a video id, or null when the media store has no
     * thumbnail row for it.
     */
    private String getThumbnailPath(long videoId) {
        String[] projection = {"_data"};
        ContentResolver contentResolver = this.context.getContentResolver();
        String thumbnailPath = null;
        Cursor cursor = null;
        // Lets the media store create the thumbnail before its path is queried
        MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        try {
            // Looks up thumbnail rows by video id; when several exist, only the first row's path
            // is used.
            cursor = this.context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id = " + videoId, null, null);
            if (cursor.moveToFirst()) {
                thumbnailPath = cursor.getString(cursor.getColumnIndex("_data"));
            } else {
                cursor.close();
            }
        } finally {
            cursor.close();
        }
        // Null when no thumbnail row was found; VideoData.thumbnail then holds null.
        return thumbnailPath;
    }
}
