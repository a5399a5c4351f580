/*
 * Moves the floating player to the next recent video when playback ends. It compares
 * owner.currentIndex with the size of VideoApp.recentVideos, writes the next path into the static
 * currentUrl and playingUrl, and restarts videoView with that path. It also resets seekBar to 0 of
 * 100 and restarts progress updates through owner.startProgressUpdates. The play button icon is
 * then set to match.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.media.MediaPlayer;
import android.net.Uri;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * On completion, if shuffleEnabled is set, plays the next recent video and wraps to index 0 after
 * the last one. Otherwise playback stays stopped.
 */
final class PopupFourCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPopupService4 owner;

    PopupFourCompletionListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (owner.shuffleEnabled) {
            int index = owner.currentIndex;
            // Example: with five recent videos, lastIndex is 4, so indices 0 to 3 step forward and
            // index 4 wraps to 0. With an empty list, lastIndex is -1 and the wrap branch's get(0)
            // throws.
            int lastIndex = VideoApp.recentVideos.size() - 1;
            // A failure in get leaves currentIndex and both URLs unchanged. A failure later in a
            // branch leaves them already pointing at the new video, and the empty catch drops the
            // exception either way.
            try {
                if (index < lastIndex) {
                    VideoPopupService4.currentUrl = VideoApp.recentVideos.get(owner.currentIndex + 1).path;
                    owner.currentIndex = owner.currentIndex + 1;
                    VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                    owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.currentUrl));
                    owner.seekBar.setProgress(0);
                    // The seek bar uses a 0..100 scale here and starts each new video at 0.
                    owner.seekBar.setMax(100);
                    owner.videoView.start();
                    owner.startProgressUpdates();
                } else {
                    VideoPopupService4.currentUrl = VideoApp.recentVideos.get(0).path;
                    owner.currentIndex = 0;
                    VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                    owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.currentUrl));
                    owner.seekBar.setProgress(0);
                    owner.seekBar.setMax(100);
                    owner.videoView.start();
                    owner.startProgressUpdates();
                }
            } catch (Exception e) {
            }
        }

        // The pause icon appears only when another video was started; otherwise the play icon
        // invites a restart.
        if (owner.shuffleEnabled) {
            owner.playButton.setBackgroundResource(R.drawable.pause_1);
        } else {
            owner.playButton.setBackgroundResource(R.drawable.play_arrow);
        }
    }
}
