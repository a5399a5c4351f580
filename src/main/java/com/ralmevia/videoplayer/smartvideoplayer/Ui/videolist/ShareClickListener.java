package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.io.File;
import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener {
    final VideoListFragment fragment;

    ShareClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final void onClick(View v) {
        SparseBooleanArray checked = VideoListFragment.adapter.selectedItems;
        int[] val = new int[checked.size()];
        ArrayList<VideoData> listItems = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                val[i] = checked.keyAt(i);
                stringBuilder.append(checked.keyAt(i));
                stringBuilder.append(":");
                listItems.add(VideoListFragment.files.get(i));
            }
        }
        Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
        shareIntent.setType("video/*");
        int i = 0;
        ArrayList<Uri> files = new ArrayList<>();
        while (i < val.length) {
            // The path is looked up by the selected position held in val, not by the loop counter.
            String file = VideoListFragment.files.get(val[i]).path;
            Uri uri = Uri.fromFile(new File(file));
            files.add(uri);
            String.valueOf(uri);
            // The same growing list is put as the stream extra on every pass, so after the loop
            // the extra holds every Uri added.
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
            i++;
        }
        this.fragment.getActivity().startActivity(Intent.createChooser(shareIntent, "share Video!"));
        VideoListFragment.adapter.clearSelection();
        this.fragment.getActivity();
        this.fragment.updateBottomToolbar();
    }
}
