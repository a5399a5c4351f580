/*
 * Fills Robolectric's media store from a folder named by the videos system property, copying each
 * video file to the path the store assigns. It then launches MainActivity, prints the rows of its
 * videos and folders lists, notes whether the no-media view is shown, and saves a screenshot of
 * the window. Storage permission is granted and AsyncTask execution is made synchronous before the
 * activity is built, because the library loads in such a task.
 */
package com.ralmevia.videoplayer.smartvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as a user would (see README): mvn -q test -Dtest=Start -Dvideos=DIR */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String dir = System.getProperty("videos");
        // Without the property the loop runs over an empty array, so the app starts with no
        // videos.
        for (File file : dir == null ? new File[0] : new File(dir).listFiles()) {
            String name = file.getName();
            // The text after the last dot, lowercased, picks the MIME type: clip.MP4 gives mp4,
            // and a name with no dot is looked up whole.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (mime == null || !mime.startsWith("video/")) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
            values.put(MediaStore.Video.Media.MIME_TYPE, mime);
            values.put(MediaStore.Video.Media.SIZE, file.length());
            values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
            // A device fills bucket_id per folder; Robolectric's provider leaves it empty.
            values.put(MediaStore.Video.Media.BUCKET_ID, "Movies/".hashCode());
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The provider derives the _data path from RELATIVE_PATH and DISPLAY_NAME; reading it
            // back tells where the copy must go for the app to find the file.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            File data = new File(cursor.getString(0));
            cursor.close();
            // The folder may not exist yet, and Files.copy needs it; Files.copy also throws if the
            // target already exists.
            data.getParentFile().mkdirs();
            Files.copy(file.toPath(), data.toPath());
        }
        TestVideos.grantStorage();
        // The library loads in a background task; such tasks run in line so the screen is filled when shown.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four simulated seconds let posted work settle and the lists lay out before their rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        print("VIDEOS", activity.findViewById(R.id.Image_recyclerview2), R.id.video_name, R.id.size);
        print("FOLDERS", activity.findViewById(R.id.album_recyclerview), R.id.folder_name, R.id.no_video);
        // The no-media view is a sibling of the view pager, so the search runs over the pager's
        // parent.
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.viewpager).getParent();
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i).getId() == R.id.noMediaLayout && main.getChildAt(i).getVisibility() == View.VISIBLE) {
                System.out.println("(no media view shown)");
            }
        }

        View screen = activity.getWindow().getDecorView();
        // Drawing the decor view into a bitmap produces real pixels only because of the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** Prints the two texts of each row the list shows. */
    private static void print(String tab, View list, int first, int second) {
        System.out.println(tab + ":");
        // Only laid-out children are visited, so rows scrolled off screen are not printed; a
        // missing list prints just the heading.
        for (int i = 0; list != null && i < ((RecyclerView) list).getChildCount(); i++) {
            View row = ((RecyclerView) list).getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(first)).getText() + "  (" + ((TextView) row.findViewById(second)).getText() + ")");
        }
    }
}
