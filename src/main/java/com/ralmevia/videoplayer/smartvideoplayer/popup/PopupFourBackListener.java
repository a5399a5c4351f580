/*
 * Handles the back button of the VideoPopupService4 floating window. It resets the shared static
 * playingUrl and the PopupModeActivity marker, starts MainActivity in a new task, stops the
 * service and removes the window.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Intent;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;

/**
 * Opens the main screen and closes the popup, clearing playingUrl and the marker as the close
 * button does. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
 */
final class PopupFourBackListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourBackListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        VideoPopupService4.playingUrl = null;
        PopupModeActivity.popupFourMarker = 1;
        Intent intent = new Intent(owner, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
        owner.stopSelf();
        // stopSelf only schedules the stop, so the window is still attached when removeView runs.
        owner.windowManager.removeView(owner.popupView);
    }
}
