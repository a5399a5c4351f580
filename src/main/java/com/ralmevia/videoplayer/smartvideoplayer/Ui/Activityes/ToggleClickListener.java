/*
 * Handles taps on the play overlay. It flips overlayHidden and hides or shows the overlay to
 * match, so the flag and the view change together before togglePlayback runs on EditVideoActivity.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final VideoPreparedListener preparedListener;

    ToggleClickListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void onClick(View view) {
        if (this.preparedListener.activity.overlayHidden) {
            preparedListener.activity.playOverlay.setVisibility(View.VISIBLE);
            preparedListener.activity.overlayHidden = false;
        } else {
            preparedListener.activity.playOverlay.setVisibility(View.GONE);
            preparedListener.activity.overlayHidden = true;
        }
        preparedListener.activity.togglePlayback();
    }
}
