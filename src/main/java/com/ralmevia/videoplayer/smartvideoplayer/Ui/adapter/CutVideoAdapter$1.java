package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays a tapped cut video in VideoPlayActivity, passing its full path as VURL with type "URL".
 */
final class CutVideoAdapter$1 implements View.OnClickListener {
    final CutVideoAdapter adapter;
    final int position;

    CutVideoAdapter$1(CutVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // fileNames must still hold an entry at the bind-time position, or get throws.
        String path = adapter.cutDirectory + adapter.fileNames.get(position);
        adapter.currentFile = new File(path);
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(Arrays.asList(new File[]{adapter.currentFile}));
        // Starts the activity from the static context of the last created holder.
        Intent intent = new Intent(CutVideoAdapter.CutVideoViewHolder.appContext, VideoPlayActivity.class);
        System.out.println("PPPPPP--------pos------>>>>>" + position);
        intent.putExtra("VURL", path);
        System.out.println("PPPPPP--------VURL------>>>>>" + path);
        intent.putExtra("type", "URL");
        CutVideoAdapter.CutVideoViewHolder.appContext.startActivity(intent);
    }
}
