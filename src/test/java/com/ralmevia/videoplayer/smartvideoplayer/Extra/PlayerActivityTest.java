/*
 * Drives PlayerActivity under Robolectric against a fake 60-second media file. The tests check
 * playback start, progress ticks, reuse of the player when the surface returns, release on
 * destroy, seeking by bar and buttons, the orientation toggle, pinch zoom and auto-hiding
 * controls. setUp registers the media, builds the activity and fires surfaceCreated. The tests
 * then read the activity's static views and player fields, so each one relies on the fresh
 * activity that setUp built. Idling the main looper runs posted work and moves the fake clock
 * forward.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    ActivityController<PlayerActivity> controller;
    PlayerActivity activity;

    @Before
    public void setUp() {
        // Registers a 60000 ms duration for this exact path, which is where the total label's 1:00
        // comes from; without it the shadow player cannot prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        // Tests expect a playing player right after setUp, so the surface callbacks are fired
        // here.
        createSurface();
    }

    /** The host creates the surface once the window shows, and again when the user comes back. */
    void createSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(PlayerActivity.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs whatever the callbacks posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsItsFileAndTheProgressFollows() throws Exception {
        assertTrue(PlayerActivity.mediaPlayer.isPlaying());
        assertEquals(View.GONE, PlayerActivity.playButton.getVisibility());
        // Advances the fake clock five seconds, which moves the shadow player's position to 5000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView current = activity.findViewById(R.id.current);
        // The ticks come from the activity's scheduler thread.
        for (int i = 0; i < 50 && !current.getText().toString().equals("0:05"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0:05", current.getText().toString());
        assertEquals("1:00", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        // The bar's progress is in milliseconds, so it matches the 5000 ms position to within 100.
        assertEquals(5000, ((SeekBar) activity.findViewById(R.id.progress)).getProgress(), 100);
    }

    @Test
    public void comingBackKeepsPlaying() {
        // As on a device, a second prepare() throws.
        shadowOf(PlayerActivity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // A second surfaceCreated replays what happens when the user returns; the activity must
        // neither finish nor stop playing.
        createSurface();
        assertFalse(activity.isFinishing());
        assertTrue(PlayerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void closingStopsTheTicksAndReleasesThePlayer() {
        MediaPlayer player = PlayerActivity.mediaPlayer;
        controller.destroy();
        // Destroying the activity must shut down the tick scheduler and release the player, which
        // puts the shadow player in END.
        assertTrue(activity.scheduler.isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void draggingTheProgressBarSeeks() {
        SeekBar progress = activity.findViewById(R.id.progress);
        // Calls the listener directly with fromUser true, as a user drag would; 20000 on the bar
        // means 20 s.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 20000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20000, PlayerActivity.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void skipButtonsSeekForwardAndBack() {
        click(R.id.btn_forward);
        // From about 0, one forward press lands near 10 s, and a backward press from there lands
        // near 5 s.
        assertEquals(10000, PlayerActivity.mediaPlayer.getCurrentPosition(), 100);
        click(R.id.btn_backword);
        assertEquals(5000, PlayerActivity.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void fullscreenButtonTogglesTheOrientation() {
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** A two-finger touch on the player's screen; the second finger is at x2. */
    static MotionEvent touch(int action, int count, float x2) {
        // Pointer 0 stays at x 20 while pointer 1 moves, so the spread grows 200, 250, 280 as x2
        // goes 220, 270, 300.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = 20;
        at[0].y = at[1].y = 150;
        at[1].x = x2;
        return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchZoomsTheSurface() {
        View parent = activity.findViewById(R.id.parentview);
        int width = PlayerActivity.surfaceView.getWidth();
        parent.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 0));
        // The second finger's pointer index, 1, is packed into the action's upper bits as the
        // framework expects.
        parent.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 220));
        parent.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, 270));
        parent.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, 300));
        // A widening spread must make the surface's layout width larger than it was before the
        // pinch.
        assertTrue(PlayerActivity.surfaceLayoutParams.width > width);
    }

    @Test
    public void tapShowsTheControlsThatHideAgain() {
        // Each tap toggles the controls, and the first one leaves them hidden.
        click(R.id.parentview);
        assertEquals(View.INVISIBLE, PlayerActivity.bottomControls.getVisibility());
        click(R.id.parentview);
        assertEquals(View.VISIBLE, PlayerActivity.bottomControls.getVisibility());
        assertEquals(View.VISIBLE, PlayerActivity.titleContainer.getVisibility());
        // Two seconds without a tap hide the bottom bar and the play button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, PlayerActivity.bottomControls.getVisibility());
        assertEquals(View.INVISIBLE, PlayerActivity.playButton.getVisibility());
    }
}
