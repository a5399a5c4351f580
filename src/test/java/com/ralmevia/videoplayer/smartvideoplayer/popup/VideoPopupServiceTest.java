/*
 * Exercises the four floating-video popup services. They share state with PopupModeActivity and
 * VideoApp through static fields: slot flags, a popup count, a selected position, the recent-video
 * list, and each service's last URL and mode. Each test seeds three recent videos, selects the
 * third, and starts a service with a "popup" mode extra. It then reads the service's popupView by
 * reflection to click its buttons and to fire the VideoView shadow's prepared, completion and
 * error listeners by hand. Most checks loop over all four services, so they must behave alike.
 * resetPopups runs before each start because leftover statics change which slot and video a
 * service picks.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPopupServiceTest {
    /**
     * Ordered so that index n lines up with slot n and with the URL field n checked in the close
     * test.
     */
    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(
            VideoPopupService1.class, VideoPopupService2.class, VideoPopupService3.class, VideoPopupService4.class);

    /** The popup screens and services hand state over in statics; every test starts from a fresh app. */
    public static void resetPopups() {
        // Clears the cached SettingsPreferences instance by reflection, so a setting changed in
        // one test, such as shake-to-shuffle turned off, is not seen through the same object in
        // the next.
        ReflectionHelpers.setStaticField(SettingsPreferences.class, "instance", null);
        // ShakeDetector is driven through static calls, so without this a detector started by one
        // test's popup would outlive that test.
        ShakeDetector.destroy();
        // A reset app has only slot one free.
        PopupModeActivity.popupOneAvailable = true;
        PopupModeActivity.popupTwoAvailable = PopupModeActivity.popupThreeAvailable = false;
        PopupModeActivity.popupCount = PopupModeActivity.selectedPosition = 0;
        VideoPopupService1.lastVideoUri = VideoPopupService2.sourceUrl = VideoPopupService3.videoUrl = VideoPopupService4.playingUrl = null;
        // The mode fields have a different name in each service, but all are reset to 0.
        VideoPopupService1.launchMode = VideoPopupService2.restartMode = VideoPopupService3.popupState = VideoPopupService4.launchMode = 0;
        VideoPopupService1.videoHeight = 0;
    }

    /** Leaves the shared statics and the settings singleton clean for the tests that follow. */
    @After
    public void tearDown() {
        VideoPopupServiceTest.resetPopups();
    }

    @Before
    public void setUp() {
        resetPopups();
        VideoApp.recentVideos = new ArrayList<VideoItem>();
        // Seeds videos 0 to 2 at /sdcard/Movies/0.mp4 to 2.mp4, so paths can be compared by index
        // through path().
        for (int i = 0; i < 3; i++) {
            VideoApp.recentVideos.add(new VideoItem(i, "/sdcard/Movies/" + i + ".mp4", VideoColumns.DEFAULT, i));
        }
        // Starting on the last entry means forward must wrap to index 0 and back from 0 must wrap
        // to 2.
        PopupModeActivity.selectedPosition = 2;
        VideoApp.selectedVideoPath = path(2);
    }

    private static String path(int i) {
        return VideoApp.recentVideos.get(i).path;
    }

    /**
     * Creates the service and starts it with start id 1. It then runs the main looper, so posted
     * work such as adding the window has finished before the test looks at it.
     */
    private static <T extends Service> T start(Class<T> type, Intent intent) {
        T popup = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * All four services must keep a field named popupView, because the tests find their windows
     * only through it.
     */
    private static View window(Service popup) {
        return ReflectionHelpers.getField(popup, "popupView");
    }

    /**
     * Idles first, so a window removal posted by a close button has taken effect before attachment
     * is read.
     */
    private static boolean attached(View window) {
        shadowOf(Looper.getMainLooper()).idle();
        return window.isAttachedToWindow();
    }

    private static VideoView video(View window) {
        return window.findViewById(R.id.myvodView1);
    }

    @Test
    public void popupPlaysInAFloatingWindowWithItsControls() {
        VideoPopupService1 popup = start(VideoPopupService1.class, new Intent().putExtra("mode", "popup"));
        View window = window(popup);
        VideoView video = video(window);
        ShadowVideoView player = shadowOf(video);
        assertTrue(attached(window));
        // 400 is the first service's foreground notification id; the eachPopup test expects 500
        // and 600 from the others.
        assertEquals(400, shadowOf(popup).getLastForegroundNotificationId());
        assertEquals(path(2), player.getVideoURIString());
        assertTrue(video.isPlaying());
        MediaPlayer mp = new MediaPlayer();
        // The window size and the volume are checked only after onPrepared has been fired by hand,
        // with this player.
        player.getOnPreparedListener().onPrepared(mp);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(225, lp.width);
        assertEquals(330, lp.height);
        assertEquals(100f, shadowOf(mp).getLeftVolume(), 0);

        window.findViewById(R.id.play_btn).performClick();
        assertFalse(video.isPlaying());
        window.findViewById(R.id.play_btn).performClick();
        assertTrue(video.isPlaying());
        // Forward from index 2 wraps to 0, and the back that follows wraps from 0 to 2.
        window.findViewById(R.id.forword_btn).performClick();
        assertEquals(path(0), player.getVideoURIString());
        window.findViewById(R.id.backword_btn).performClick();
        assertEquals(path(2), player.getVideoURIString());
        // completion advances only with shuffle on
        player.getOnCompletionListener().onCompletion(mp);
        assertEquals(path(2), player.getVideoURIString());
        window.findViewById(R.id.suffle_btn).performClick();
        // Once the shuffle button is on, the same completion moves on, here from index 2 to index
        // 0.
        player.getOnCompletionListener().onCompletion(mp);
        assertEquals(path(0), player.getVideoURIString());
        // OnShake is the ShakeDetector callback. Shake-to-shuffle is on by default, so the first
        // shake changes the video; after the setting is turned off, a shake leaves the video as it
        // is.
        popup.OnShake();
        assertEquals(path(1), player.getVideoURIString());
        SettingsPreferences.getInstance(popup).setShakeToShuffle(false);
        popup.OnShake();
        assertEquals(path(1), player.getVideoURIString());

        window.findViewById(R.id.sound).performClick();
        // Mute shows only on the next prepare, so volume 0 appears after onPrepared fires again.
        // Muting must not change the video.
        player.getOnPreparedListener().onPrepared(mp);
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
        assertEquals(path(1), player.getVideoURIString());

        WindowManager wm = (WindowManager) popup.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // Full screen swaps the axes: the width becomes the screen height and the height becomes
        // the screen width less 20. A second click restores the 225 width.
        window.findViewById(R.id.fullscreenbtn).performClick();
        assertEquals(screenHeight, lp.width);
        assertEquals(screenWidth - 20, lp.height);
        window.findViewById(R.id.fullscreenbtn).performClick();
        assertEquals(225, lp.width);

        // Closing must remove the window, stop the service by itself, free slot one and clear
        // lastVideoUri.
        window.findViewById(R.id.cross).performClick();
        assertFalse(attached(window));
        assertTrue(shadowOf(popup).isStoppedBySelf());
        assertTrue(PopupModeActivity.popupOneAvailable);
        assertNull(VideoPopupService1.lastVideoUri);
    }

    @Test
    public void eachPopupTakesItsSlotAndComesBackFromItsMinimizeNotification() {
        Class<?>[] services = {VideoPopupService1.class, VideoPopupService2.class, VideoPopupService3.class, VideoPopupService4.class};
        // Row n holds the popupOne, popupTwo and popupThree flags expected after service n+1
        // starts from a reset state.
        boolean[][] slots = {{false, true, false}, {false, false, true}, {false, false, false}, {true, false, false}};
        // Services 3 and 4 share foreground id 600.
        int[] foregroundIds = {400, 500, 600, 600};
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int n = 0; n < 4; n++) {
            resetPopups();
            Intent intent = new Intent().putExtra("mode", "popup");
            Service popup = start(services[n].asSubclass(Service.class), intent);
            // Calling onStartCommand again must answer START_NOT_STICKY, so the system does not
            // recreate a killed popup without a new start.
            assertEquals(Service.START_NOT_STICKY, popup.onStartCommand(intent, 0, 4));
            assertEquals(foregroundIds[n], shadowOf(popup).getLastForegroundNotificationId());
            assertEquals(slots[n][0], PopupModeActivity.popupOneAvailable);
            assertEquals(slots[n][1], PopupModeActivity.popupTwoAvailable);
            assertEquals(slots[n][2], PopupModeActivity.popupThreeAvailable);

            View window = window(popup);
            // Seeking to 3000 ms before minimizing lets the restore check that the position is
            // carried over.
            video(window).seekTo(3000);
            window.findViewById(R.id.minimize).performClick();
            assertFalse(attached(window));
            // Minimizing posts notification 5 + n, which is 5 to 8. Its content intent opens
            // MyServiceStart, which must start the same service again and finish at once.
            Notification minimized = shadowOf(notifications).getNotification(5 + n);
            Intent tap = shadowOf(minimized.contentIntent).getSavedIntent();
            assertTrue(Robolectric.buildActivity(MyServiceStart.class, tap).setup().get().isFinishing());
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(services[n].getName(), restart.getComponent().getClassName());
            // The service started with the intent that MyServiceStart sent must rebuild its window
            // on the same video, at 3000 ms, and playing.
            VideoView restored = video(window(start(services[n].asSubclass(Service.class), restart)));
            assertEquals(path(2), shadowOf(restored).getVideoURIString());
            assertEquals(3000, restored.getCurrentPosition());
            assertTrue(restored.isPlaying());
        }
    }

    private static Intent popupIntent() {
        return new Intent().putExtra("mode", "popup");
    }

    /**
     * Fires the VideoView's error listener once, as the player would on a failed playback.
     */
    private static void failPlayback(Service popup) {
        shadowOf(video(window(popup))).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
    }

    @Test
    public void shakeAndNextOnAnEmptyListLeaveThePopupOpen() {
        for (Class<? extends Service> type : SERVICES) {
            resetPopups();
            Service popup = start(type, popupIntent());
            ArrayList<VideoItem> videos = VideoApp.recentVideos;
            // The list is emptied only after the start, so the shake and next handlers meet no
            // videos and must not close the window; the old list is put back for the next service.
            VideoApp.recentVideos = new ArrayList<VideoItem>();
            ((ShakeDetector.OnShakeListener) popup).OnShake();
            window(popup).findViewById(R.id.forword_btn).performClick();
            assertTrue(attached(window(popup)));
            VideoApp.recentVideos = videos;
        }
    }

    @Test
    public void aFailing1080VideoIsTriedOnceMoreThenTheNextOnePlays() {
        for (Class<? extends Service> type : SERVICES) {
            resetPopups();
            VideoApp.selectedVideoPath = path(0);
            Service popup = start(type, popupIntent());
            // Sets the service's videoHeight field to 1080. From index 0, the first error must
            // retry the same video and only the second must move on to index 1.
            ReflectionHelpers.setField(popup, "videoHeight", 1080);
            failPlayback(popup);
            failPlayback(popup);
            assertEquals(path(1), shadowOf(video(window(popup))).getVideoURIString());
        }
    }

    @Test
    public void onlyTheFirstBackAfterAFailureStepsOverTheFailedVideo() {
        for (Class<? extends Service> type : SERVICES) {
            resetPopups();
            Service popup = start(type, popupIntent());
            View window = window(popup);
            ShadowVideoView player = shadowOf(video(window));
            failPlayback(popup);
            // After the error, the first back must land on index 2 and the second on index 1.
            window.findViewById(R.id.backword_btn).performClick();
            assertEquals(path(2), player.getVideoURIString());
            window.findViewById(R.id.backword_btn).performClick();
            assertEquals(path(1), player.getVideoURIString());
        }
    }

    @Test
    public void muteStaysOnAndTheWindowFitsTheNextVideo() {
        for (Class<? extends Service> type : SERVICES) {
            resetPopups();
            View window = window(start(type, popupIntent()));
            ShadowVideoView player = shadowOf(video(window));
            MediaPlayer mp = new MediaPlayer();
            window.findViewById(R.id.sound).performClick();
            player.getOnPreparedListener().onPrepared(mp);
            assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
            window.findViewById(R.id.forword_btn).performClick();
            MediaPlayer wide = new MediaPlayer();
            // Setting the shadow's videoWidth and videoHeight by reflection gives a 640 by 360
            // video. The window must then be 310 wide, and the mute chosen on the earlier video
            // must still hold.
            ReflectionHelpers.setField(shadowOf(wide), "videoWidth", 640);
            ReflectionHelpers.setField(shadowOf(wide), "videoHeight", 360);
            player.getOnPreparedListener().onPrepared(wide);
            assertEquals(310, window.getLayoutParams().width);
            assertEquals(0f, shadowOf(wide).getLeftVolume(), 0);
        }
    }

    @Test
    public void aPopupClosedByAFailureOnTheLastVideoOrByBackFreesItsSlot() {
        for (int n = 0; n < 4; n++) {
            // Service 1 is closed only through a failure; services 2 to 4 are also closed with
            // their back button.
            for (int back = 0; back < (n == 0 ? 1 : 2); back++) {
                resetPopups();
                // popupCount starts at 1 for the first three services and at 0 for the fourth;
                // either way, closing must leave it at 0.
                PopupModeActivity.popupCount = n < 3 ? 1 : 0;
                PopupModeActivity.selectedPosition = 2;
                Service popup = start(SERVICES.get(n), popupIntent());
                View window = window(popup);
                if (back == 1) {
                    window.findViewById(R.id.back).performClick();
                } else {
                    // selectedPosition 2 is the last of the three videos, so this failure must
                    // close the popup rather than move on.
                    failPlayback(popup);
                }
                assertFalse(attached(window));
                assertEquals(0, PopupModeActivity.popupCount);
                boolean[] free = {PopupModeActivity.popupOneAvailable, PopupModeActivity.popupTwoAvailable,
                        PopupModeActivity.popupThreeAvailable, PopupModeActivity.popupFourMarker == 1};
                assertTrue(free[n]);
                String[] urls = {VideoPopupService1.lastVideoUri, VideoPopupService2.sourceUrl, VideoPopupService3.videoUrl, VideoPopupService4.playingUrl};
                assertNull(urls[n]);
            }
        }
    }

    @Test
    public void aClosedPopupStopsItsProgressUpdates() {
        for (Class<? extends Service> type : SERVICES) {
            resetPopups();
            // The controller is kept so that onDestroy can run after the close button. The main
            // looper must then have nothing left scheduled, so no progress-update task may survive
            // the close.
            ServiceController<? extends Service> popup = Robolectric.buildService(type, popupIntent()).create().startCommand(0, 1);
            window(popup.get()).findViewById(R.id.cross).performClick();
            popup.destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    /** Refuses every window, as a device does for an app without the overlay permission. */
    @Implements(className = "android.view.WindowManagerImpl")
    public static class RefusingWindowManager extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("permission denied for window type 2002");
        }
    }

    @Test
    @Config(shadows = RefusingWindowManager.class)
    public void aPopupWhoseWindowIsRefusedStops() {
        // Each service must stop itself when its addView is refused, rather than fail the start.
        for (Class<? extends Service> type : SERVICES) {
            resetPopups();
            assertTrue(shadowOf(start(type, popupIntent())).isStoppedBySelf());
        }
    }
}
