/*
 * Keeps the trimming screen in step with the slice seek bar. On each change it seeks the video to
 * the left handle when thumb 1 is selected, and shows both ends as formatted times. It also stores
 * both ends as strings and as the start and end of videoRange. It reaches EditVideoActivity only
 * through the VideoPreparedListener that created it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import com.ralmevia.videoplayer.smartvideoplayer.VideoSliceSeekBar;

final class SliceChangeListener implements VideoSliceSeekBar.SliceListener {
    final VideoPreparedListener preparedListener;

    SliceChangeListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void onSliceChanged(int leftProgress, int rightProgress) {
        if (preparedListener.activity.sliceSeekBar.getSelectedThumb() == 1) {
            preparedListener.activity.videoView.seekTo(preparedListener.activity.sliceSeekBar.getLeftProgress());
        }
        preparedListener.activity.startTimeView.setText(EditVideoActivity.formatTime(leftProgress));
        preparedListener.activity.endTimeView.setText(EditVideoActivity.formatTime(rightProgress));
        preparedListener.activity.startTime = EditVideoActivity.formatTime(leftProgress);
        preparedListener.activity.videoRange.start = leftProgress;
        preparedListener.activity.endTime = EditVideoActivity.formatTime(rightProgress);
        preparedListener.activity.videoRange.end = rightProgress;
    }
}
