/*
 * Moves the fourth popup back one entry in VideoApp.recentVideos, the list the next and error
 * listeners share through owner.currentIndex. Before stepping, it consumes the playbackState flag
 * left by PopupFourErrorListener. Each move writes currentUrl and playingUrl, reloads the
 * VideoView, resets the seek bar and restarts the progress updates.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Previous button. Steps back one entry; from index 0 it wraps to the last entry, so with 5 videos
 * index 0 goes to 4.
 */
final class PopupFourPreviousListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourPreviousListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // Once the error listener has set playbackState to 2, currentIndex drops one extra step
        // here before the normal move back, on the next press only.
        if (owner.playbackState == 2) {
            // With playbackState 2 and currentIndex 3, the index becomes 2 here, and entry 1 is
            // loaded below.
            owner.currentIndex = owner.currentIndex - 1;
            owner.playbackState = 1;
        }
        if (owner.currentIndex > 0) {
            try {
                VideoPopupService4.currentUrl = VideoApp.recentVideos.get(owner.currentIndex - 1).path;
                // Decremented only after get returns, so a failed lookup keeps the old index.
                owner.currentIndex = owner.currentIndex - 1;
                VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.currentUrl));
                owner.seekBar.setProgress(0);
                owner.seekBar.setMax(100);
                owner.videoView.start();
                owner.playButton.setBackgroundResource(R.drawable.pause_1);
                owner.startProgressUpdates();
            } catch (Exception e) {
            }
        } else {
            try {
                // On an empty list get(-1) throws and the catch swallows it, so nothing changes.
                VideoPopupService4.currentUrl = VideoApp.recentVideos.get(VideoApp.recentVideos.size() - 1).path;
                VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                owner.videoView.setVideoURI(Uri.parse(VideoPopupService4.currentUrl));
                owner.seekBar.setProgress(0);
                owner.seekBar.setMax(100);
                owner.videoView.start();
                owner.startProgressUpdates();
                // Set only after the new source has started, so an exception above leaves the old
                // index.
                owner.currentIndex = VideoApp.recentVideos.size() - 1;
            } catch (Exception e) {
                }
        }
    }
}
