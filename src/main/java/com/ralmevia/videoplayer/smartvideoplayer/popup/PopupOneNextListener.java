/*
 * Advances the first popup to the next entry of VideoApp.recentVideos through
 * service.playlistIndex, which the completion and error listeners also move. Each step writes the
 * static currentVideoUri and lastVideoUri and loads the new URI. It then resets the seek bar to 0
 * of 100, shows the pause icon and restarts the progress updates.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.net.Uri;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOneNextListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOneNextListener(VideoPopupService1 service) {
        this.service = service;
    }

    public final void onClick(View v) {
        // Plays the next entry and wraps to index 0 after the last one. For example, with 3
        // videos, index 2 goes to 0.
        if (service.playlistIndex < VideoApp.recentVideos.size() - 1) {
            try {
                VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(service.playlistIndex + 1).path;
                // The index moves only after get succeeds, so a failed lookup leaves it unchanged.
                service.playlistIndex++;
                // lastVideoUri is kept equal to currentVideoUri on every move, as in the
                // completion and error listeners.
                VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;
                service.videoView.setVideoURI(Uri.parse(VideoPopupService1.currentVideoUri));

                service.seekBar.setProgress(0);
                service.seekBar.setMax(100);
                // Pause is shown because playback starts right after.
                service.playButton.setBackgroundResource(R.drawable.pause_1);
                service.videoView.start();
                service.startProgressUpdates();
            } catch (Exception e) {
            }
        } else if (!VideoApp.recentVideos.isEmpty()) {
            // An empty list has nothing to wrap to, so the press does nothing.
            VideoPopupService1.currentVideoUri = VideoApp.recentVideos.get(0).path;
            // The index is reset before the URI is loaded; with a non-empty list, get(0) above
            // cannot fail.
            service.playlistIndex = 0;
            service.videoView.setVideoURI(Uri.parse(VideoPopupService1.currentVideoUri));
            VideoPopupService1.lastVideoUri = VideoPopupService1.currentVideoUri;

            service.seekBar.setProgress(0);
            service.seekBar.setMax(100);
            service.playButton.setBackgroundResource(R.drawable.pause_1);
            service.videoView.start();
            service.startProgressUpdates();
        }
    }
}
