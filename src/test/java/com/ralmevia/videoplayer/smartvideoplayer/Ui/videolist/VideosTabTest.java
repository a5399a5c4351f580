/*
 * Robolectric tests drive the videos tab of MainActivity over three videos that MainActivityTest's
 * addVideos puts on storage and in the media store, listed as cat, alps, beach. The tests show
 * that paths[0], paths[1] and paths[2] are the files of beach, cat and alps. setUp runs addVideos
 * before start, then keeps the tab's recycler view and the page two levels above it. Each test
 * acts through taps, long presses, row menus, option menu items and dialogs. It then checks
 * started intents, files on disk, media store row counts, saved preferences, or the visible titles
 * in row order through the row, titles and choose helpers.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Services.MediaScanService;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.ActivityAboutUs;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.EditVideoActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivityTest;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIDEOS tab of the launcher screen, over MainActivityTest's videos (listed cat, alps, beach). */
@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {
    MainActivity activity;
    RecyclerView videos;
    View page;

    @Before
    public void setUp() throws Exception {
        addVideos();
        activity = start();
        videos = list(activity, R.id.Image_recyclerview2);
        // The page two levels above the list holds the bottom toolbar and its select-all, share
        // and delete buttons, so they are looked up there.
        page = (View) videos.getParent().getParent();
    }

    /**
     * Finds the row whose name view shows the given title, through MainActivityTest's row lookup.
     */
    View row(String title) {
        return MainActivityTest.row(videos, R.id.video_name, title);
    }

    /**
     * Joins the titles of the currently attached rows in layout order with single spaces, so an
     * order is checked as one string such as "alps beach cat"; trim drops the trailing space, and
     * no rows give an empty string.
     */
    String titles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < videos.getChildCount(); i++) {
            titles.append(text(videos.getChildAt(i), R.id.video_name)).append(" ");
        }
        return titles.toString().trim();
    }

    /**
     * Scrolling and idling first lets the dialog's list bind that position, because
     * findViewHolderForAdapterPosition returns null for a position with no bound view holder; the
     * second idle lets the click's effects settle.
     */
    static void choose(MaterialDialog dialog, int item) {
        dialog.getRecyclerView().scrollToPosition(item);
        idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        idle();
    }

    @Test
    public void tapPlaysTheVideoWithTheListItsPositionAndGroup() {
        // alps is second in cat, alps, beach, so the player must get position 1 and the whole
        // list, whose item 1 is alps.mp4.
        row("alps").performClick();
        Intent intent = started(activity, VideoPlayActivity.class);
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("0", intent.getStringExtra("group"));
        assertEquals("folder", intent.getStringExtra("type"));
        assertEquals("alps.mp4", ((ArrayList<VideoData>) intent.getSerializableExtra("Data")).get(1).title);
    }

    @Test
    public void longPressSelectsThenSelectAllAndShareSendTheSelection() {
        // A long press enters selection mode, showing the bottom bar and setting MainActivity's
        // static isVideoSelected flag.
        row("cat").performLongClick();
        View bottomBar = page.findViewById(R.id.toolbar_bottom);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertTrue(MainActivity.isVideoSelected);

        page.findViewById(R.id.menu_allselect).performClick();
        // Select all covers all three videos, not only the long-pressed cat.
        assertEquals(3, VideoListFragment.adapter.selectedItems.size());
        page.findViewById(R.id.menu_share).performClick();
        Intent share = chooser(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Sharing ends selection mode, so the bar is hidden again.
        assertEquals(View.GONE, bottomBar.getVisibility());
    }

    @Test
    public void deleteSelectedRemovesFilesAndMediaStoreRowsThenRescans() {
        row("cat").performLongClick();
        page.findViewById(R.id.menu_delete).performClick();
        // clickDialog confirms the delete; cat's file is paths[1], and the media store drops from
        // three rows to two.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(paths[1]).exists());
        assertEquals(2, mediaStoreCount());
        assertEquals("alps beach", titles());
        // After a delete the app must start MediaScanService with action "Album".
        Intent rescan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaScanService.class.getName(), rescan.getComponent().getClassName());
        assertEquals("Album", rescan.getStringExtra("action"));
    }

    @Test
    public void deletingEveryVideoEndsInTheEmptyList() {
        row("cat").performLongClick();
        page.findViewById(R.id.menu_allselect).performClick();
        page.findViewById(R.id.menu_delete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // As on a device, the media store tells the loader of the delete.
        activity.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        // idle runs the reload that the notification triggers, and the list is then looked up
        // again instead of using the field.
        idle();
        assertEquals(0, mediaStoreCount());
        assertEquals(0, list(activity, R.id.Image_recyclerview2).getAdapter().getItemCount());
        ArrayList<View> noMedia = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(noMedia, "No videos found", View.FIND_VIEWS_WITH_TEXT);
        // isShown needs the view and all its ancestors visible, so an empty-state text inside a
        // hidden layout would not pass.
        assertTrue(noMedia.stream().anyMatch(View::isShown));
    }

    /** As for videos the app may not delete: the media store throws a SecurityException. */
    static void refuseMediaStoreDeletes() {
        // Replaces the provider for the MediaStore authority in the shadow resolver, so every
        // delete on it throws while queries return null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            public int delete(Uri u, String s, String[] a) { throw new SecurityException("not the app's video"); }
        });
    }

    @Test
    public void deleteSelectedThatTheMediaStoreRefusesKeepsTheVideo() {
        // Registered before the delete is confirmed; cat's file must survive, the list must keep
        // all three titles, and a failure toast must appear.
        refuseMediaStoreDeletes();
        row("cat").performLongClick();
        page.findViewById(R.id.menu_delete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(paths[1]).exists());
        assertEquals("cat alps beach", titles());
        assertEquals("Delete Failed !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuPlaysSharesAndOpensTheCutter() {
        rowMenu(row("beach"), R.id.menu_play);
        // beach is third in cat, alps, beach, so its position is 2.
        assertEquals(2, started(activity, VideoPlayActivity.class).getIntExtra("position", -1));

        rowMenu(row("beach"), R.id.menu_sre);
        Intent share = chooser(activity);
        assertEquals("video/*", share.getType());
        // beach's file is paths[0]; the single-video share carries its file Uri in EXTRA_STREAM,
        // and the cutter gets the same Uri as a string under "pathvideo".
        assertEquals(Uri.fromFile(new File(paths[0])), share.getParcelableExtra(Intent.EXTRA_STREAM));

        rowMenu(row("beach"), R.id.menu_cut);
        assertEquals(Uri.fromFile(new File(paths[0])).toString(), started(activity, EditVideoActivity.class).getStringExtra("pathvideo"));
    }

    @Test
    public void rowMenuDetailsShowTheVideo() {
        rowMenu(row("beach"), R.id.menu_detail);
        // The details dialog is the latest one shown, and its fields are read from its decor view.
        Dialog details = ShadowDialog.getLatestDialog();
        View view = details.getWindow().getDecorView();
        assertEquals("beach.mp4", text(view, R.id.alert_Fname));
        assertEquals("01:05", text(view, R.id.alert_Length));
        assertEquals(paths[0], text(view, R.id.alert_Location));
        assertEquals("2.9 KB", text(view, R.id.alert_Size));
        assertEquals("1920x360", text(view, R.id.alert_resol));
        // The cancel button must dismiss the dialog.
        details.findViewById(R.id.alert_Cancel).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void rowMenuDeleteRemovesTheVideo() {
        rowMenu(row("alps"), R.id.menu_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(paths[2]).exists());
        assertEquals(2, mediaStoreCount());
        assertEquals("cat beach", titles());
    }

    @Test
    public void rowMenuRenameRenamesTheFileOnStorage() {
        rowMenu(row("alps"), R.id.menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("snow.mp4");
        rename.findViewById(R.id.rename_ok).performClick();
        idle();
        assertFalse(new File(paths[2]).exists());
        // The renamed file stays in the directory of alps's old path, and its row keeps its place
        // between cat and beach.
        assertTrue(new File(new File(paths[2]).getParent(), "snow.mp4").exists());
        assertEquals("cat snow beach", titles());
    }

    @Test
    public void sortByAppliesAndSavesEachOfTheSevenOrders() {
        // title, length, size, date added, resolution, directory Z-A, folder name A-Z (equal ones keep their order)
        String[] orders = {"alps beach cat", "beach alps cat", "beach cat alps", "cat alps beach", "beach cat alps",
                "beach alps cat", "cat beach alps"};
        // Each pass reopens the sort dialog through the menu and picks order number which. That
        // index must be saved under selected_index in ConnectPreferences before the titles are
        // compared.
        for (int which = 0; which < orders.length; which++) {
            shadowOf(activity).clickMenuItem(R.id.sort_by);
            choose((MaterialDialog) ShadowDialog.getLatestDialog(), which);
            assertEquals(which, activity.getSharedPreferences("ConnectPreferences", 0).getInt("selected_index", -1));
            assertEquals(orders[which], titles());
        }
    }

    @Test
    public void sortBySizeTakesAVideoOf2GbOrMore() {
        ContentValues values = new ContentValues();
        // 3 000 000 000 bytes is above Integer.MAX_VALUE, 2 147 483 647; set on alps's row, it
        // must move alps from last in the size order beach cat alps to first.
        values.put(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        activity.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{paths[2]});
        // The update alone does not reach the list; notifyChange and idle make it reload.
        activity.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        // Looked up again after the reload, since titles reads through this field.
        videos = list(activity, R.id.Image_recyclerview2);
        shadowOf(activity).clickMenuItem(R.id.sort_by);
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 2);
        assertEquals("alps beach cat", titles());
    }

    @Test
    public void fieldsAreSavedAndAppliedToTheRows() {
        shadowOf(activity).clickMenuItem(R.id.fields);
        MaterialDialog fields = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Two rows of the fields dialog are chosen, then its positive button saves the choice.
        choose(fields, 3);
        choose(fields, 5);
        fields.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The saved values are checked as they stand; the beach row must then show its resolution
        // and hide its size.
        assertEquals(3, activity.getSharedPreferences("ConnectPreferences", 0).getInt("resolution", -1));
        assertEquals(60, activity.getSharedPreferences("ConnectPreferences", 0).getInt("size", -1));
        assertEquals("1920x360", text(row("beach"), R.id.resolution));
        assertEquals(View.GONE, row("beach").findViewById(R.id.size).getVisibility());
    }

    @Test
    public void viewTypeSwitchesToTheGridAndAboutOpens() {
        shadowOf(activity).clickMenuItem(R.id.action_viewtype);
        idle();
        // The view-type item switches the list to a two-column grid and confirms with a toast.
        assertEquals(2, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
        assertEquals("Change view type Successfully", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.about_us);
        // started checks that the about screen was launched.
        started(activity, ActivityAboutUs.class);
    }
}
