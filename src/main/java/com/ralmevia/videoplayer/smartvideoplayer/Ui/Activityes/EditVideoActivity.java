/*
 * Keeps one VideoRange whose millisecond bounds are shared by the play toggle, the end-of-range
 * poll and CutTask. onCreate registers VideoPreparedListener before setVideoURI, so the listener
 * is in place when preparation finishes. Playback starts through togglePlayback, which posts
 * rangeEndCheck on the main-thread handler. Both the poll and onPause stop playback, show the
 * overlay and reset overlayHidden, which keeps the flag in step with the overlay. The cut itself
 * runs on a background thread in cutVideo, using MediaExtractor and MediaMuxer.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.VideoSliceSeekBar;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Cuts a video: the slice bar selects a range (in ms) of the video given as "pathvideo" (a file://
 * Uri string), the play overlay plays that range, and the cut button writes the range, without
 * re-encoding, to the "Cut Video" folder, then opens MyFileActivity.
 */
public class EditVideoActivity extends AppCompatActivity {

    /**
     * Selection bounds in milliseconds: playback seeks to start and pauses once the position
     * reaches end or beyond.
     */
    static class VideoRange {
        int start;
        int end;
    }

    VideoSliceSeekBar sliceSeekBar;
    VideoView videoView;
    View playOverlay;
    /**
     * togglePlayback treats true as "play" and false as "pause"; every path that shows the overlay
     * again sets this back to false.
     */
    boolean overlayHidden;
    TextView startTimeView;
    TextView endTimeView;
    String startTime;
    String endTime;
    /**
     * Final, so the runnable and each CutTask always reach the same object; only its two fields
     * change.
     */
    final VideoRange videoRange = new VideoRange();
    /**
     * Plain filesystem path from the Uri; it is the data source for MediaExtractor, for
     * MediaMetadataRetriever and for the output file name.
     */
    String videoPath;

