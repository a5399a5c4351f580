package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

/**
 * Cancel button of the info dialog. It dismisses the infoDialog stored (as dialog) by the handler that built
 * it.
 */
final class DetailsCloseClickListener implements View.OnClickListener {
    final DetailsClickListener this$2;

    DetailsCloseClickListener(DetailsClickListener outer) {
        this.this$2 = outer;
    }

    @Override
    public final void onClick(View view) {
        this.this$2.this$1.activity.dialog.dismiss();
    }
}
