/*
 * Moves the floating window with the finger. Every event first goes to the owner's gesture and
 * scale detectors. A down stores the window position and the raw touch point, and each move sets
 * params.x/y to that position plus the finger's travel and applies it through
 * owner.windowManager.updateViewLayout. Returning false passes each event on to the view's
 * onTouchEvent, so move events keep arriving only if that handler consumes the down.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Drags the popup. params is the same object as owner.layoutParams, so pinch and fullscreen sizes
 * and the position stay in one set of params.
 */
final class PopupFourDragListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates captured at down. The casts at each move truncate toward zero.
     */
    double touchStartX;
    double touchStartY;
    double startLayoutX;
    double startLayoutY;
    final VideoPopupService4 owner;
    WindowManager.LayoutParams params;


    PopupFourDragListener(VideoPopupService4 service) {
        owner = service;
        // params is captured once here, so owner.layoutParams must be set before this listener is
        // built. A later reassignment of that field would not reach params.
        this.params = owner.layoutParams;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event first, so taps and pinches are recognised alongside
        // dragging.
        owner.gestureDetector.onTouchEvent(event);
        owner.scaleDetector.onTouchEvent(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // The start values are taken only at down, so every move is computed from the
                // gesture start and rounding does not build up.
                startLayoutX = params.x;
                startLayoutY = params.y;
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();

                break;

            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the start offset plus the raw screen delta. Raw coordinates
                // do not shift as the window moves; for example, a start x of 40 with the finger
                // going from 300 to 360 gives x = 100.
                params.x = (int) (startLayoutX + (event.getRawX() - touchStartX));
                params.y = (int) (startLayoutY + (event.getRawY() - touchStartY));

                // popupView must still be attached to windowManager, or updateViewLayout throws.
                owner.windowManager.updateViewLayout(owner.popupView, params);

                break;
        }

        return false;
    }
}
