/*
 * A VideoView subclass that lets callers fix the drawing surface at a given pixel size through its
 * SurfaceHolder.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class PopupVideoPlayerView extends VideoView {
    /**
     * Passes width and height straight to setFixedSize, which replaces the size the layout would
     * give the surface.
     */
    public final void setSurfaceSize(int width, int height) {
        this.getHolder().setFixedSize(width, height);
    }

    public PopupVideoPlayerView(Context context) {
        super(context);
    }

    public PopupVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
