package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Touch interceptor for the video-list popup. ACTION_OUTSIDE (4) dismisses the popup and consumes
 * the touch. Other events return false so the popup handles them normally.
 */
final class VideoPlayActivity$8$6$1 implements View.OnTouchListener {
    final VideoPlayActivity$8$6 this$2;
    final PopupWindow val$popupWindow;

    VideoPlayActivity$8$6$1(VideoPlayActivity$8$6 outer, PopupWindow popupWindow) {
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
