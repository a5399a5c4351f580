/*
 * When the video is prepared, sets up the trimming controls on EditVideoActivity. It attaches the
 * slice listener and sizes the seek bar to the duration, with the handles at 0 and the end. It
 * also sets endTime, seeks to 41 ms and wires the overlay tap, so both listeners exist only after
 * the player reports its duration.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final EditVideoActivity activity;

    VideoPreparedListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        activity.sliceSeekBar.setSeekBarChangeListener(new SliceChangeListener(this));
        activity.endTime = EditVideoActivity.formatTime(mediaPlayer.getDuration());
        activity.sliceSeekBar.setMaxValue(mediaPlayer.getDuration());
        activity.sliceSeekBar.setLeftProgress(0);
        activity.sliceSeekBar.setRightProgress(mediaPlayer.getDuration());

        activity.videoView.seekTo(41);
        activity.playOverlay.setOnClickListener(new ToggleClickListener(this));
    }
}
