/*
 * Toggles the first popup's window between its fixed popup size and a size that fills the screen.
 * It edits service.layoutParams and applies it through windowManager.updateViewLayout.
 * service.zoomed tracks the state and picks the branch, and the zoom helper and button icon switch
 * with it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.os.Build;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOneFullscreenListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOneFullscreenListener(VideoPopupService1 service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // Un-zooming restores the same orientation-based sizes that onPrepared uses in
        // onStartCommand.
        if (service.zoomed) {
            service.zoomed = false;
            service.zoomHelper.hide();
            service.fullscreenButton.setBackgroundResource(R.drawable.scale);
            // Only a video wider than tall counts as landscape; equal sides fall to the portrait
            // 225×330 dp box. videoHeight is read from the static field, videoWidth from the
            // instance.
            if (service.videoWidth > VideoPopupService1.videoHeight) {
                // The landscape size depends on API level: 300×210 dp below 14, 310×200 dp from
                // 14.
                if (Build.VERSION.SDK_INT < 14) {
                    service.layoutParams.width = service.dpToPx(300);
                    service.layoutParams.height = service.dpToPx(210);
                    service.windowManager.updateViewLayout(service.popupView, service.layoutParams);
                } else {
                    service.layoutParams.width = service.dpToPx(310);
                    service.layoutParams.height = service.dpToPx(200);
                    service.windowManager.updateViewLayout(service.popupView, service.layoutParams);
                }
            } else {
                service.layoutParams.width = service.dpToPx(225);
                service.layoutParams.height = service.dpToPx(330);
                service.windowManager.updateViewLayout(service.popupView, service.layoutParams);}
        } else {
            service.zoomed = true;
            service.zoomHelper.show();
            // The video surface takes the screen size unswapped, while the window below uses the
            // axes swapped.
            service.videoView.setSurfaceSize(service.screenWidth, service.screenHeight);
            // The screen size read in onCreate is used with its axes swapped. A 1080×1920 screen
            // at density 2 gives a window 1920 wide and 1040 high.
            service.layoutParams.height = service.screenWidth - service.dpToPx(20);
            service.layoutParams.width = service.screenHeight;
            service.fullscreenButton.setBackgroundResource(R.drawable.screen_zoomout2);
            // Applied last, after both dimensions and the icon are set, so one layout update
            // carries the final size.
            service.windowManager.updateViewLayout(service.popupView, service.layoutParams);
        }
    }
}
