/*
 * Handles the No button of the delete confirmation that DeleteClickListener builds; onClick only
 * cancels the dialog, so the selection and the video list stay as they were.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
