/*
 * Moves the first popup window by dragging, after passing every touch to the service's gesture and
 * scale detectors. The new position is the window's x and y captured at ACTION_DOWN plus the raw
 * finger offset, and each move is applied with updateViewLayout.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class PopupOneDragListener implements View.OnTouchListener {
    /**
     * This is the service's own layoutParams object, so dragging and resizing edit the same
     * params.
     */
    WindowManager.LayoutParams params;
    /**
     * Window position captured at ACTION_DOWN, kept as a double so the offset math stays in
     * floating point until the cast.
     */
    double startX;
    double startY;
    /**
     * Raw finger coordinates captured at ACTION_DOWN.
     */
    double downRawX;
    double downRawY;
    final VideoPopupService1 service;

    PopupOneDragListener(VideoPopupService1 service) {
        this.service = service;
        params = service.layoutParams;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, including the ones that drag, so gestures and pinches
        // work on the same view.
        service.gestureDetector.onTouchEvent(event);
        service.scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                // Raw screen coordinates are used because the view moves with the finger. Start x
                // 40, down at 500, move to 560 gives x 100.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                params.x = (int) (startX + ((event.getRawX() - downRawX)));
                params.y = (int) (startY + ((event.getRawY() - downRawY)));
                service.windowManager.updateViewLayout(service.popupView, params);
                break;
        }
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }
}
