/*
 * Toggles mute on the popup player by reloading lastVideoUri into the service's video view. It
 * installs PopupOneMuteToggle as the prepared listener for the prepare that this reload triggers.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

final class PopupOneSoundListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOneSoundListener(VideoPopupService1 service) {
        this.service = service;
    }

    /**
     * Reloads the current video at its current position so the new prepared listener can apply the
     * mute toggle.
     */
    public final void onClick(View v) {
        try {
            // The position is read before setVideoURI, because reloading resets it; seekTo then
            // resumes from here.
            int progress = service.videoView.getCurrentPosition();
            service.videoView.setVideoURI(Uri.parse(VideoPopupService1.lastVideoUri));
            service.videoView.seekTo(progress);
            service.videoView.start();
        } catch (Exception e) {
        }
        // This replaces the listener set in onStartCommand for the reload's prepare only; the toggle
        // puts it back.
        service.videoView.setOnPreparedListener(new PopupOneMuteToggle(this));
    }
}
