/*
 * Helpers for tests that need MediaStore videos. add inserts a row and writes a zero-filled file
 * of the stated size at the path the provider chose, and grantStorage grants the storage
 * permissions. useDeviceMediaStore registers DeviceMediaProvider in place of the default provider.
 * That provider passes queries, types and inserts to a FakeMediaProvider, but routes update and
 * delete through each, which queries the matching rows first and then acts on them one at a time
 * by id.
 */
package com.ralmevia.videoplayer.smartvideoplayer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.FakeMediaProvider;

/** Test helper: puts videos into Robolectric's MediaStore as a device holds them, file included. */
public final class TestVideos {

    /** Inserts a video at <external storage>/relativePath/name and writes its file; returns its _data path. */
    public static String add(String relativePath, String name, int durationMs, int sizeBytes) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // DURATION and SIZE come from the caller, while WIDTH and HEIGHT are always 640 by 360.
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, sizeBytes);
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 360);
        // A device fills bucket_id per folder; Robolectric's provider leaves it empty.
        values.put(MediaStore.Video.Media.BUCKET_ID, relativePath.hashCode());
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The path is read back rather than built, so it matches wherever the provider placed the
        // row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file holds sizeBytes zero bytes, so its length on disk equals the SIZE column; a
        // negative size throws here.
        out.write(new byte[sizeBytes]);
        out.close();
        return path;
    }

    /** Serves the media store as a device does: a delete or update by selection acts on every matching row. */
    public static void useDeviceMediaStore() {
        // Registering under MediaStore.AUTHORITY sends content resolver calls for the media store
        // to DeviceMediaProvider.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Grants the storage permissions that MainActivity asks for. */
    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The host's part: as on a device, a delete or update by selection acts on every matching row; a delete removes the file too. */
    public static final class DeviceMediaProvider extends ContentProvider {
        /**
         * All rows are stored in this wrapped fake; the outer class only changes how update and
         * delete choose rows.
         */
        final FakeMediaProvider media = new FakeMediaProvider();

        @Override
        public boolean onCreate() {
            // The fake needs a context before use, so it is attached when this provider is
            // created.
            media.attachInfo(getContext(), null);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return media.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return media.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return media.insert(uri, values);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return each(values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return each(null, selection, args);
        }

        /** Updates each matching row with the values, or deletes it and its file when there are none. */
        private int each(ContentValues values, String selection, String[] args) {
            // Rows are looked up in the external video table with the caller's selection, fetching
            // _id to address each row and _data to find its file.
            Cursor rows = media.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, selection, args, null);
            int count = 0;
            while (rows.moveToNext()) {
                Uri row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows.getLong(0));
                if (values == null) {
                    // The file is removed before the row, while its _data path is still at hand.
                    new File(rows.getString(1)).delete();
                }
                // Each row is handled alone by its id with no selection, so count sums the per-row
                // results: three matches give 3 when each call returns 1.
                count += values == null ? media.delete(row, null, null) : media.update(row, values, null, null);
            }
            rows.close();
            return count;
        }
    }
}
