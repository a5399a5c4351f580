/*
 * Advances the fourth popup to the next entry of VideoApp.recentVideos, the list the error and
 * previous listeners also walk through owner.currentIndex. Each move writes the static currentUrl
 * and playingUrl, loads the URI into the VideoView, and resets the seek bar to 0 of 100. It then
 * shows the pause icon and restarts the progress updates.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Next button. Steps to the following recent video and wraps to index 0 after the last one.
 */
final class PopupFourNextListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourNextListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // With 3 videos, indexes 0 and 1 step forward; at index 2 the wrap branch loads entry 0.
        if (owner.currentIndex < VideoApp.recentVideos.size()-1) {
            try {
                // currentIndex is only incremented after get succeeds, so an index error leaves it
                // unchanged. playingUrl is kept in step because the mute reload reads it.
                VideoPopupService4.currentUrl = VideoApp.recentVideos.get(owner.currentIndex + 1).path;
                owner.currentIndex = owner.currentIndex + 1;
                VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.currentUrl));
                owner.seekBar.setProgress(0);
                owner.seekBar.setMax(100);
                // The icon shows pause because playback starts right after.
                owner.playButton.setBackgroundResource(R.drawable.pause_1);
                owner.videoView.start();
                owner.startProgressUpdates();
            } catch (Exception e) {
            }
        } else if (!VideoApp.recentVideos.isEmpty()) {
            // An empty list fails both tests, so the press does nothing.
            VideoPopupService4.currentUrl = VideoApp.recentVideos.get(0).path;
            owner.currentIndex = 0;
            owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.currentUrl));
            VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
            owner.seekBar.setProgress(0);
            owner.seekBar.setMax(100);
            owner.playButton.setBackgroundResource(R.drawable.pause_1);
            owner.videoView.start();
            owner.startProgressUpdates();
        }
    }
}