    /**
     * Created while the activity is constructed on the main thread, so rangeEndCheck runs there
     * and may touch the views.
     */
    private final Handler handler = new Handler();
    /**
     * While the range plays, stops it at the range's end and shows the overlay again.
     */
    private final Runnable rangeEndCheck = new Runnable() {
        @Override
        public void run() {
            // Checked about every 100 ms, so playback can run up to roughly that long past end
            // before it pauses.
            if (videoView.getCurrentPosition() >= videoRange.end) {
                videoView.pause();
                playOverlay.setVisibility(View.VISIBLE);
                overlayHidden = false;
            } else {
                // Example: with end 5000, a position of 4950 reposts the check and the next run,
                // at about 5050, pauses.
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        sliceSeekBar = findViewById(R.id.slice_seek_bar);
        videoView = findViewById(R.id.edit_video_view);
        playOverlay = findViewById(R.id.play_overlay);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);

        // getStringExtra gives null when "pathvideo" is missing and Uri.parse then throws, so this
        // activity must always be started with that extra.
        Uri uri = Uri.parse(getIntent().getStringExtra("pathvideo"));
        videoPath = uri.getPath();
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setVideoURI(uri);
        // The overlay is gone while the range plays, so a tap on the video reaches its toggle.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOverlay.performClick();
            }
        });

        findViewById(R.id.cut_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task that snapshots the current range, so repeated taps
                // each write a separate file.
                new CutTask().execute();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when playing: the poll is removed first so it cannot run against the paused view.
        if (overlayHidden) {
            handler.removeCallbacks(rangeEndCheck);
            videoView.pause();
            playOverlay.setVisibility(View.VISIBLE);
            overlayHidden = false;
        }
    }

    /**
     * Plays the selected range while the overlay is hidden, from its start when the position is
     * outside it; pauses otherwise.
     */
    void togglePlayback() {
        if (overlayHidden) {
            int position = videoView.getCurrentPosition();
            // Example: with range 2000 to 5000, a position of 1000 or 6000 seeks back to 2000,
            // while 3500 resumes where it is.
            if (position < videoRange.start || position >= videoRange.end) {
                videoView.seekTo(videoRange.start);
            }
            videoView.start();
            // post, not postDelayed, so the first range check runs on the next main-loop turn.
            handler.post(rangeEndCheck);
        } else {
            // Removing the poll keeps it from rechecking a paused video.
            handler.removeCallbacks(rangeEndCheck);
            videoView.pause();
        }
    }

    /**
     * Passes the millisecond value straight to VideoPlayActivity.formatTime, so both screens
     * format times the same way.
     */
    static String formatTime(int timeMs) {
        return VideoPlayActivity.formatTime(timeMs);
    }

    /**
     * Copies every track's samples from the sync frame at or before start up to end to outPath,
     * their times moved to start at 0. Without re-encoding, a cut must begin at a sync frame to
     * decode.
     */
    static void cutVideo(String srcPath, String outPath, int startMs, int endMs) throws Exception {
        // Milliseconds become microseconds, the unit MediaExtractor uses; the long factor avoids
        // int overflow, for example 3,000,000 ms gives 3,000,000,000 us.
        long startUs = startMs * 1000L;
        long endUs = endMs * 1000L;
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int trackCount = extractor.getTrackCount();
            // Maps an extractor track index to the index the muxer assigned, since addTrack
            // numbers tracks in its own order.
            int[] muxerTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any track declares, so
            // one buffer fits a sample from any track.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every track is selected, so the loop below receives samples of all tracks
                // interleaved in time order.
                extractor.selectTrack(i);
                // All tracks must be added before muxer.start, which is why this loop runs first.
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            // The source rotation in degrees becomes the orientation hint, which must be set
            // before start so the cut plays the same way up as the source.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Example: start 5,000,000 us with sync frames at 4,000,000 and 6,000,000 seeks to
            // 4,000,000.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The actual sample time then replaces the requested start, so output times are
            // counted from the sync frame and the first written sample gets time 0.
            startUs = extractor.getSampleTime();
            muxer.start();
            int tracksLeft = trackCount;
            while (tracksLeft > 0) {
                int track = extractor.getSampleTrackIndex();
                // A negative index means no selected track has samples left.
                if (track < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                if (time > endUs) {
                    // This track is past the range; the others may still have samples in it.
                    extractor.unselectTrack(track);
                    tracksLeft--;
                    continue;
                }
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A sample earlier than the new start, or a negative size at end of stream, is
                // read and skipped rather than written.
                if (time >= startUs && info.size >= 0) {
                    info.presentationTimeUs = time - startUs;
                    // Only the sync flag is carried over, translated into the muxer's key-frame
                    // flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerTracks[track], buffer, info);
                }
                extractor.advance();
            }
            // stop completes the file; the finally block releases both objects even when a step
            // throws, and CutTask then deletes the partial file.
            muxer.stop();
        } finally {
            muxer.release();
            extractor.release();
        }
    }

    /**
     * Writes the selected range to "Cut Video/<name>_<time>.mp4" off the main thread, then lists
     * the folder in MyFileActivity.
     */
    class CutTask extends AsyncTask<Void, Void, File> {
        /**
         * Copied when the task is created on the main thread, so moving the slice bar during the
         * cut does not change this cut's range.
         */
        final int start = videoRange.start;
        final int end = videoRange.end;

        @Override
        protected File doInBackground(Void... voids) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cut Video/");
            // The result of mkdirs is not checked; if the folder cannot be created, the muxer
            // constructor throws and the task reports failure.
            folder.mkdirs();
            String name = new File(videoPath).getName();
            // The extension is stripped only when a dot appears after the first character, for
            // example clip.mp4 gives clip and .hidden stays .hidden.
            if (name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            // The millisecond timestamp gives repeated cuts of the same video different names.
            File outFile = new File(folder, name + "_" + System.currentTimeMillis() + ".mp4");
            try {
                cutVideo(videoPath, outFile.getAbsolutePath(), start, end);
                return outFile;
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial output, so a failed cut leaves no file in the folder.
                outFile.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File outFile) {
            // A null result is how doInBackground signals that the cut failed.
            if (outFile == null) {
                Toast.makeText(EditVideoActivity.this, "Video can't be cut", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(EditVideoActivity.this, "Saved " + outFile.getName(), Toast.LENGTH_SHORT).show();
            // MyFileActivity opens on top; this activity is not finished, so pressing back returns
            // to it.
            startActivity(new Intent(EditVideoActivity.this, MyFileActivity.class));
        }
    }
}
