/*
 * Closes the first popup. It cancels the pending hide and hides the zoom helper if shown. It
 * resets the PopupModeActivity slot fields and the static lastVideoUri, then detaches the window
 * and stops the service.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;

final class PopupOneCloseListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOneCloseListener(VideoPopupService1 service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // The hide timer is cancelled first so it does not toggle views after the window is
        // removed.
        service.hideHandler.removeCallbacks(service.hideRunnable);
        if (service.zoomed)
            service.zoomHelper.hide();
        PopupModeActivity.popupOneAvailable = true;
        // A null lastVideoUri makes the error path and the sound button reload nothing from this
        // session.
        VideoPopupService1.lastVideoUri = null;
        PopupModeActivity.popupOneMarker = 2;
        // The error listener's final branch makes the same three PopupModeActivity updates, so
        // either exit frees the slot.
        PopupModeActivity.popupCount--;
        // Both calls are needed, because stopping the service leaves the overlay attached.
        service.windowManager.removeView(service.popupView);
        service.stopSelf();
    }
}
