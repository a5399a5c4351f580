package com.ralmevia.videoplayer.smartvideoplayer;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, sizeBytes);
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 360);
        // A device fills bucket_id per folder; Robolectric's provider leaves it empty.
        values.put(MediaStore.Video.Media.BUCKET_ID, relativePath.hashCode());
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[sizeBytes]);
        out.close();
        return path;
    }

    /** Grants the storage permissions that MainActivity asks for. */
    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
