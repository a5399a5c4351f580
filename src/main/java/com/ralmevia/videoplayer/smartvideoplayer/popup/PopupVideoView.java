/*
 * A VideoView subclass whose only addition is pinning the underlying surface to a fixed pixel
 * size.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class PopupVideoView extends VideoView {
    /**
     * Hands the size to the SurfaceHolder, so the surface buffer keeps these dimensions whatever
     * the view's layout size is.
     */
    public final void setSurfaceSize(int width, int height) {
        this.getHolder().setFixedSize(width, height);
    }

    public PopupVideoView(Context context) {
        super(context);
    }

    public PopupVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
