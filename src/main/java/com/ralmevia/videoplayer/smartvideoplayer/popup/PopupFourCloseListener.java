/*
 * Closes the VideoPopupService4 floating player and leaves playingUrl and the PopupModeActivity
 * marker as the back button does.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;

/**
 * Close button. Cancels the pending hide, clears playingUrl and updates the PopupModeActivity
 * marker before removing the window.
 */
final class PopupFourCloseListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourCloseListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // Removing the pending hide task first keeps hideControlsTask from running after the
        // window is removed.
        owner.hideHandler.removeCallbacks(owner.hideControlsTask);
        if (owner.isFullscreen) {
            owner.zoomController.hide();
        }
        VideoPopupService4.playingUrl = null;
        PopupModeActivity.popupFourMarker = 1;
        owner.windowManager.removeView(owner.popupView);
        owner.stopSelf();
    }
}
