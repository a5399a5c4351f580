/*
 * Toggles play and pause on the fourth popup's VideoView, choosing the action from isPlaying at
 * the moment of the tap.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Play/pause toggle. The button shows the action the next tap will perform.
 */
final class PopupFourPlayListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourPlayListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // Only the play state and icon change here; the current index, seek bar and progress task
        // are left as they are.
        if (owner.videoView.isPlaying()) {
            owner.playButton.setBackgroundResource(R.drawable.play_arrow);
            owner.videoView.pause();
        } else {
            owner.playButton.setBackgroundResource(R.drawable.pause_1);
            owner.videoView.start();
        }
    }
}
