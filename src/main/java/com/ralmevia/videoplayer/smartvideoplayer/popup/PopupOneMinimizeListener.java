/*
 * Minimises the first popup. It saves the playback position and launchMode to static fields and
 * asks the service to show its notification. It then stops the service and detaches the window.
 * Everything after cancelling the hide task runs in one try, so a failure keeps the popup on
 * screen.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;
import android.widget.Toast;

final class PopupOneMinimizeListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOneMinimizeListener(VideoPopupService1 service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // Cancelled first so the hide task cannot touch views after the window is removed.
        service.hideHandler.removeCallbacks(service.hideRunnable);
        try {
            Toast.makeText(service, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();
            // launchMode 100 and the saved position record where playback stopped.
            VideoPopupService1.resumePosition = service.videoView.getCurrentPosition();
            VideoPopupService1.launchMode = 100;
            service.showPopupNotification();
            // stopSelf does not detach the overlay, so removeView follows.
            service.stopSelf();
            service.windowManager.removeView(service.popupView);
        } catch (Exception e) {
        }
    }
}
