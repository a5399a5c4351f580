package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.PrintStream;

final class CutClickListener implements View.OnClickListener {
    final MoreOptionsClickListener options;

    CutClickListener(MoreOptionsClickListener outer) {
        this.options = outer;
    }

    @Override
    public final void onClick(View view) {
        // currentIndex must be a valid index into videoList, or get throws before anything starts.
        String videoUri = String.valueOf(Uri.fromFile(new File(this.options.activity.videoList.get(this.options.activity.currentIndex).path)));
        Intent intent = new Intent(this.options.activity, EditVideoActivity.class);
        // The Uri is printed to standard output only as a trace; this does not affect the intent.
        PrintStream printStream = System.out;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MMMMMM===Path===>>>>>>");
        stringBuilder.append(videoUri);
        printStream.println(stringBuilder.toString());
        // The extra is a string, not a Uri object, which matches the getStringExtra read in
        // EditVideoActivity.
        intent.putExtra("pathvideo", videoUri);
        this.options.activity.startActivity(intent);
        // The options dialog closes only after the editor has been started.
        this.options.activity.popupWindow.dismiss();
    }
}
