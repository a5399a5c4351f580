/*
 * Toggles the fourth popup's window between a fixed popup size and a size that spans the screen.
 * It edits owner.layoutParams and applies it through windowManager.updateViewLayout.
 * owner.isFullscreen records which state is showing, and the zoom controller and the button icon
 * switch along with it. The restored size depends on whether owner.videoWidth exceeds
 * owner.videoHeight.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.os.Build;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Fullscreen toggle. Leaving fullscreen restores the same portrait or landscape sizes that
 * onPrepared chose.
 */
final class PopupFourFullscreenListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourFullscreenListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // Each branch flips isFullscreen first, so every tap alternates between the two layouts.
        if (owner.isFullscreen) {
            owner.isFullscreen = false;
            owner.zoomController.hide();
            owner.fullscreenButton.setBackgroundResource(R.drawable.scale);
            // A square video, with width equal to height, counts as portrait and gets the 225×330
            // dp box.
            if (owner.videoWidth <= owner.videoHeight) {
                owner.layoutParams.width = owner.dpToPx(225);
                owner.layoutParams.height = owner.dpToPx(330);
                owner.windowManager.updateViewLayout(owner.popupView, owner.layoutParams);
            } else {
                // Landscape videos get 300×210 dp below API 14 and 310×200 dp from 14 on.
                if (Build.VERSION.SDK_INT < 14) {
                    owner.layoutParams.width = owner.dpToPx(300);
                    owner.layoutParams.height = owner.dpToPx(210);
                    owner.windowManager.updateViewLayout(owner.popupView, owner.layoutParams);
                } else {
                    owner.layoutParams.width = owner.dpToPx(310);
                    owner.layoutParams.height = owner.dpToPx(200);
                    owner.windowManager.updateViewLayout(owner.popupView, owner.layoutParams);
                }
            }
        } else {
            owner.isFullscreen = true;
            owner.zoomController.show();
            // The surface takes the screen size unswapped, while the window below uses the axes
            // swapped.
            owner.videoView.setSurfaceSize(owner.screenWidth, owner.screenHeight);
            // On a 1080×1920 screen at density 3, this gives height 1080 − 60 = 1020 and width
            // 1920.
            owner.layoutParams.height = owner.screenWidth - owner.dpToPx(20);
            owner.layoutParams.width = owner.screenHeight;
            owner.fullscreenButton.setBackgroundResource(R.drawable.screen_zoomout2);
            owner.windowManager.updateViewLayout(owner.popupView, owner.layoutParams);
        }
    }
}
