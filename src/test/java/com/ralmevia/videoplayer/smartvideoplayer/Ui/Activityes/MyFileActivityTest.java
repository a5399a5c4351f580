/*
 * Tests the saved-clips screen against real files in a folder whose path MyFileActivity computes
 * statically. setUp empties that folder through cutFolder and writes three small files. It then
 * builds the activity, so the first listing holds all three. The helpers address rows by adapter
 * position, tap them or pick entries from their popup, and return what the activity started or
 * check the files left on disk.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyFileActivityTest {
    private File folder;
    private MyFileActivity activity;
    /**
     * The activity's RecyclerView is looked up once in setUp. Later checks read this same view
     * after a delete changes its adapter.
     */
    private RecyclerView list;

    /**
     * MyFileActivity resolves its folder once per class load; external storage is pointed at it so
     * the app and every test agree. Returns the emptied "Cut Video" folder.
     */
    static File cutFolder() {
        // Reads the private static cutVideoPath by reflection. The path is fixed when the class
        // loads, so external storage is pointed at its parent rather than the reverse.
        File folder = new File((String) ReflectionHelpers.getStaticField(MyFileActivity.class, "cutVideoPath"));
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        folder.mkdirs();
        // Clears files left by earlier tests, so each test starts with exactly the three written
        // below.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        return folder;
    }

    @Before
    public void setUp() throws Exception {
        folder = cutFolder();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            // Each file holds the bytes of its own name; nothing in these tests reads them as
            // video.
            out.write(name.getBytes());
            out.close();
        }
        activity = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        list = activity.findViewById(R.id.foldersVideoRecyclerView);
    }

    private View row(int position) {
        // Throws NullPointerException when no view holder is bound at that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.video_name)).getText().toString();
    }

    /** Taps the row and returns the path it asks VideoPlayActivity to play as a URL. */
    private String play(int position) {
        row(position).findViewById(R.id.mainlayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("URL", intent.getStringExtra("type"));
        // The file is handed over as a plain path under VURL, not as a URI.
        return intent.getStringExtra("VURL");
    }

    /** Opens the row's "more" popup and clicks the item with the given id. */
    private void menu(int position, int itemId) {
        row(position).findViewById(R.id.menu_more_item_video).performClick();
        // The popup's content view may wrap its ListView, so findList searches it depth first.
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // No view is passed; the click is routed by position alone.
                items.performItemClick(null, i, i);
            }
        }
        // Idles so work posted by the menu action, such as a delete and rebind, finishes before
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition also guards the cast: a view that is not a group ends the search with
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rowsPlayAndShareTheirFiles() {
        assertEquals(3, list.getAdapter().getItemCount());
        // Row order is not assumed; the expected path is built from whatever name row 1 shows.
        assertEquals(folder.getPath() + "/" + name(1), play(1));

        menu(2, R.id.menu_item_sre);
        // Sharing starts a chooser, so the send intent is unwrapped from EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(folder, name(2))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheMiddleFileAndTheRowsBelowFollow() {
        // Names are captured before the delete, since the activity decides the row order.
        String first = name(0);
        String middle = name(1);
        String last = name(2);
        menu(1, R.id.menu_item_del);

        assertFalse(new File(folder, middle).exists());
        assertTrue(new File(folder, first).exists() && new File(folder, last).exists());
        assertEquals(2, list.getAdapter().getItemCount());
        // The former third row moves up to position 1. Both a tap and the menu's play entry now
        // open that file, which proves the positions were rebound.
        assertEquals(last, name(1));
        assertEquals(folder.getPath() + "/" + last, play(1));
        menu(1, R.id.menu_item_play);
        assertEquals(folder.getPath() + "/" + last, shadowOf(activity).getNextStartedActivity().getStringExtra("VURL"));
    }
}
