/*
 * Starts a mute toggle for the fourth popup by reloading the current video; the prepare that
 * follows runs PopupFourMuteToggle.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

/**
 * Mute button. Reloads playingUrl at the current position so that a fresh prepare runs the
 * listener below, which flips the mute state.
 */
final class PopupFourSoundListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourSoundListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The position is read before setVideoURI resets playback, so seekTo can return to it.
            int position = owner.videoView.getCurrentPosition();
            owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.playingUrl));
            owner.videoView.seekTo(position);
            owner.videoView.start();
        }
        catch(Exception e){
        }
        // Installed even when the reload above threw, in which case the toggle waits for the next
        // prepare of any source.
        owner.videoView.setOnPreparedListener(new PopupFourMuteToggle(this));
    }
}
