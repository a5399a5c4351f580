/*
 * Recovers from a MediaPlayer error in the fourth popup by reloading the same entry of
 * VideoApp.recentVideos or skipping ahead in it. The next and previous listeners step through the
 * same list using owner.currentIndex. Each branch writes both the static currentUrl and
 * playingUrl, because the sound button reloads playingUrl. It then restarts the VideoView and the
 * progress updates. It also sets owner.playbackState, which PopupFourPreviousListener reads on its
 * next press.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Handles playback errors. Returning true marks the error as handled, so MediaPlayer does not go
 * on to call the completion listener. playbackState 2 changes how the previous button steps.
 */
final class PopupFourErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * The service whose index, views and static URLs every branch reads and changes.
     */
    final VideoPopupService4 owner;

    PopupFourErrorListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Set on every error, whichever branch runs; the previous button later reads it and resets
        // it to 1.
        owner.playbackState = 2;
        // Unless the video height is 1080 and this entry was not reloaded yet, moves to the next
        // entry. At the last entry it clears playingUrl and the marker as the close button does,
        // and closes the popup.
        if (!(owner.videoHeight == 1080 && owner.retriedIndex != owner.currentIndex)) {


            // With 4 videos and currentIndex 2, 2 < 3, so entry 3 is loaded; at index 3 the else
            // branch closes instead.
            if (owner.currentIndex < VideoApp.recentVideos.size() - 1) {
                try {
                    // currentIndex is bumped only after get returns, so a failed lookup leaves it
                    // unchanged; exceptions are swallowed and the error still counts as handled.
                    VideoPopupService4.currentUrl = VideoApp.recentVideos.get(owner.currentIndex + 1).path;
                    owner.currentIndex = owner.currentIndex + 1;
                    Uri uri = Uri.parse(VideoPopupService4.currentUrl);
                    VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                    owner.videoView.setVideoURI(uri);
                    // The bar restarts at 0 of 100, the percent scale the seek listener works in.
                    owner.seekBar.setProgress(0);
                    owner.seekBar.setMax(100);
                    owner.videoView.start();
                    owner.startProgressUpdates();
                } catch (Exception e) {
                }
            } else {
                VideoPopupService4.playingUrl = null;
                PopupModeActivity.popupFourMarker = 1;
                owner.stopSelf();
                // stopSelf leaves the overlay attached, so the view is removed from the window
                // manager as well.
                owner.windowManager.removeView(owner.popupView);
            }
        } else {
            // With height 1080, reloads the same index once instead of advancing.
            owner.retriedIndex = owner.currentIndex;
            // retriedIndex now equals currentIndex, so a second error on this entry takes the
            // advance branch instead of retrying again.
            try {

                VideoPopupService4.currentUrl = VideoApp.recentVideos.get(owner.currentIndex).path;

                Uri uri = Uri.parse(VideoPopupService4.currentUrl);
                VideoPopupService4.playingUrl = VideoPopupService4.currentUrl;
                owner.videoView.setVideoURI(uri);
                owner.seekBar.setProgress(0);
                owner.seekBar.setMax(100);
                owner.videoView.start();
                owner.startProgressUpdates();

            } catch (Exception e) {
            }
        }

        return true;
    }
}
