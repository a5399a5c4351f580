/*
 * A one-shot prepared listener that PopupFourSoundListener installs after it reloads the video. It
 * first hands preparing back to owner.resizeListener, then flips owner.isMuted and the sound
 * button icon.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.media.MediaPlayer;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Flips mute on the reload's prepare. Volume 0 mutes; the icon and isMuted are updated, and later
 * prepares go back to the sizing listener, which keeps the mute state.
 */
final class PopupFourMuteToggle implements MediaPlayer.OnPreparedListener {
    final PopupFourSoundListener parent;

    PopupFourMuteToggle(PopupFourSoundListener sound) {
        parent = sound;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Put back before toggling, so a later prepare, such as one from a next or previous press,
        // skips the mute flip.
        parent.owner.videoView.setOnPreparedListener(parent.owner.resizeListener);
        if (parent.owner.isMuted) {
            player.setVolume(100, 100);
            parent.owner.soundButton.setBackgroundResource(R.drawable.volume_icon);
            parent.owner.isMuted = false;
            return;
        }
        // Reached only when isMuted was false, because the muted branch returns early.
        player.setVolume(0, 0);
        parent.owner.soundButton.setBackgroundResource(R.drawable.mute_blue_60);
        parent.owner.isMuted = true;
    }
}
