/*
 * Connects the fourth popup's seek bar to its VideoView and to owner.progressTask, which runs on
 * owner.mainHandler. Dragging stops the periodic updates. Releasing passes the 0–100 progress and
 * the duration to TimeUtils.getPercentValue, seeks to the result, and restarts the updates.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.widget.SeekBar;

/**
 * Pauses progress updates while the thumb is dragged so they don't overwrite it, then seeks by
 * percent of duration on release.
 */
final class PopupFourSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPopupService4 owner;

    PopupFourSeekListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        owner.mainHandler.removeCallbacks(owner.progressTask);
        owner.videoView.seekTo(TimeUtils.getPercentValue(seekBar.getProgress(), owner.videoView.getDuration()));
        owner.startProgressUpdates();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        owner.mainHandler.removeCallbacks(owner.progressTask);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
