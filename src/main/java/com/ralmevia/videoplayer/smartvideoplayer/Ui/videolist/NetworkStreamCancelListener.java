/*
 * Closes the network-stream dialog when its Cancel button is tapped; onClick only dismisses the
 * dialog, so the entered URL is dropped with it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.app.Dialog;
import android.view.View;

final class NetworkStreamCancelListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final Dialog dialog;

    NetworkStreamCancelListener(VideoListFragment videoListFragment, Dialog dialog) {
        this.fragment = videoListFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
