/*
 * Steps the popup player back one entry in the shared recent-videos list, wrapping from the first
 * entry to the last. It reads and writes the service's playlist index and playback mode and the
 * static current and last video URIs. It then reloads the video view, resets the seek bar and
 * restarts the progress updates.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOnePreviousListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOnePreviousListener(VideoPopupService1 service) {
        this.service = service;
    }

    public final void onClick(View v) {
        // After a playback error, playbackMode is 2, and the next press steps back two entries:
        // index 3 becomes 2, then plays entry 1. Later presses step back one.
        if (service.playbackMode == 2) {
            service.playlistIndex--;
            service.playbackMode = 1;
        }
        if (service.playlistIndex > 0) {
            try {
                // The path is fetched before the index is decremented, so an out-of-range get
                // throws and leaves the index untouched; from index 2 this plays entry 1 and sets
                // the index to 1.
                VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(service.playlistIndex - 1).path;
                service.playlistIndex--;
                // lastVideoUri is what the sound toggle reloads, so it must follow every track
                // change.
                VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;
                service.videoView.setVideoURI(Uri.parse(VideoPopupService1.currentVideoUri));

                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                service.videoView.start();
                service.playButton.setBackgroundResource(R.drawable.pause_1);
                service.startProgressUpdates();
            } catch (Exception e) {
            }
        } else {
            try {
                // Index 0 or below wraps to the last entry.
                VideoPopupService1.lastVideoUri = (VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(VideoApp.recentVideos.size() - 1).path);
                service.videoView.setVideoURI(Uri.parse(VideoPopupService1.currentVideoUri));

                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                service.videoView.start();
                service.startProgressUpdates();
                // The index is set only after playback starts, so an exception leaves the old
                // index.
                service.playlistIndex = VideoApp.recentVideos.size() - 1;
            } catch (Exception e) {
            }
        }
    }
}
