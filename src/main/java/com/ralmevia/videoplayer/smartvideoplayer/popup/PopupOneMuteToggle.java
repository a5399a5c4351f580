/*
 * A one-shot prepared listener that PopupOneSoundListener installs after reloading the video. It
 * hands preparing back to service.resizeListener and flips service.muted and the sound icon.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.media.MediaPlayer;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOneMuteToggle implements MediaPlayer.OnPreparedListener {
    final PopupOneSoundListener owner;

    PopupOneMuteToggle(PopupOneSoundListener sound) {
        owner = sound;
    }

    /**
     * Runs once the reloaded video is prepared, and flips the mute state together with the sound
     * button icon. Later prepares go back to the sizing listener, which keeps the mute state.
     */
    public final void onPrepared(MediaPlayer mp) {
        // Restored before the volume change, so the toggle runs once per sound-button press.
        owner.service.videoView.setOnPreparedListener(owner.service.resizeListener);
        if (owner.service.muted) {
            mp.setVolume(100, 100);
            owner.service.soundButton.setBackgroundResource(R.drawable.volume_icon);
            owner.service.muted = false;
            return;
        }
        // Reached only when muted was false, since the unmute branch returns early.
        mp.setVolume(0, 0);
        owner.service.soundButton.setBackgroundResource(R.drawable.mute_blue_60);
        owner.service.muted = true;
    }
}
