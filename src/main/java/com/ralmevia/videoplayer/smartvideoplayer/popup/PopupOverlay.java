/*
 * Adds an invisible, zero-sized window to the window manager and removes it again. The window asks
 * for landscape orientation and takes neither focus nor touches, so while it is attached it
 * carries an orientation request without getting in the way of input. The same view is added by
 * show and removed by hide, so hide belongs after a show that succeeded.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public final class PopupOverlay {
    private final WindowManager windowManager;
    private final View overlayView;

    public PopupOverlay(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.overlayView = new View(context);
    }

    public final void show() {
        try {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            // Because the window is neither focusable nor touchable, input goes to the windows
            // below it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.alpha = 0.0f;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // If addView throws, the exception is printed and the view stays detached, and hide
            // expects the view to be attached.
            windowManager.addView(overlayView, layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.overlayView.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        this.windowManager.removeView(this.overlayView);
    }
}
