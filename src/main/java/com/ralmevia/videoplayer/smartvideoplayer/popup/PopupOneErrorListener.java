/*
 * Recovers from a MediaPlayer error in the first popup. It retries the same entry, moves to the
 * next one, or closes the popup when none is left. The retry and advance paths write the static
 * currentVideoUri and lastVideoUri, load the URI, reset the seek bar to 0 of 100 and restart the
 * progress updates. service.retriedIndex limits retries to one per index.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.media.MediaPlayer;
import android.net.Uri;

final class PopupOneErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPopupService1 service;

    PopupOneErrorListener(VideoPopupService1 service) {
        this.service = service;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Tells the rewind button to step back one extra entry.
        service.playbackMode = 2;
        // A 1080p video that failed is retried once more; otherwise the next one is played.
        if (VideoPopupService1.videoHeight == 1080 && service.retriedIndex != service.playlistIndex) {
            // Recording the index first makes a second error on the same entry fail the test above
            // and move on. For example, a 1080-high error at index 2 retries index 2 once, and the
            // next error there advances to 3.
            service.retriedIndex = service.playlistIndex;
            try {
                // get uses playlistIndex itself, so the retry reloads the same entry that failed.
                VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(service.playlistIndex).path;
                Uri playUri = Uri.parse(VideoPopupService1.currentVideoUri);
                VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;
                service.videoView.setVideoURI(playUri);

                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                service.videoView.start();
                service.startProgressUpdates();
            } catch (Exception e) {
            }
        } else if (service.playlistIndex < VideoApp.recentVideos.size() - 1) {
            try {
                VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(service.playlistIndex + 1).path;
                // As with the next button, the index advances only after get returns.
                service.playlistIndex++;
                Uri playUri2 = Uri.parse(VideoPopupService1.currentVideoUri);
                VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;
                service.videoView.setVideoURI(playUri2);

                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                service.videoView.start();
                service.startProgressUpdates();
            } catch (Exception e3) {
            }
        } else {
            // Reached at the last entry, and also with an empty list, where size minus one is −1.
            VideoPopupService1.lastVideoUri = null;
            // The slot and the count are freed as the close button frees them.
            PopupModeActivity.popupOneAvailable = true;
            PopupModeActivity.popupOneMarker = 2;
            PopupModeActivity.popupCount--;
            // stopSelf does not detach the overlay, so removeView is still needed.
            service.stopSelf();
            service.windowManager.removeView(service.popupView);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
