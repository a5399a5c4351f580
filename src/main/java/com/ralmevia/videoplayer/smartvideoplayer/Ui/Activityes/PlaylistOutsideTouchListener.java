/*
 * Closes the video-list popup when a touch lands outside it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Touch interceptor for the video-list popup. ACTION_OUTSIDE (4) dismisses the popup and consumes
 * the touch. Other events return false so the popup handles them normally.
 */
final class PlaylistOutsideTouchListener implements View.OnTouchListener {
    final PlaylistClickListener playlist;
    final PopupWindow popupWindow;

    PlaylistOutsideTouchListener(PlaylistClickListener outer, PopupWindow popupWindow) {
        this.playlist = outer;
        this.popupWindow = popupWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_OUTSIDE reaches this interceptor only because PlaylistClickListener calls
        // setOutsideTouchable(true) on the popup.
        if (motionEvent.getAction() != 4) {
            return false;
        }
        // The isShowing check stops a later outside event from dismissing a popup that is already
        // closed.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        return true;
    }
}
