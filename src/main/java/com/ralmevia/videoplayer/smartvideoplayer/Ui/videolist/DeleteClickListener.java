/*
 * Opens a Yes/No confirmation when the fragment's delete button is tapped. Yes goes to
 * DeleteConfirmListener, which does the deleting, and No goes to DeleteCancelListener.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final VideoListFragment fragment;

    DeleteClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final void onClick(View v) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this.fragment.getActivity());
        alertDialogBuilder.setTitle(" Delete ");
        alertDialogBuilder.setMessage("Are you sure?");
        // Both button listeners get this instance so they can reach the fragment through its
        // fragment field.
        alertDialogBuilder.setPositiveButton("Yes", new DeleteConfirmListener(this));
        alertDialogBuilder.setNegativeButton("No", new DeleteCancelListener(this));
        alertDialogBuilder.create().show();
    }
}
