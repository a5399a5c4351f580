package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.widget.VideoView;

public final class PopupVideoPlayerView extends VideoView {
    /**
     * Fixes the surface buffer at this size, whatever the view's laid-out size.
     */
    public final void setSurfaceSize(int width, int height) {
        this.getHolder().setFixedSize(width, height);
    }

    protected PopupVideoPlayerView() {
        super(null);
    }
}
