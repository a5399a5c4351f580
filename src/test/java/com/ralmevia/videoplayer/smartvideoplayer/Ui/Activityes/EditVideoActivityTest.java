/*
 * Tests EditVideoActivity's trim screen. Dragging the slice bar's thumbs sets videoRange and its
 * time labels, Cut writes the chosen range to the cut folder and opens MyFileActivity listing it,
 * and the play overlay plays the range and pauses at its end. ShadowSampleExtractor replaces
 * MediaExtractor's behavior with a ten-sample track, so the written file's bytes show exactly
 * which samples were copied. setUp creates the source file, builds the activity with its URI and
 * fires the video view's prepared listener with a 10 s player.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.VideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditVideoActivityTest.ShadowSampleExtractor.class)
public class EditVideoActivityTest {

    /**
     * One video track of ten samples, sample i at i s holding the byte i, a sync frame every 3 s.
     * (Robolectric's own extractor stand-in has no sample times, flags or seeking.)
     */
    @Implements(MediaExtractor.class)
    public static class ShadowSampleExtractor {
        /**
         * -1 until selectTrack; 10 means past the end, where the track index and sample time
         * become -1.
         */
        private int sample = -1;

        @Implementation
        protected void setDataSource(String path) {
        }

        @Implementation
        protected int getTrackCount() {
            return 1;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int track) {
            return MediaFormat.createVideoFormat("video/avc", 320, 240);
        }

        @Implementation
        protected void selectTrack(int track) {
            sample = 0;
        }

        @Implementation
        protected void unselectTrack(int track) {
            sample = 10;
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // Clamps to the last sample, then rounds down to a sync frame: 3.5 s gives 3, 9.9 s
            // gives 9, and 2 s gives 0.
            sample = (int) Math.min(timeUs / 1000000, 9) / 3 * 3;
        }

        @Implementation
        protected int getSampleTrackIndex() {
            return sample < 10 ? 0 : -1;
        }

        @Implementation
        protected long getSampleTime() {
            return sample < 10 ? sample * 1000000L : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            // Samples 0, 3, 6 and 9 are sync frames.
            return sample % 3 == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // Each sample is one byte equal to its index, so the output file lists the samples
            // that were copied.
            buffer.put(offset, (byte) sample);
            return 1;
        }

        @Implementation
        protected boolean advance() {
            // Returns false once the cursor reaches 10, the end state that the other methods
            // report with -1.
            return ++sample < 10;
        }
    }

    private File folder;
    private EditVideoActivity activity;
    private VideoView videoView;
    private VideoSliceSeekBar bar;

    @Before
    public void setUp() throws Exception {
        folder = MyFileActivityTest.cutFolder();
        // The source sits in a Movies folder beside the cut folder, and the space in its name lets
        // the test check that the name carries through to the output.
        File video = new File(folder.getParentFile(), "Movies/my clip.mp4");
        video.getParentFile().mkdirs();
        // An empty file is enough, because the extractor shadow ignores the path.
        video.createNewFile();
        // As the Cut rows start it.
        Intent intent = new Intent().putExtra("pathvideo", String.valueOf(Uri.fromFile(video)));
        activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        videoView = activity.findViewById(R.id.edit_video_view);
        bar = activity.findViewById(R.id.slice_seek_bar);

        // The video view prepares a 10 s video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("clip");
        player.prepare();
        // Handing the listener an already prepared player gives the screen the 10 s duration that
        // thumb positions are scaled by.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
    }

    private void drag(float fromFraction, float toFraction) {
        long now = SystemClock.uptimeMillis();
        // Touches run along the bar's vertical middle, at x equal to the bar width times the
        // fraction.
        int y = bar.getHeight() / 2;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] fractions = {fromFraction, toFraction, toFraction};
        // A down at the first fraction, then a move and an up at the second, make one drag of a
        // thumb.
        for (int i = 0; i < 3; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], bar.getWidth() * fractions[i], y, 0));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cutWritesTheRangeFromItsSyncFrameAndMyFilesListsIt() throws Exception {
        // 0.35 of a 10 s bar is about 3500 ms, so the start must fall between 3 and 4 s.
        drag(0, 0.35f);
        int start = activity.videoRange.start;
        assertTrue(start > 3000 && start < 4000);
        assertEquals(EditVideoActivity.formatTime(start), text(R.id.start_time));
        // Only the left thumb moves the preview.
        assertEquals(start, videoView.getCurrentPosition());
        // Starting at the right edge grabs the end thumb, and 0.75 puts it near 7500 ms.
        drag(1, 0.75f);
        int end = activity.videoRange.end;
        assertTrue(end > 7000 && end < 8000);
        assertEquals(EditVideoActivity.formatTime(end), text(R.id.end_time));
        assertEquals(start, videoView.getCurrentPosition());

        // Runs the cut's background task at once, so the file exists by the time the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.cut_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] cuts = folder.listFiles();
        // The cut folder must hold only this one output.
        assertEquals(1, cuts.length);
        assertTrue(cuts[0].getName().startsWith("my clip") && cuts[0].getName().endsWith(".mp4"));
        // From the sync frame at 3 s, which the sample at the start needs, to the last sample in range.
        assertArrayEquals(new byte[]{3, 4, 5, 6, 7}, Files.readAllBytes(cuts[0].toPath()));

        // After cutting, the activity starts MyFileActivity; building it from that intent shows
        // the list the user would see.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), next.getComponent().getClassName());
        MyFileActivity myFiles = Robolectric.buildActivity(MyFileActivity.class, next).setup().get();
        RecyclerView list = myFiles.findViewById(R.id.foldersVideoRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name);
        assertEquals(cuts[0].getName(), name.getText().toString());
    }

    @Test
    public void overlayPlaysTheRangeUntilItsEndAndATapPauses() {
        View overlay = activity.findViewById(R.id.play_overlay);
        drag(0, 0.35f);
        // Playback starts from the range start, not from the start of the video.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(videoView.isPlaying());
        assertEquals(activity.videoRange.start, videoView.getCurrentPosition());

        videoView.performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        overlay.performClick();
        // Jumping to the range end and running 200 ms of posted work must pause playback and show
        // the overlay again.
        videoView.seekTo(activity.videoRange.end);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).getCurrentVideoState());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}
