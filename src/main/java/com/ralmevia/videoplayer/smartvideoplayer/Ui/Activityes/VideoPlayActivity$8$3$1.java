package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

/**
 * Cancel button of the info dialog. It dismisses the infoDialog stored (as dialog) by the handler that built
 * it.
 */
final class VideoPlayActivity$8$3$1 implements View.OnClickListener {
    final VideoPlayActivity$8$3 this$2;

    VideoPlayActivity$8$3$1(VideoPlayActivity$8$3 outer) {
        this.this$2 = outer;
    }

    @Override
    public final void onClick(View view) {
        this.this$2.this$1.activity.dialog.dismiss();
    }
}
