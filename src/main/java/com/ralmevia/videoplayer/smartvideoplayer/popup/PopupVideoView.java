package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.widget.VideoView;

public final class PopupVideoView extends VideoView {
    public final void setSurfaceSize(int width, int height) {
        // Fixes the surface buffer at this size, whatever the view's laid-out size.
        this.getHolder().setFixedSize(width, height);
    }

    protected PopupVideoView() {
        super(null);
    }
}
