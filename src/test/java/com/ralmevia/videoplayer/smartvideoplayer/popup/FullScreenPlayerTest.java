/*
 * Robolectric tests drive FullScreenPlayer, which plays one entry of the static
 * VideoApp.recentVideos list in the static FullScreenPlayer.videoView and is checked through that
 * view's shadow. setUp fills the list with three items and selects index 2 through
 * FullScreenModeActivity's static selectedId and selectedIndex. startPlayer must run before
 * player, controller or video are used. The tests cover the buttons, shuffle on completion, error
 * and shake, and touch gestures for controls, volume, brightness and pinch zoom. They also cover
 * rotation and handing the video to popup service 1, whose statics resetPopups clears before and
 * after each test.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.TestVideos;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {
    private ActivityController<FullScreenPlayer> controller;
    private FullScreenPlayer player;
    private ShadowVideoView video;

    /** Leaves the shared statics and the settings singleton clean for the tests that follow. */
    @After
    public void tearDown() {
        VideoPopupServiceTest.resetPopups();
    }

    @Before
    public void setUp() {
        VideoPopupServiceTest.resetPopups();
        // A new list each time, so items from an earlier test never carry over; the item paths run
        // from /sdcard/Movies/0.mp4 to 2.mp4.
        VideoApp.recentVideos = new ArrayList<VideoItem>();
        for (int i = 0; i < 3; i++) {
            VideoApp.recentVideos.add(new VideoItem(i, "/sdcard/Movies/" + i + ".mp4", VideoColumns.PROJECTION, i));
        }
        FullScreenModeActivity.selectedId = path(2);
        FullScreenModeActivity.selectedIndex = 2;
    }

    private void startPlayer() {
        controller = Robolectric.buildActivity(FullScreenPlayer.class).setup();
        player = controller.get();
        // The VideoView lives in a static field, so it is read only after setup has created it.
        video = shadowOf(FullScreenPlayer.videoView);
    }

    /**
     * Reads the list at call time, so it names whatever item i is after an album open has refilled
     * the list.
     */
    private static String path(int i) {
        return VideoApp.recentVideos.get(i).path;
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    /**
     * Sends one single-pointer event, with down time and event time both now, to root_view.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        player.findViewById(R.id.root_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Builds a two-finger event around (470, 320) with the fingers spread either side. Spread 100
     * puts them at x 370 and 570, so the first finger matches an earlier touch at (370, 320).
     */
    private void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 470 - spread : 470 + spread;
            coords[i].y = 320;
        }
        long now = SystemClock.uptimeMillis();
        player.findViewById(R.id.root_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Presses, moves to the halfway point and then to toY without lifting, so the caller sends
     * ACTION_UP when a gesture must end; for 400 to 100 the moves go to 250 and then 100.
     */
    private void drag(float x, float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        touch(MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, x, toY);
    }

    @Test
    public void fullScreenModeOpensThePlayerOnTheTappedVideo() throws Exception {
        TestVideos.add("Movies/", "a.mp4", 5000, 100);
        TestVideos.add("Movies/", "b.mp4", 5000, 100);
        FullScreenModeActivity browser = Robolectric.buildActivity(FullScreenModeActivity.class).setup().get();
        GridView grid = PopupModeActivityTest.openAlbum(browser);
        // Tapping grid position 1 must start the player with that item's path as the "id" extra,
        // and building the player from that intent must start playing it.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(FullScreenPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(path(1), started.getStringExtra("id"));
        Robolectric.buildActivity(FullScreenPlayer.class, started).setup();
        assertEquals(path(1), shadowOf(FullScreenPlayer.videoView).getVideoURIString());
        assertTrue(FullScreenPlayer.videoView.isPlaying());
    }

    @Test
    public void controlsStepThroughTheListAndShuffleOnCompletionErrorAndShake() {
        startPlayer();
        // setUp selected index 2, so the player opens on path(2).
        assertEquals(path(2), video.getVideoURIString());
        click(R.id.play_btn);
        assertFalse(FullScreenPlayer.videoView.isPlaying());
        click(R.id.play_btn);
        assertTrue(FullScreenPlayer.videoView.isPlaying());
        // Forward from the last item wraps to item 0, and backward from 0 wraps back to 2.
        click(R.id.forword_btn);
        assertEquals(path(0), video.getVideoURIString());
        click(R.id.backword_btn);
        assertEquals(path(2), video.getVideoURIString());

        MediaPlayer mp = new MediaPlayer();
        // With shuffle off, completion replays the same video.
        video.getOnCompletionListener().onCompletion(mp);
        assertEquals(path(2), video.getVideoURIString());
        click(R.id.suffle_btn);
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        // With shuffle on, the test expects completion to move to item 0, an error to item 1 and a
        // shake to item 2.
        video.getOnCompletionListener().onCompletion(mp);
        assertEquals(path(0), video.getVideoURIString());
        video.getOnErrorListener().onError(mp, 1, 0);
        assertEquals(path(1), video.getVideoURIString());

        player.OnShake();
        assertEquals(path(2), video.getVideoURIString());
        // Turning shake-to-shuffle off in the settings singleton must make the next shake leave
        // the video alone.
        SettingsPreferences.getInstance(player).setShakeToShuffle(false);
        player.OnShake();
        assertEquals(path(2), video.getVideoURIString());

        click(R.id.suffle_btn);
        assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
        // With shuffle off, an error must finish the player instead of moving on.
        video.getOnErrorListener().onError(mp, 1, 0);
        assertTrue(player.isFinishing());
    }

    @Test
    public void closingThePlayerStopsItsProgressUpdates() {
        startPlayer();
        // After pause, stop and destroy, a marker text is set and the clock advanced 300 ms; the
        // label keeping the marker shows that no progress update still runs.
        controller.pause().stop().destroy();
        player.currentTimeText.setText("closed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("closed", player.currentTimeText.getText().toString());
    }

    @Test
    public void tapTogglesControlsAndSideDragsChangeVolumeAndBrightness() {
        startPlayer();
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        touch(MotionEvent.ACTION_UP, 160, 200);
        // A tap without movement toggles the controls, and 500 ms of idle clock lets the delayed
        // hide finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, player.findViewById(R.id.myplayer).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.topbar).getVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // An upward drag at x 310 must raise the music volume and show the volume and brightness
        // overlay, while the same drag at x 10 must raise window brightness above 0.5; the UP
        // between them ends the first gesture.
        drag(310, 400, 100);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(View.VISIBLE, player.findViewById(R.id.operation_volume_brightness).getVisibility());
        touch(MotionEvent.ACTION_UP, 310, 100);
        drag(10, 400, 100);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rotateButtonTurnsToLandscapeWhereTheScreenFitsAndPinchZooms() {
        startPlayer();
        click(R.id.fullscreenbtn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The requested orientation alone does not change the configuration here, so the test
        // applies landscape qualifiers and sends the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        int width = player.getWindowManager().getDefaultDisplay().getWidth();
        View root = player.findViewById(R.id.root_view);
        // In landscape the root view must take the full display width and the top bar must be
        // hidden.
        assertEquals(width, root.getLayoutParams().width);
        assertEquals(View.GONE, player.findViewById(R.id.topbar).getVisibility());

        // a spreading pinch enlarges the video past the screen width
        touch(MotionEvent.ACTION_DOWN, 370, 320);
        // The second finger goes down as pointer index 1, shifted into the action's index bits;
        // spreads 100, 200 and 240 widen the gap from 200 to 400 to 480 pixels.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(MotionEvent.ACTION_MOVE, 200);
        pinch(MotionEvent.ACTION_MOVE, 240);
        assertTrue(FullScreenPlayer.videoView.getLayoutParams().width > width);
    }

    @Test
    public void popupButtonHandsTheVideoToAFloatingPopupAtItsPosition() {
        startPlayer();
        // The seek comes first so that the popup can be checked to resume at 4000 ms.
        FullScreenPlayer.videoView.seekTo(4000);
        click(R.id.popup_btn);
        // The player must finish and start VideoPopupService1 with mode "fullscreen"; running that
        // service must then give the same path and position.
        assertTrue(player.isFinishing());
        Intent started = shadowOf(player).getNextStartedService();
        assertEquals(VideoPopupService1.class.getName(), started.getComponent().getClassName());
        assertEquals("fullscreen", started.getStringExtra("mode"));
        VideoPopupService1 popup = Robolectric.buildService(VideoPopupService1.class, started).create().startCommand(0, 1).get();
        assertEquals(path(2), shadowOf(popup.videoView).getVideoURIString());
        assertEquals(4000, popup.videoView.getCurrentPosition());
    }

    @Test
    public void popupButtonRefusesTheVideoThatAPopupPlays() {
        startPlayer();
        // Popup 1 counts as busy and popup 2 as free, so a refusal cannot come from a lack of free
        // popups.
        PopupModeActivity.popupOneAvailable = false;
        PopupModeActivity.popupTwoAvailable = true;
        // Popup 1 plays this video under its own copy of the path.
        VideoPopupService1.lastVideoUri = new String(path(2));
        // The copy is a distinct String with equal text, so the expected refusal shows the check
        // compares path text; no service must start, and a toast must explain.
        click(R.id.popup_btn);
        assertNull(shadowOf(player).getNextStartedService());
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
    }
}
