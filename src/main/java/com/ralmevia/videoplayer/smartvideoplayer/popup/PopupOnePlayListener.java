/*
 * Toggles the popup player between playing and paused on a tap, reading and driving the service's
 * shared video view and play button.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOnePlayListener implements View.OnClickListener {
    /**
     * The service that owns the video view and play button; each tap reads isPlaying from it
     * afresh, so no play state is kept here.
     */
    final VideoPopupService1 service;

    PopupOnePlayListener(VideoPopupService1 service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // The icon shows the action the next tap will perform. The progress updater keeps running
        // while paused.
        if (service.videoView.isPlaying()) {
            service.playButton.setBackgroundResource(R.drawable.play_arrow);
            service.videoView.pause();
        } else {

            service.playButton.setBackgroundResource(R.drawable.pause_1);
            service.videoView.start();
        }
    }
}
