/*
 * Drives the launcher activity under Robolectric against a media store seeded with three videos,
 * and offers static helpers that VideosTabTest and FoldersTabTest call as well. addVideos must run
 * before start: it fills the shared paths array, sets each row's date added, width and bucket
 * name, and clears MainActivity.isVideoSelected. start grants storage, builds the activity and
 * idles the main looper. The other helpers then find rows, pick popup entries, press dialog
 * buttons and read the intents the activity fired. paths, the async task executor override and the
 * main looper are shared static state, so each test relies on setUp rebuilding it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.TestVideos;
import com.ralmevia.videoplayer.smartvideoplayer.popup.PopupModeActivity;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen; its helpers serve VideosTabTest and FoldersTabTest too. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The external video table that addVideos updates and mediaStoreCount queries.
     */
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Absolute paths of the seeded videos in the order beach, cat, alps. It is static so other
     * test classes can read it after calling addVideos, and every call overwrites it.
     */
    public static String[] paths = new String[3];
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test starts from the same three rows.
        addVideos();
    }

    /** beach and alps in Movies, cat in DCIM/Camera; added newest first: cat, alps, beach. */
    public static void addVideos() throws Exception {
        TestVideos.useDeviceMediaStore();
        // Runs async tasks inline on the calling thread, so library loading finishes within the
        // looper idles the tests perform.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        paths[0] = TestVideos.add("Movies/", "beach.mp4", 65000, 3000);
        paths[1] = TestVideos.add("DCIM/Camera/", "cat.mp4", 5000, 2000);
        paths[2] = TestVideos.add("Movies/", "alps.mp4", 7000, 1000);
        // One ContentValues is reused for all three rows. This works because every pass puts the
        // same three keys and so overwrites the previous video's values.
        ContentValues values = new ContentValues();
        for (int i = 0; i < 3; i++) {
            // DATE_ADDED by index is beach 1000, cat 3000 and alps 2000, so newest first gives
            // cat, alps, beach.
            values.put(MediaStore.Video.Media.DATE_ADDED, new int[]{1000, 3000, 2000}[i]);
            // Only beach, at index 0, is 1920 wide; cat and alps are 640.
            values.put(MediaStore.Video.Media.WIDTH, i == 0 ? 1920 : 640);
            // A device names the bucket after the file's folder; Robolectric's provider takes the top one.
            values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, new File(paths[i]).getParentFile().getName());
            // Each update matches one row by its _data path, so rows whose path is not in paths
            // keep their values.
            RuntimeEnvironment.getApplication().getContentResolver().update(VIDEOS, values, "_data=?", new String[]{paths[i]});
        }
        // The flag is static, so a selection left by an earlier test would carry over and change
        // what the back button does.
        MainActivity.isVideoSelected = false;
    }

    /** Starts the launcher screen with storage granted and waits for the library. */
    public static MainActivity start() {
        // Storage is granted before the activity is built, so it loads at once instead of
        // requesting the permission as the first test shows.
        TestVideos.grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Advances the paused main looper by four seconds and runs the tasks that fall due in that
        // span. Tasks delayed longer than that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    public static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    public static String text(View view, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if no such view exists.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of the list whose text with the given id is the given one. */
    public static View row(RecyclerView list, int id, String text) {
        // Only attached children are searched, so a row that is off screen or not yet laid out is
        // not found and ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens a video row's menu and picks the item. */
    public static void rowMenu(View row, int item) {
        row.findViewById(R.id.linearLayout2).performClick();
        idle();
        // Takes the popup the application showed most recently, so this must follow the click that
        // opens it.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            // The entry is chosen by item id rather than position, so callers keep working if the
            // menu order changes.
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == item) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        idle();
    }

    /** The next screen the activity started, checked to be the given one. */
    public static Intent started(Activity activity, Class<?> screen) {
        // Consumes the next intent from the shadow's queue, so successive calls see successive
        // starts. If nothing was started, getComponent throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static Intent chooser(Activity activity) {
        // Share actions start a chooser, so this returns the intent wrapped in the chooser's
        // EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static int mediaStoreCount() {
        // Counts every row in the external video table, with no selection applied.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(VIDEOS, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Presses a button such as DialogInterface.BUTTON_POSITIVE on the newest support AlertDialog,
     * then idles so its handler runs. A platform AlertDialog needs its own cast, as in the
     * back-press test.
     */
    public static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void startUpAsksForStorageThenLoadsTheLibraryInTheThemeColour() {
        Application app = RuntimeEnvironment.getApplication();
        // The colour is saved before the activity is built so it is read at creation. commit
        // writes synchronously, unlike apply.
        app.getSharedPreferences("colorPicker", 0).edit().putInt("color", 0xFF4CAF50).commit();
        // As on a device, the app may not change system settings until the user allows it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Storage is not granted yet, so creating the activity should request the write
        // permission.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        TestVideos.grantStorage();
        // Replays the user's grant through the activity's callback with result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, storage, new int[]{0});
        idle();
        // All three seeded videos load once storage is granted.
        assertEquals(3, list(activity, R.id.Image_recyclerview2).getAdapter().getItemCount());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("FOLDERS", ((TextView) tabs.getTabAt(1).getCustomView()).getText());
        assertEquals(0xFF4CAF50, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        // The status bar must take the same colour as the tab strip.
        assertEquals(((ColorDrawable) tabs.getBackground()).getColor(), activity.getWindow().getStatusBarColor());

        // The positive button of the dialog raised for the refused write-settings permission must
        // open the system screen for this package.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void searchNarrowsTheVideosToThePickedVideo() throws Exception {
        TestVideos.grantStorage();
        // The window is given focus too, so the search box can show its dropdown.
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // As on a device, the started screen's window is visible, so suggestions can drop down.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        activity.searchIcon.performClick();
        activity.searchBox.setText("BE");
        // Polls up to 200 times, sleeping 10 ms and idling each time, about two seconds in all,
        // because the suggestions appear asynchronously.
        for (int i = 0; i < 200 && !activity.searchBox.isPopupShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        ListPopupWindow suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // Of beach.mp4, cat.mp4 and alps.mp4, only beach contains "be", so the match on "BE"
        // ignores case.
        assertEquals(1, suggestions.getListView().getCount());
        assertEquals("beach.mp4", text(suggestions.getListView().getChildAt(0), R.id.tv_album_name));

        suggestions.performItemClick(0);
        idle();
        RecyclerView videos = list(activity, R.id.Image_recyclerview2);
        // After the pick only the beach row remains, and its name is shown without the extension.
        assertEquals(1, videos.getChildCount());
        assertEquals("beach", text(videos.getChildAt(0), R.id.video_name));
        assertEquals(View.GONE, activity.searchBox.getVisibility());
    }

    @Test
    public void settingsShareAndRefreshAreHandledOnce() {
        activity = start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        started(activity, SettingActivity.class);

        shadowOf(activity).clickMenuItem(R.id.shareus);
        // The share goes out as one chooser start. The null check that follows proves the menu
        // item started nothing else.
        assertTrue(chooser(activity).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refresh shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void networkStreamOpensAValidUrlOnlyWhenConnected() {
        activity = start();
        String url = "http://example.com/clip.mp4";
        stream(url);
        Intent intent = started(activity, VideoPlayActivity.class);
        assertEquals(url, intent.getStringExtra("VURL"));
        assertEquals("URL", intent.getStringExtra("type"));

        stream("no url");
        // A string that is not a URL does not start the player and is answered with a toast
        // instead.
        assertEquals("Video url is invalid.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is marked disconnected, so the same valid URL is now refused.
        shadowOf(network.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        stream(url);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog notConnected = ShadowDialog.getLatestDialog();
        assertTrue(notConnected.isShowing());
        // The not-connected dialog has no URL field, which tells it apart from the stream dialog.
        assertNull(notConnected.findViewById(R.id.et_url));
        notConnected.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(notConnected.isShowing());
    }

    private void stream(String url) {
        shadowOf(activity).clickMenuItem(R.id.NetworkStream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        // Idling after OK lets posted work, such as toasts, run before the caller asserts.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        idle();
    }

    @Test
    public void backToastsWhileVideosAreSelectedElseAsksToExit() {
        activity = start();
        View row = list(activity, R.id.Image_recyclerview2).getChildAt(0);
        // A long click selects the row. While a selection exists, back only shows a toast.
        row.performLongClick();
        activity.onBackPressed();
        assertEquals("Please Selected Video UnSelected...", ShadowToast.getTextOfLatestToast());

        row.performClick();
        // A plain click on the selected row deselects it, so back now opens an exit prompt. That
        // prompt is a platform AlertDialog, so clickDialog's support cast does not fit it.
        activity.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastPlayBarsResumeTheLastVideoOrOpenThePopupPlayer() {
        activity = start();
        // The last-play layout field opens the popup player.
        activity.lastPlayLayout.performClick();
        started(activity, PopupModeActivity.class);

        ((View) list(activity, R.id.Image_recyclerview2).getParent().getParent()).findViewById(R.id.lin_last_play).performClick();
        // The last-play bar in the list's grandparent resumes through the player in lastplay mode
        // with group "0" and position 0.
        Intent intent = started(activity, VideoPlayActivity.class);
        assertEquals("lastplay", intent.getStringExtra("type"));
        assertEquals("0", intent.getStringExtra("group"));
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    @Test
    public void adsGoThroughTheStandInAndNeverBlock() {
        // Set before start so the activity takes its ad path on launch.
        AdsManager.shouldShowAd = true;
        activity = start();
        // The ad never loads, the flag is cleared and no dialog is left showing, while all three
        // rows still appear.
        assertFalse(AdsManager.interstitialAd.isLoaded());
        assertFalse(AdsManager.shouldShowAd);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(3, list(activity, R.id.Image_recyclerview2).getChildCount());
    }
}
