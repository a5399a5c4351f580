package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

/**
 * Mute button. Reloads playingUrl at the current position so that a fresh prepare runs the
 * listener below, which flips the mute state.
 */
final class VideoPopupService4$10 implements View.OnClickListener {
    final VideoPopupService4 owner;

    VideoPopupService4$10(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        try {
            int position = owner.videoView.getCurrentPosition();
            owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.playingUrl));
            owner.videoView.seekTo(position);
            owner.videoView.start();
        }
        catch(Exception e){
        }
        owner.videoView.setOnPreparedListener(new VideoPopupService4$10$1(this));
    }
}
