/*
 * Robolectric tests drive PopupModeActivity, which lists video albums, shows a tapped album's
 * videos in a grid, and plays a tapped video in a floating popup service. setUp first clears the
 * shared popup statics, then puts a.mp4, b.mp4 and c.mp4 under Movies through TestVideos.
 * openAlbum is static so that FullScreenPlayerTest can reuse it, and tap turns a grid tap into the
 * running service it starts. The tests check the limit of three popups, refusal of a video already
 * in a popup, the single-popup mode chosen in settings, closing of cursors, and a refresh that
 * keeps the refusal.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.TestVideos;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupModeActivityTest {
    private String newest;

    /** Leaves the shared statics and the settings singleton clean for the tests that follow. */
    @After
    public void tearDown() {
        VideoPopupServiceTest.resetPopups();
    }

    @Before
    public void setUp() throws Exception {
        VideoPopupServiceTest.resetPopups();
        TestVideos.add("Movies/", "a.mp4", 5000, 100);
        TestVideos.add("Movies/", "b.mp4", 5000, 100);
        newest = TestVideos.add("Movies/", "c.mp4", 5000, 100);
        // c.mp4's modification time is set a minute ahead, so the test expects it first in
        // recentVideos as the newest video.
        new java.io.File(newest).setLastModified(System.currentTimeMillis() + 60000);
        // A duration of 65000 ms is 65 s, which the grid cell shows as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(newest, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
    }

    /** Opens the album list and taps the "Movies" album; returns its thumbnail grid once filled. */
    static GridView openAlbum(Activity activity) throws Exception {
        ListView albums = activity.findViewById(R.id.fragment_create_gallery_listview);
        // The first album must be Movies, the folder the three files sit in.
        assertEquals("Movies", ((AlbumInfo) albums.getAdapter().getItem(0)).bucketName);
        albums.performItemClick(null, 0, 0);
        GridView grid = activity.findViewById(R.id.gridview);
        // The grid is filled off the main thread, so the loop sleeps 10 ms and idles the main
        // looper until an adapter appears. It gives up after 500 passes, about 5 s, and returns
        // the grid either way.
        for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    /** Taps a grid cell and runs the popup service it starts, as Android would; null if none started. */
    private Service tap(Activity activity, GridView grid, int position) throws Exception {
        grid.performItemClick(null, position, position);
        Intent started = shadowOf(activity).getNextStartedService();
        // No started service means the tap was refused.
        if (started == null) return null;
        assertEquals("popup", started.getStringExtra("mode"));
        // The service class comes from the intent, so the caller learns which popup service was
        // picked; create and startCommand run it with flags 0 and start id 1.
        Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    @Test
    public void albumGridOpensUpToThreePopupsAndRefusesRepeats() throws Exception {
        PopupModeActivity activity = Robolectric.buildActivity(PopupModeActivity.class).setup().get();
        GridView grid = openAlbum(activity);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest, VideoApp.recentVideos.get(0).path);
        // the thumbnail loader fills the duration label of a grid cell
        TextView duration = grid.getChildAt(0).findViewById(R.id.txtDuration);
        // Same bounded wait as in openAlbum, here for the thumbnail loader's duration text.
        for (int i = 0; i < 500 && !"01:05".equals(duration.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01:05", duration.getText().toString());

        // Position 0 is the newest video, c.mp4, which goes to popup 1; a second tap on it is
        // refused.
        assertTrue(tap(activity, grid, 0) instanceof VideoPopupService1);
        assertEquals(newest, VideoPopupService1.lastVideoUri);
        assertNull(tap(activity, grid, 0));
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
        // The next two videos fill popups 2 and 3, bringing popupCount to 3.
        assertTrue(tap(activity, grid, 1) instanceof VideoPopupService2);
        assertTrue(tap(activity, grid, 2) instanceof VideoPopupService3);
        assertEquals(3, PopupModeActivity.popupCount);
        // b.mp4 already plays in popup 2, yet the expected toast is the limit message, so the
        // count limit is checked before the repeat check.
        assertNull(tap(activity, grid, 1));
        assertEquals(" Maximum 3 popup allows.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumListClosesTheCursorOfEachBucketCount() {
        // The real media provider is taken before the replacement is registered, so the wrapper
        // delegates to it instead of to itself.
        final ContentProvider media = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MediaStore.AUTHORITY).getLocalContentProvider();
        final List<Cursor> cursors = new ArrayList<Cursor>();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // Every query is forwarded and its cursor recorded, so after setup the test can see
            // that exactly two were made and both were closed.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                cursors.add(media.query(uri, projection, selection, args, order));
                return cursors.get(cursors.size() - 1);
            }
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        Robolectric.buildActivity(PopupModeActivity.class).setup();
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void singlePopupModeFromSettingsUsesTheFourthService() throws Exception {
        PopupModeActivity activity = Robolectric.buildActivity(PopupModeActivity.class).setup().get();
        activity.findViewById(R.id.setting_btn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Clicking row 0 of the popup settings switches to single-popup mode before the album is
        // opened.
        PopupSettingsActivityTest.clickRow(Robolectric.buildActivity(SettingsActivity.class, settings).setup().get(), 0);

        GridView grid = openAlbum(activity);
        // In that mode a tap starts VideoPopupService4, which keeps the playing path in its static
        // playingUrl until its cross button clears it.
        VideoPopupService4 popup = (VideoPopupService4) tap(activity, grid, 1);
        assertEquals(VideoApp.recentVideos.get(1).path, VideoPopupService4.playingUrl);
        assertNull(tap(activity, grid, 1));
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
        popup.popupView.findViewById(R.id.cross).performClick();
        assertNull(VideoPopupService4.playingUrl);
        // the single popup was never counted, so closing it leaves the multi-popup count alone
        assertEquals(0, PopupModeActivity.popupCount);
    }

    @Test
    public void refreshRestartsTheScreenWhichStillRefusesTheVideoOfPopupOne() throws Exception {
        PopupModeActivity activity = Robolectric.buildActivity(PopupModeActivity.class).setup().get();
        assertTrue(tap(activity, openAlbum(activity), 0) instanceof VideoPopupService1);
        // The refresh button finishes the activity and starts a new PopupModeActivity.
        activity.findViewById(R.id.btn).performClick();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupModeActivity.class.getName(), restart.getComponent().getClassName());
        PopupModeActivity refreshed = Robolectric.buildActivity(PopupModeActivity.class, restart).setup().get();
        // The new instance must still refuse video 0, since the popup state it checks is static
        // and outlives the old activity.
        assertNull(tap(refreshed, openAlbum(refreshed), 0));
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
    }
}
