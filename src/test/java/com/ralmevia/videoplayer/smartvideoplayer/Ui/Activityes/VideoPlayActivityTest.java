/*
 * Drives the video player activity end to end under Robolectric. Each test builds the activity
 * with an intent shaped like the ones the folder and list screens send, creates its surface by
 * hand, and then clicks, touches, pinches or feeds sensor events. It then checks the views, the
 * shadowed MediaPlayer, preferences and system settings. Shared static state (the playlist,
 * controller, activity, screen middle and last down time) is rebuilt by reset() before each test,
 * and VideoPlayOptionsTest reuses it through static imports. start() must run before any helper
 * that reads activity, and every action helper idles the main looper so posted work runs before
 * the next assertion.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Both custom shadows apply to every test in this class, so equalizer reads get device-like values
 * and every finish records its result code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoPlayActivityTest.DeviceEqualizer.class, VideoPlayActivityTest.ResultAtFinish.class})
public class VideoPlayActivityTest {
    // Videos sent in the intent's "Data" extra. folder() reads this field at call time, so a test
    // that wants another playlist reassigns it before calling folder() and start().
    static ArrayList<VideoData> list;
    // Controller and activity of the latest start(). A second start() replaces them without
    // destroying the earlier activity, and later assertions read whichever activity was started
    // last.
    static ActivityController<VideoPlayActivity> controller;
    static VideoPlayActivity activity;
    // Vertical centre of the screen in pixels, set by start(). Touch and pinch positions are
    // placed relative to it.
    static float middle;
    // Down time of the gesture in progress. touch() sets it on ACTION_DOWN and reuses it for moves
    // and ups, and pinch() reuses it as well, so a pinch must follow a touch down.
    static long downTime;

    /**
     * Robolectric's equalizer has a 0..0 level range, no presets and no band levels (reading one
     * throws); this one has a device's range, a level per band and ten presets.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * A parameter arrives as a native-order int id, followed by a second int for per-band
         * parameters. The buffer is duplicated so that setting its byte order leaves the caller's
         * buffer as it was.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            // A 4-byte key is a plain parameter. The level range is replied as two shorts, min
            // then max, so band levels span -1500..1500.
            if (key.limit() == 4 && key.getInt(0) == Equalizer.PARAM_LEVEL_RANGE) {
                return Optional.of(shorts((short) -1500, (short) 1500));
            } else if (key.limit() == 8 && key.getInt(0) == Equalizer.PARAM_BAND_LEVEL) {
                // An 8-byte key carries the band index after the id, and band n reports level
                // 100*n. For example, band 2 gives 200, which the equalizer test expects to see as
                // bar progress 1500 + 200 = 1700.
                return Optional.of(shorts((short) (100 * key.getInt(4))));
            } else if (key.limit() == 4 && key.getInt(0) == Equalizer.PARAM_GET_NUM_OF_PRESETS) {
                // The preset count is replied as a single short.
                return Optional.of(shorts((short) 10));
            }
            // Any other parameter keeps Robolectric's own behaviour.
            return super.getDefaultParameter(parameter);
        }

        /**
         * Packs the shorts two bytes each in native order. The values are written through a short
         * view, so the returned buffer's own position stays at 0 and the whole reply is readable.
         */
        static ByteBuffer shorts(short... values) {
            ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
            buffer.asShortBuffer().put(values);
            return buffer;
        }
    }

    /**
     * The host hands the caller the result set when the activity finishes; Android before 13 (the
     * app runs from 4.1) finishes a back press in an activity that is not its task's root at once.
     */
    @Implements(Activity.class)
    public static class ResultAtFinish extends ShadowActivity {
        /**
         * Result code seen by the last finish(). reset() sets it to -5, which is neither RESULT_OK
         * (-1) nor RESULT_CANCELED (0), so a test can tell whether finish ran at all.
         */
        static int result;

        @Implementation
        protected void onBackPressed() {
            realActivity.finishAfterTransition();
        }

        @Implementation
        protected void finish() {
            // Read before super.finish() so the code passed to setResult is captured at the moment
            // the activity finishes.
            result = getResultCode();
            super.finish();
        }
    }

    @Before
    public void setUp() {
        reset();
    }

    // Clears the static state that outlives a test within one JVM, then rebuilds the default
    // playlist a, b, c.
    static void reset() {
        // locked is a static field of the activity, so a lock set in one test would otherwise
        // carry into the next.
        VideoPlayActivity.locked = false;
        VideoState.mediaItems.clear();
        ResultAtFinish.result = -5;
        list = videos("a", "b", "c");
    }

    // Builds one VideoData per name under /sdcard/Movies: one minute long, 640x360, size "2048"
    // and date "Jan 02". The options details dialog expects these values to show as 01:00, 640x360
    // and 2.0 KB.
    static ArrayList<VideoData> videos(String... names) {
        ArrayList<VideoData> videos = new ArrayList<>();
        for (String name : names) {
            VideoData video = new VideoData();
            video.path = "/sdcard/Movies/" + name + ".mp4";
            video.title = name;
            video.bucketName = "Movies";
            video.size = "2048";
            video.duration = 60000;
            video.width = 640;
            video.height = 360;
            video.date = "Jan 02";
            videos.add(video);
            // Registers each path with ShadowMediaPlayer as 60000 ms long with no preparation
            // delay, so the shadowed player can load and report the file's length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return videos;
    }

    /** As the folder list starts the player; group 0 is the first folder. */
    static Intent folder(int position) {
        // position is the index in list of the video to start; "Data" carries the whole list.
        return new Intent().putExtra("type", "folder").putExtra("position", position).putExtra("group", "0").putExtra("Data", list);
    }

    /** Starts the player, then creates its surface as the host does once the window shows. */
    static void start(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        activity = controller.get();
        middle = activity.getResources().getDisplayMetrics().heightPixels / 2f;
        // The fake holder fires no callbacks on its own, so each registered SurfaceHolder.Callback
        // gets surfaceCreated here, and the playback assertions depend on it.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(VideoPlayActivity.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs whatever surfaceCreated posted before the test goes on.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Advances the paused main looper's clock by time and runs what falls due. A playing shadowed
    // player's position moves with that clock, so 30 s here is expected to put it near 30000 ms.
    static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Waits for the player's own once-a-second tick, posted from its scheduler thread. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 50 times at 100 ms, about five seconds, idling the looper after each sleep
        // so a tick posted from the scheduler thread gets run. The final assert fails if the
        // condition never became true.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static ShadowMediaPlayer player() {
        return shadowOf(VideoPlayActivity.mediaPlayer);
    }

    static void assertPlaying(VideoData video) {
        assertEquals(DataSource.toDataSource(video.path), player().getDataSource());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    /** The player's position, give or take the few milliseconds that frames move the clock. */
    static void assertAt(int ms) {
        assertEquals(ms, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 250);
    }

    static String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The resource of the image an ImageView shows. */
    static int image(int id) {
        // Robolectric records which resource each drawable was created from, so the result
        // compares directly with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void touch(int action, float x, float y) {
        // A down starts a new gesture and fixes its down time. Moves and ups keep it, since all
        // events of one gesture share a down time.
        downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    /** Two fingers on a line, at left and right. */
    static void pinch(int action, float left, float right) {
        // Builds a two-pointer event with pointer ids 0 and 1 at the middle height. For the second
        // finger's down, the caller encodes pointer index 1 into the action.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? left : right;
            at[i].y = middle;
        }
        // After the coordinates come metaState and buttonState 0, x and y precision 1, and
        // deviceId, edgeFlags, source and flags all 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playsTheVideoWithItsTitleTimesSeekPauseAndBack() throws Exception {
        // folder(1) opens the middle video, b, and while it plays the start button shows the pause
        // icon.
        start(folder(1));
        assertEquals("b", text(R.id.title));
        assertPlaying(list.get(1));
        assertEquals(R.drawable.pause, image(R.id.start));
        // The clock moves 5 s, but the on-screen time only changes on the player's scheduler tick,
        // so the text is polled for rather than read at once.
        play(Duration.ofSeconds(5));
        until(() -> text(R.id.current).equals("0:05"));
        assertEquals("1:00", text(R.id.total));
        SeekBar progress = activity.findViewById(R.id.progress);
        // The seek bar counts milliseconds: 5 s of play puts it near 5000, and a user change to
        // 30000 is expected to seek the player there.
        assertEquals(5000, progress.getProgress(), 100);
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 30000, true);
        idle();
        assertAt(30000);
        // The start button toggles between pausing and resuming, swapping its icon each time.
        click(R.id.start);
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(R.id.start));
        click(R.id.start);
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        // Back finishes with RESULT_OK, which ResultAtFinish records. Destroying the activity then
        // shuts down its scheduler.
        click(R.id.back);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, ResultAtFinish.result);
        controller.destroy();
        assertTrue(activity.scheduler.isShutdown());
    }

    @Test
    public void nextAndPreviousPlayTheNeighboursWithTheirTitles() {
        start(folder(0));
        MediaPlayer first = VideoPlayActivity.mediaPlayer;
        // On the first video, previous leaves the same MediaPlayer object in place.
        click(R.id.previous_layout);
        assertSame(first, VideoPlayActivity.mediaPlayer);
        click(R.id.next_layout);
        assertEquals("b", text(R.id.title));
        assertPlaying(list.get(1));
        click(R.id.previous_layout);
        assertEquals("a", text(R.id.title));
        assertPlaying(list.get(0));
    }

    @Test
    public void aListOfOneDisablesNextAndPreviousAndFinishesWhenItEnds() {
        // With one video, both skip buttons are disabled and completion finishes the player
        // instead of moving on.
        list = videos("a");
        start(folder(0));
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_pre).isEnabled());
        player().invokeCompletionListener();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completionPlaysTheNextAndAnUnplayableOneShowsTheDialogWhoseOkOrCancelSkipsIt() {
        list = videos("a", "b", "c", "d", "e", "f");
        // Files c and e are registered to throw IOException when loaded. Completion of a moves to
        // b.
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(2).path), new IOException("unreadable"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(4).path), new IOException("unreadable"));
        start(folder(0));
        player().invokeCompletionListener();
        assertEquals("b", text(R.id.title));
        assertPlaying(list.get(1));
        // The test expects an error on the playing video to move on to the next one. c cannot
        // load, so the dialog names c, and OK goes on to d.
        player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("c", shadowOf(error).getTitle());
        assertEquals("This video can't play", shadowOf(error).getMessage());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertPlaying(list.get(3));
        assertEquals("d", text(R.id.title));
        // The same happens from d: the move reaches e, which is also unplayable, and cancelling
        // the dialog skips to f just as OK did.
        player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertPlaying(list.get(5));
        assertEquals("f", text(R.id.title));
    }

    @Test
    public void resumeDialogResumesOrStartsOverAndRemembersStartingOver() {
        start(folder(0));
        // Thirty seconds of play followed by back leaves a saved position, so the next start of
        // the same video asks whether to resume.
        play(Duration.ofSeconds(30));
        click(R.id.back);
        start(folder(0));
        assertTrue(activity.alertDialog.isShowing());
        activity.alertDialog.findViewById(R.id.start_resume).performClick();
        idle();
        assertAt(30000);
        // Ticking the checkbox before choosing start over makes every later start of this video
        // skip the dialog and begin at 0, as the third start shows.
        start(folder(0));
        ((CheckBox) activity.alertDialog.findViewById(R.id.check_start)).setChecked(true);
        activity.alertDialog.findViewById(R.id.start_over).performClick();
        assertFalse(activity.alertDialog.isShowing());
        assertAt(0);
        start(folder(0));
        assertFalse(activity.alertDialog.isShowing());
        assertPlaying(list.get(0));
        assertAt(0);
    }

    @Test
    public void lastPlayStartsTheVideoThatPauseSavedEvenInTheFirstFolder() {
        // The lastplay intent carries no list of its own, so the player has to find c through this
        // folder in VideoState.mediaItems.
        VideoBucket folder = new VideoBucket();
        folder.videos = list;
        VideoState.mediaItems.add(folder);
        start(folder(2));
        // Completion of the last video in the folder finishes the player.
        player().invokeCompletionListener();
        assertTrue(activity.isFinishing());
        // The two preferences are written on pause, so they are read only after
        // controller.pause().
        controller.pause();
        assertEquals("c", PrefsHelper.getStringDefault0(activity, "Movies"));
        String position = PrefsHelper.getStringDefault0(activity, "LAST_POSITON");
        assertEquals("2", position);
        // As the folders tab's "last play" bar starts it.
        start(new Intent().putExtra("type", "lastplay").putExtra("position", Integer.valueOf(position))
                .putExtra("group", PrefsHelper.getStringDefault0(activity, "LAST_GROUP_POSITON")));
        assertEquals("c", text(R.id.title));
        assertPlaying(list.get(2));
    }

    @Test
    public void aSelectionOfTheListPlaysItsVideosInTheGivenOrder() {
        // "list" gives the play order as colon-separated indices into Data. "2:0" plays c first,
        // and next goes to a rather than to c's neighbour.
        start(new Intent().putExtra("type", "file_selected").putExtra("list", "2:0").putExtra("Data", new ArrayList<>(list)));
        assertEquals("c", text(R.id.title));
        assertPlaying(list.get(2));
        click(R.id.next_layout);
        assertPlaying(list.get(0));
    }

    @Test
    public void fullscreenFromPortraitFitsTheVideoToTheLandscapeScreen() {
        start(folder(0));
        // Gives the shadowed player a 640x360 video size, the same as the VideoData entries, for
        // the fit calculation.
        ReflectionHelpers.setField(player(), "videoWidth", 640);
        ReflectionHelpers.setField(player(), "videoHeight", 360);
        OrientationClickListener rotate = new OrientationClickListener(activity);
        // Two clicks from the starting state are expected to end in landscape, with the video
        // layout as wide as the screen's longer side.
        rotate.onClick(null);
        rotate.onClick(null);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(Math.max(screen.widthPixels, screen.heightPixels), VideoPlayActivity.layoutParams.width);
    }

    @Test
    public void lockOrientationAndScaleButtons() {
        start(folder(0));
        click(R.id.lock_view);
        assertEquals(View.VISIBLE, visibility(R.id.rel_transpernt_view));
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
        click(R.id.ivunlock_view);
        assertEquals(View.GONE, visibility(R.id.rel_transpernt_view));
        assertEquals(View.VISIBLE, visibility(R.id.bottom_control));
        click(R.id.fullscreeen_layout);
        // The fullscreen button alternates between 1 and 0, which are ActivityInfo's
        // SCREEN_ORIENTATION_PORTRAIT and SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(1, activity.getRequestedOrientation());
        click(R.id.fullscreeen_layout);
        assertEquals(0, activity.getRequestedOrientation());
        // Each press of the scale button moves to the next mode, and the icon follows in this
        // order.
        for (int icon : new int[]{R.drawable.scale, R.drawable.original, R.drawable.zoom, R.drawable.strach}) {
            click(R.id.scale_layout);
            assertEquals(icon, image(R.id.ratio));
        }
    }

    @Test
    public void equalizerPanelShowsEachBandAndAppliesBarsAndPresets() {
        start(folder(0));
        click(R.id.lin_equalizer);
        assertEquals(View.VISIBLE, visibility(R.id.layout_equilizer));
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
        int[] bars = {R.id.equilizer_Band1, R.id.equilizer_Band2, R.id.equilizer_Band3, R.id.equilizer_Band4, R.id.equilizer_Band5};
        for (int band = 0; band < 5; band++) {
            // Each bar starts at its own band's level, counted from the bottom of the range.
            assertEquals(1500 + 100 * band, ((SeekBar) activity.findViewById(bars[band])).getProgress());
        }
        // Opening the panel enables the equalizer.
        assertTrue(activity.equalizer.getEnabled());
        ((SeekBar) activity.findViewById(R.id.equilizer_Band3)).setProgress(2000);
        // Band3 is index 2. A level is progress plus the range's bottom, so 2000 + (-1500) gives
        // 500.
        assertEquals(500, activity.equalizer.getBandLevel((short) 2));
        ((Spinner) activity.findViewById(R.id.spinnergo)).setSelection(3);
        // The spinner's selection callback is posted, so the looper is idled before the preset is
        // checked.
        idle();
        assertEquals(3, activity.equalizer.getCurrentPreset());
    }

    @Test
    public void tapTogglesTheControlsThatThenHideThemselves() {
        start(folder(0));
        assertEquals(View.VISIBLE, visibility(R.id.bottom_control));
        touch(MotionEvent.ACTION_DOWN, 160, middle);
        touch(MotionEvent.ACTION_UP, 160, middle);
        play(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
        touch(MotionEvent.ACTION_DOWN, 160, middle);
        touch(MotionEvent.ACTION_UP, 160, middle);
        play(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, visibility(R.id.title_container));
        play(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
    }

    @Test
    public void dragsOnTheVideoSetBrightnessVolumeAndPositionAndAPinchZooms() {
        // Brightness starts at 100 and music volume at 5, so the drags are measured from known
        // values.
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        start(folder(0));
        // Pauses first so the position stays at 0 while time passes, and only the seek drag can
        // move it.
        click(R.id.start);
        float right = activity.getResources().getDisplayMetrics().widthPixels - 20;
        // An upward drag of 50 px at the left edge is expected to raise brightness from 100 to 110
        // and mirror the value on the brightness bar, which hides on release.
        touch(MotionEvent.ACTION_DOWN, 20, middle + 40);
        touch(MotionEvent.ACTION_MOVE, 22, middle - 10);
        assertEquals(110, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(110, ((SeekBar) activity.findViewById(R.id.broght_seek)).getProgress());
        touch(MotionEvent.ACTION_UP, 22, middle - 10);
        assertEquals(View.GONE, visibility(R.id.broght_seek));
        // The same drag at the right edge is expected to raise the music volume above 5 and mirror
        // it on the volume bar.
        touch(MotionEvent.ACTION_DOWN, right, middle + 40);
        touch(MotionEvent.ACTION_MOVE, right - 2, middle - 10);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > 5);
        assertEquals(volume, ((SeekBar) activity.findViewById(R.id.volume_seek)).getProgress());
        // The release ends the drag and moves nothing.
        touch(MotionEvent.ACTION_UP, right - 2, middle - 10);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertAt(0);
        assertEquals(View.GONE, visibility(R.id.forward));
        // A 40 px drag to the right across the middle is expected to seek forward to 2000 ms and
        // show the forward overlay reading "00:02".
        touch(MotionEvent.ACTION_DOWN, 100, middle);
        touch(MotionEvent.ACTION_MOVE, 140, middle + 2);
        assertAt(2000);
        assertEquals(View.VISIBLE, visibility(R.id.forward));
        assertEquals("00:02", text(R.id.forward_text));
        touch(MotionEvent.ACTION_UP, 140, middle + 2);
        // The first finger goes down at 110 and the second at 210. They then spread to 40..280 and
        // 0..400, after which the zoom label shows and the video layout is wider than the surface.
        touch(MotionEvent.ACTION_DOWN, 110, middle);
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 210);
        pinch(MotionEvent.ACTION_MOVE, 40, 280);
        pinch(MotionEvent.ACTION_MOVE, 0, 400);
        assertEquals(View.VISIBLE, visibility(R.id.zoom_percentage));
        assertTrue(VideoPlayActivity.layoutParams.width > VideoPlayActivity.surfaceView.getWidth());
    }

    @Test
    public void autoRotateFollowsTheSensorOnlyWhenSwitchedOn() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // An accelerometer reading with gravity along y, which is a phone held upright.
        SensorEvent upright = SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build();
        start(folder(0));
        // Without the AUTO_ROTATED preference, the upright reading requests sensor portrait. With
        // it stored as "1.0", the same reading leaves the request at landscape.
        shadowOf(sensors).sendSensorEventToListeners(upright);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        PrefsHelper.saveString(activity, "AUTO_ROTATED", "1.0");
        start(folder(0));
        shadowOf(sensors).sendSensorEventToListeners(upright);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
