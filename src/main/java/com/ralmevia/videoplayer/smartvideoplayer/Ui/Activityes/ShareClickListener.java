package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ShareClickListener implements View.OnClickListener {
    final MoreOptionsClickListener options;

    ShareClickListener(MoreOptionsClickListener outer) {
        this.options = outer;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        // currentIndex must be a valid position in videoList, or get throws before anything is
        // shared.
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.options.activity.videoList.get(this.options.activity.currentIndex).path)));
        this.options.activity.startActivity(Intent.createChooser(intent, "Share Video !!!"));
        this.options.activity.popupWindow.dismiss();
    }
}
