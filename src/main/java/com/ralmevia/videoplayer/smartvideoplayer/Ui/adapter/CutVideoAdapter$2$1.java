package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs the share, delete or play action for one cut video file.
 */
final class  CutVideoAdapter$2$1 implements PopupMenu.OnMenuItemClickListener {

    final CutVideoAdapter$2 owner;

      CutVideoAdapter$2$1(CutVideoAdapter$2 _owner) {owner = _owner;}


    public boolean onMenuItemClick(MenuItem item) {
    // pos is the index captured when the row was bound.
    int pos=owner.position;
        switch (item.getItemId()) {
            case R.id.menu_item_sre:
                owner.adapter.currentFile = new File(owner.adapter.cutDirectory + owner.adapter.fileNames.get(pos));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(owner.adapter.currentFile));
                CutVideoAdapter.CutVideoViewHolder.appContext.startActivity(Intent.createChooser(sharingIntent, "share:"));
                return true;
            case R.id.menu_item_del:
                CutVideoAdapter cutVideoAdapter = owner.adapter;
                int i = pos;
                Context appContext = CutVideoAdapter.CutVideoViewHolder.appContext;
                new StringBuilder("deleteRingtone ").append(cutVideoAdapter.cutDirectory).append(cutVideoAdapter.fileNames.get(i));
                File file = new File(cutVideoAdapter.cutDirectory + cutVideoAdapter.fileNames.get(i));
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(cutVideoAdapter.cutDirectory + cutVideoAdapter.fileNames.get(i));
                if (file2.exists()) {
                    file2.delete();
                }
                // All rows are rebound, so their listeners take the new positions.
                cutVideoAdapter.fileNames.remove(i);
                cutVideoAdapter.notifyDataSetChanged();
                Toast.makeText(appContext, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                // Scans the deleted path so the media store can drop its entry. The completion
                // callback does nothing.
                MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath().toString()}, null, new CutVideoAdapter$3(cutVideoAdapter));
                return true;
            case R.id.menu_item_play:
                // Same playback launch as tapping the row.
                String path = owner.adapter.cutDirectory + owner.adapter.fileNames.get(pos);
                owner.adapter.currentFile = new File(path);
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(Arrays.asList(new File[]{owner.adapter.currentFile}));
                Intent intent = new Intent(CutVideoAdapter.CutVideoViewHolder.appContext, VideoPlayActivity.class);
                System.out.println("PPPPPP--------pos------>>>>>" + pos);
                intent.putExtra("VURL", path);
                System.out.println("PPPPPP--------VURL------>>>>>" + path);
                intent.putExtra("type", "URL");
                CutVideoAdapter.CutVideoViewHolder.appContext.startActivity(intent);
                return true;
        }
        // Other menu ids return false so the event is not consumed.
        return false;


    }
}
