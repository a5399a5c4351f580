/*
 * Reads activity.dialog only at tap time, so it closes whatever dialog is stored there at that
 * moment; each new details dialog overwrites the field before its own button can be pressed.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

/**
 * Cancel button of the info dialog. It dismisses the dialog stored in activity.dialog by the handler that built
 * it.
 */
final class DetailsCloseClickListener implements View.OnClickListener {
    final DetailsClickListener details;

    DetailsCloseClickListener(DetailsClickListener outer) {
        this.details = outer;
    }

    @Override
    public final void onClick(View view) {
        this.details.options.activity.dialog.dismiss();
    }
}
