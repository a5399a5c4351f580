/*
 * Tests the single-folder video list, started as the FOLDERS tab starts it: with the folder's file
 * list, its group position and its bucket id. setUp clears the static adapter and seeds two videos
 * in Movies and one in DCIM. It then builds the Movies list with GetFileList, so every test starts
 * with two rows. start builds the activity from an intent carrying a given list and idles; the
 * helpers then read rows, the title and started intents. Deletes go through the media store, and
 * tests confirm them by querying GetFileList again rather than trusting the adapter alone.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Services.GetFileList;
import com.ralmevia.videoplayer.smartvideoplayer.TestVideos;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Movies videos as GetFileList returns them, two entries. Their order is the app's, so
     * tests index into it rather than assume a.mp4 comes first.
     */
    private ArrayList<VideoData> files;
    private String bucket;
    private VideoListActivity activity;

    @Before
    public void setUp() throws Exception {
        VideoListActivity.listAdapter = null; // static: as in a fresh process
        TestVideos.useDeviceMediaStore();
        TestVideos.add("Movies/", "a.mp4", 5000, 1000);
        TestVideos.add("Movies/", "b.mp4", 7000, 2000);
        TestVideos.add("DCIM/", "c.mp4", 9000, 3000);
        // The folder's bucket id (TestVideos' per-folder value) and its list as the app builds it.
        bucket = String.valueOf("Movies/".hashCode());
        // Built before any activity exists, so tests can pass it as the intent extra and compare
        // results against it.
        files = GetFileList.getFiles(app, bucket);
    }

    /** Starts the screen as the FOLDERS tab does for the first folder. */
    private void start(ArrayList<VideoData> list) {
        // group_pos comes back as the group extra of intents the list starts, and bucket_id1 names
        // the folder to reload.
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("FilesList", list)
                .putExtra("group_pos", "0").putExtra("bucket_id1", bucket);
        activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.Image_recyclerview2);
    }

    private View row(int position, int id) {
        // Throws NullPointerException when no view holder is bound at that position.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String title() {
        // The toolbar title: the folder name, or a count such as "1 selected" while rows are
        // selected.
        return ((TextView) activity.findViewById(R.id.tv_tital)).getText().toString();
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void deleteTheFirstRow() {
        // A long click selects row 0, the toolbar's delete asks for confirmation and the positive
        // button confirms. The idle then lets the reload run.
        row(0, R.id.mainlayout).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsTheFolderWithTheLastPlayedVideoHighlighted() {
        // The player saves the last played title under the folder's name.
        PrefsHelper.saveStringQuiet(app, files.get(1).bucketName, files.get(1).title);
        // Only row 1's title matches the saved one, so only that row takes the accent colour.
        start(files);
        assertEquals("Movies", title());
        // c.mp4 sits in DCIM, so the Movies list has two rows.
        assertEquals(2, list().getAdapter().getItemCount());
        int accent = ContextCompat.getColor(app, R.color.colorAccent);
        assertEquals(accent, ((TextView) row(1, R.id.video_name)).getCurrentTextColor());
        assertNotEquals(accent, ((TextView) row(0, R.id.video_name)).getCurrentTextColor());
    }

    @Test
    public void tapPlaysForResultAndAResultOkOffersTheRating() {
        start(files);
        // The last-play bar is also started for a result, in lastplay mode.
        activity.findViewById(R.id.lin_last_play).performClick();
        assertEquals("lastplay", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("type"));

        row(1, R.id.mainlayout).performClick();
        ShadowActivity.IntentForResult played = shadowOf(activity).getNextStartedActivityForResult();
        // A tapped row starts the player for result with request code 200, passing its position 1,
        // group "0" from group_pos and type folder.
        assertEquals(200, played.requestCode);
        assertEquals(VideoPlayActivity.class.getName(), played.intent.getComponent().getClassName());
        assertEquals(1, played.intent.getIntExtra("position", -1));
        assertEquals("0", played.intent.getStringExtra("group"));
        assertEquals("folder", played.intent.getStringExtra("type"));
        // The whole two-entry folder list travels under Data.
        assertEquals(2, ((List) played.intent.getSerializableExtra("Data")).size());

        // A RESULT_OK from the player brings up a rating prompt. Its positive button stores
        // IS_RATE = 1 in ConnectPreferences.
        shadowOf(activity).receiveResult(played.intent, Activity.RESULT_OK, new Intent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, app.getSharedPreferences("ConnectPreferences", 0).getInt("IS_RATE", 0));
    }

    @Test
    public void selectSelectAllAndShareTheSelectedVideos() {
        start(files);
        row(0, R.id.mainlayout).performLongClick();
        // Each selection change updates the title count: one row, then both after select-all.
        assertEquals("1 selected", title());
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", title());

        activity.findViewById(R.id.menu_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        // The two selected files go out in one ACTION_SEND_MULTIPLE through a chooser, and the
        // bottom toolbar hides afterwards.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_bottom).getVisibility());
    }

    @Test
    public void deleteRemovesTheTickedVideoAndReloadsTheFolder() {
        // A sort order the list is not in: by title (0) or longest first (1).
        PrefsHelper.saveInt(app, "selected_index", files.get(0).title.equals("a.mp4") ? 1 : 0);
        // Captured before start: the test expects the row shown first, files.get(0), to be deleted
        // and this path to remain, even though the saved sort differs from the list's order.
        String second = files.get(1).path;
        start(files);
        deleteTheFirstRow();
        // The media store is queried again, proving the file left the store and not only the
        // adapter.
        List<VideoData> left = GetFileList.getFiles(app, bucket);
        assertEquals(1, left.size());
        assertEquals(second, left.get(0).path);
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void folderEmptiedByADeleteKeepsItsTitle() {
        start(files);
        // Another app removes the second video meanwhile.
        app.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{files.get(1).path});
        // Deleting row 0 then leaves the folder empty in both the store and the list.
        deleteTheFirstRow();
        assertEquals(0, list().getAdapter().getItemCount());
        // With no videos left, the title still shows the folder name instead of a selection count.
        assertEquals("Movies", title());
    }

    @Test
    public void aReloadMessageListsEachVideoOnce() {
        start(files);
        // Sends what 21 with an empty list to the static handler. After the resulting reload each
        // of the two videos appears once.
        VideoListActivity.callbackHandler.obtainMessage(21, new ArrayList<>()).sendToTarget();
        idle();
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void rowMenuDeleteThatFailsKeepsTheVideo() {
        // A video the app may not delete; as the tests may run as root, a folder with content stands in.
        File video = new File(files.get(0).path);
        // A non-empty directory at the video's path makes File.delete return false whatever user
        // runs the tests.
        video.delete();
        new File(video, "part").mkdirs();
        start(files);
        // Reuses the launcher test's helper to open the row's popup and pick delete.
        MainActivityTest.rowMenu(list().getChildAt(0), R.id.menu_del);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both the list and the store keep two entries, and the failure is reported in a toast.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(2, GetFileList.getFiles(app, bucket).size());
        assertEquals("File Does Not Delete..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListShowsNoData() {
        // An empty list gives a toast rather than just an empty screen.
        start(new ArrayList<VideoData>());
        assertEquals("No any data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensSettingsAndAboutAndSharesTheApp() {
        start(files);
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingActivity.class.getName(), started());
        shadowOf(activity).clickMenuItem(R.id.about_us);
        assertEquals(ActivityAboutUs.class.getName(), started());
        shadowOf(activity).clickMenuItem(R.id.shareus);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text, unwrapped from the chooser, ends with this package's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void sortMenuReordersTheList() {
        start(files);
        shadowOf(activity).clickMenuItem(R.id.sort_by);
        // Idles so the sort dialog's list is laid out before its second entry is picked.
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Choice 1 puts b above a; names are shown without the .mp4 extension.
        assertEquals("b", ((TextView) row(0, R.id.video_name)).getText().toString());
        assertEquals("a", ((TextView) row(1, R.id.video_name)).getText().toString());
    }

    @Test
    public void fieldsMenuShowsTheLocationWhenTicked() {
        // Async tasks run inline so the location field is filled before the assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(files);
        TextView location = activity.findViewById(R.id.location);
        assertEquals(View.GONE, location.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.fields);
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Ticking position 4 of the fields dialog and pressing OK shows the location field.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, location.getVisibility());
        // The location shown is the folder holding the first video.
        assertEquals(new java.io.File(files.get(0).path).getParent(), location.getText().toString());
    }

    @Test
    public void networkStreamPlaysAValidUrlOnlyWhenConnected() {
        start(files);
        shadowOf(activity).clickMenuItem(R.id.NetworkStream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText("http://example.com/v.mp4");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://example.com/v.mp4", play.getStringExtra("VURL"));
        assertEquals("URL", play.getStringExtra("type"));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // The same dialog's OK is pressed after disconnecting, which raises a second dialog whose
        // OK closes it.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        Dialog notConnected = ShadowDialog.getLatestDialog();
        notConnected.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(notConnected.isShowing());
    }

    @Test
    public void viewTypeSwitchesToGridAndRefreshShowsTheLoader() {
        start(files);
        shadowOf(activity).clickMenuItem(R.id.action_viewtype);
        // The view-type item switches the list to a grid.
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        View loader = activity.findViewById(R.id.avi_loader);
        assertEquals(View.VISIBLE, loader.getVisibility());
        // The loader shows right after refresh and is hidden within five seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void rowMenuCutOpensTheEditorWithThatVideo() {
        start(files);
        row(1, R.id.linearLayout2).performClick();
        idle();
        // The row's popup menu is a window of its own; tap its "Cut" entry.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The newest root view is the popup, since it opened last.
        String[] names = windows.getViewRootNames();
        ArrayList<View> found = new ArrayList<>();
        windows.getRootView(names[names.length - 1]).findViewsWithText(found, "Cut", View.FIND_VIEWS_WITH_TEXT);
        // Climbs from the matched text to the ListView's direct child, then clicks that child at
        // its own position.
        View item = found.get(0);
        while (!(item.getParent() instanceof ListView)) item = (View) item.getParent();
        ListView menu = (ListView) item.getParent();
        menu.performItemClick(item, menu.getPositionForView(item), 0);

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives a file URI string for the tapped row's video under pathvideo.
        assertEquals(Uri.fromFile(new java.io.File(files.get(1).path)).toString(), edit.getStringExtra("pathvideo"));
    }
}
