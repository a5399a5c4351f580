package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ShareClickListener implements View.OnClickListener {
    final MoreOptionsClickListener this$1;

    ShareClickListener(MoreOptionsClickListener outer) {
        this.this$1 = outer;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.this$1.activity.videoList.get(this.this$1.activity.currentIndex).path)));
        this.this$1.activity.startActivity(Intent.createChooser(intent, "Share Video !!!"));
        // The options dialog closes after the chooser has been launched.
        this.this$1.activity.popupWindow.dismiss();
    }
}
