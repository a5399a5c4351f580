package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Touch interceptor for the video-list popup. ACTION_OUTSIDE (4) dismisses the popup and consumes
 * the touch. Other events return false so the popup handles them normally.
 */
final class PlaylistOutsideTouchListener implements View.OnTouchListener {
    final PlaylistClickListener this$2;
    final PopupWindow val$popupWindow;

    PlaylistOutsideTouchListener(PlaylistClickListener outer, PopupWindow popupWindow) {
        this.this$2 = outer;
        this.val$popupWindow = popupWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != 4) {
            return false;
        }
        if (this.val$popupWindow != null && this.val$popupWindow.isShowing()) {
            this.val$popupWindow.dismiss();
        }
        return true;
    }
}
