package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.view.View;

/**
 * Asks for confirmation first. Yes goes to DeleteConfirmListener; No only cancels the dialog.
 */
final class DeleteClickListener implements View.OnClickListener {
    final VideoListFragment fragment;

    DeleteClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final void onClick(View v) {
        android.support.v7.app.b.a_2 alertDialogBuilder = new android.support.v7.app.b.a_2(this.fragment.c());
        alertDialogBuilder.a(" Delete ");
        alertDialogBuilder.b("Are you sure?");
        alertDialogBuilder.a("Yes", new DeleteConfirmListener(this));
        alertDialogBuilder.b("No", new DeleteCancelListener(this));
        alertDialogBuilder.a().show();
    }
}
