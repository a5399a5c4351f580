/*
 * Covers the options popup opened from the player's more button. Before every test, setUp resets
 * the shared player state and the popup flags, starts the player on video b through
 * VideoPlayActivityTest's helpers, and opens the popup. Each test picks one row and checks its
 * effect: a toast, a started activity (cutter, share chooser, overlay settings, or a new player
 * from the playlist window), a details dialog, or the floating popup service. Rows are looked up
 * in the popup window's own content view.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivityTest.activity;
import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivityTest.folder;
import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivityTest.idle;
import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivityTest.list;
import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivityTest.start;
import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.popup.PopupModeActivity;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoApp;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoItem;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService1;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupServiceTest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The player's options popup (the "more" button) and its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayActivityTest.DeviceEqualizer.class)
public class VideoPlayOptionsTest {
    @Before
    public void setUp() {
        VideoPlayActivityTest.reset();
        // resetPopups is called so static popup flags, such as popupOneAvailable set below, do not
        // carry from one test to the next.
        VideoPopupServiceTest.resetPopups();
        // folder(1) makes b, index 1, the current video, which several tests compare paths and
        // positions against.
        start(folder(1));
        activity.findViewById(R.id.play_more_option).performClick();
        idle();
    }

    static View row(int id) {
        return activity.popupWindow.getContentView().findViewById(id);
    }

    static void pick(int id) {
        row(id).performClick();
        idle();
    }

    @Test
    public void unCheckingBackgroundPlayIsToasted() {
        assertTrue(activity.popupWindow.isShowing());
        CheckBox background = (CheckBox) row(R.id.check_background);
        // Checks and then unchecks the box; only the toast from the uncheck is asserted.
        background.performClick();
        background.performClick();
        assertEquals("UnSelect Background", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutOpensTheCutterOnThisVideo() {
        pick(R.id.cut_play);
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), cut.getComponent().getClassName());
        // The cutter receives the video as a file uri string in "pathvideo", and picking the row
        // closes the popup.
        assertEquals(Uri.fromFile(new File(list.get(1).path)).toString(), cut.getStringExtra("pathvideo"));
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void detailsShowsTheVideosFacts() {
        pick(R.id.detail_play);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        int[] fields = {R.id.alert_Fname, R.id.alert_Length, R.id.alert_Location, R.id.alert_Size, R.id.alert_resol, R.id.alert_date};
        // Expected values: the title, 60000 ms shown as 01:00, the path, size "2048" shown as 2.0
        // KB, width x height, and the date string.
        String[] facts = {"b", "01:00", list.get(1).path, "2.0 KB", "640x360", "Jan 02"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(facts[i], ((TextView) details.findViewById(fields[i])).getText().toString());
        }
        details.findViewById(R.id.alert_Cancel).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void floatingPopupHandsThePlayersListToTheFirstFreePopup() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        pick(R.id.floating_play);
        Intent popup = shadowOf(activity).getNextStartedService();
        // With overlays allowed, picking the row starts VideoPopupService1 in "popup" mode and
        // publishes b's path and index 1 for the popup.
        assertEquals(VideoPopupService1.class.getName(), popup.getComponent().getClassName());
        assertEquals("popup", popup.getStringExtra("mode"));
        assertEquals(list.get(1).path, VideoApp.selectedVideoPath);
        assertEquals(1, PopupModeActivity.selectedPosition);
        // VideoItem's path is private, so it is read by reflection to compare the popup's list
        // with the player's list in order.
        Field path = VideoItem.class.getDeclaredField("path");
        path.setAccessible(true);
        List<VideoItem> popupList = VideoApp.recentVideos;
        assertEquals(list.size(), popupList.size());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(list.get(i).path, path.get(popupList.get(i)));
        }
        // The player finishes once it has handed the video to the popup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingTheVideoThatAPopupPlaysIsRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        // Popup 2 is free, so the refusal comes from the matching path and not from a lack of free
        // popups.
        PopupModeActivity.popupOneAvailable = false;
        PopupModeActivity.popupTwoAvailable = true;
        // Popup 1 plays this video under its own copy of the path.
        VideoPopupService1.lastVideoUri = new String(list.get(1).path);
        pick(R.id.floating_play);
        // No service starts, and only the toast reports the refusal.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingPopupWithoutOverlayPermissionOpensItsSettingsScreen() {
        // Without overlay permission, the overlay settings screen for this package opens and no
        // service starts.
        ShadowSettings.setCanDrawOverlays(false);
        pick(R.id.floating_play);
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());
        assertEquals("package:" + activity.getPackageName(), grant.getDataString());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void shareSendsTheVideoThroughAChooser() {
        pick(R.id.share_play);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is b's file uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(list.get(1).path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playlistPickPlaysThatVideoInTheSameFolder() {
        pick(R.id.show_play);
        // The playlist shows in its own window, so the newest view added to the window manager
        // holds its list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView rows = windows.get(windows.size() - 1).findViewById(R.id.listview_menu);
        // One row per video in the folder: a, b and c.
        assertEquals(3, rows.getChildCount());
        // Picking row 2 starts a new player intent for c instead of switching videos in place.
        rows.getChildAt(2).findViewById(R.id.menu_rootview).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, pick.getIntExtra("position", -1));
        assertEquals("folder", pick.getStringExtra("type"));
        // The group goes on, so a later "last play" finds this folder again.
        assertEquals("0", pick.getStringExtra("group"));
        // Starting the picked intent shows c's title.
        start(pick);
        assertEquals("c", text(R.id.title));
    }
}
