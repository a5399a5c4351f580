/*
 * Decides what happens when a video in the first popup finishes, using service.shuffleEnabled and
 * service.playlistIndex into VideoApp.recentVideos. When the flag is set, it loads the next entry
 * or wraps to the first. It updates the static currentVideoUri and lastVideoUri, then restarts the
 * seek bar and the progress updates. The play icon is set at the end from the same flag.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.media.MediaPlayer;
import android.net.Uri;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOneCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPopupService1 service;

    PopupOneCompletionListener(VideoPopupService1 service) {
        this.service = service;
    }

    public final void onCompletion(MediaPlayer mp) {
        // With the flag set, completion plays the next entry and wraps from the last to the first.
        // Without it, playback stays on the finished video.
        if (service.shuffleEnabled && service.playlistIndex < VideoApp.recentVideos.size() - 1) {
            try {
                VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(service.playlistIndex + 1).path;
                // Incremented only after get returns, so a failed lookup keeps the index.
                service.playlistIndex++;

                VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;
                service.videoView.setVideoURI(Uri.parse(VideoPopupService1.currentVideoUri));

                // The bar restarts at 0 of 100, the percent scale the seek listener works in.
                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                service.videoView.start();
                service.startProgressUpdates();
            } catch (Exception e) {
            }
        } else if (service.shuffleEnabled) {
            try {
                // On an empty list get(0) throws and the catch swallows it, leaving the index and
                // URIs unchanged.
                VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(0).path;
                service.playlistIndex = 0;
                VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;
                service.videoView.setVideoURI(Uri.parse(VideoPopupService1.currentVideoUri));

                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                service.videoView.start();
                service.startProgressUpdates();
            } catch (Exception e) {
            }
        }


        // The icon is set after the branches, so it shows pause only when playback continued.
        if (service.shuffleEnabled) {
            service.playButton.setBackgroundResource(R.drawable.pause_1);
        } else {
            service.playButton.setBackgroundResource(R.drawable.play_arrow);
        }
    }
}
