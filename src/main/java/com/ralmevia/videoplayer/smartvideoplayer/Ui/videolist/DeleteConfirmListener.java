/*
 * Deletes the videos selected in the shared adapter once the user confirms. It reads the adapter's
 * selectedItems and deletes each chosen file's media store row by path. It then drops that entry
 * from the static VideoListFragment.files list and starts MediaScanService with a fresh
 * ResultHandler, so the fragment hears back. Afterwards it hides the bottom toolbar. It then
 * either clears the selection and shows a toast, or pops the fragment off the back stack when no
 * files remain.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.AppController;
import com.ralmevia.videoplayer.smartvideoplayer.Services.MediaScanService;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        int i;
        boolean failed = false;
        // Selection mode ends before any work is done, whatever the outcome below.
        MainActivity.isVideoSelected = false;
        SparseBooleanArray checked = VideoListFragment.adapter.selectedItems;
        int[] val = new int[checked.size()];
        ArrayList<VideoData> listItems = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Collects the positions marked true; each position indexes the static files list as it
        // stood before any removal.
        for (i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                val[i] = checked.keyAt(i);
                stringBuilder.append(checked.keyAt(i));
                stringBuilder.append(":");
                listItems.add(VideoListFragment.files.get(val[i]));
                String.valueOf(VideoListFragment.files.get(val[i]).path);
            }
        }
        // When the selection count equals the list size, every row is going away, so the
        // fragment's group is cleared; onCreateView then treats an empty group as 0.
        if (checked.size() == VideoListFragment.files.size()) {
            this.parent.fragment.group = "";
        }
        // Positions are read from this copy because the static list shrinks as items are removed.
        // For example, when deleting positions 1 and 3 out of five items, removing item 1 from the
        // live list moves old item 3 to index 2, while the copy still holds it at 3.
        ArrayList<VideoData> files = new ArrayList<>();
        files.addAll(VideoListFragment.files);
        for (i = 0; i < val.length; i++) {
            VideoData moveItem = new VideoData();
            moveItem = (VideoData) files.get(val[i]);
            // An exception for one file (for example the media store refusing the delete) keeps
            // that list entry, since its file remains. The loop goes on with the next item.
            try {
                File videoFile = new File(files.get(val[i]).path);
                // Only an existing regular file has its media store row deleted; a missing path
                // goes straight on to removing the list entry.
                if (videoFile.exists() && videoFile.isFile()) {
                    String path = files.get(val[i]).path;
                    File fileToDelete = new File(path);
                    ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
                    try {
                        // The canonical path resolves symbolic links and ".." parts, which may
                        // match the stored _data value; if resolving throws, the absolute path is
                        // used instead.
                        path = fileToDelete.getCanonicalPath();
                    } catch (Exception e2) {
                        path = fileToDelete.getAbsolutePath();
                    }
                    // delete the media store entry, retrying with the absolute path if the canonical one matched nothing
                    Uri uri = MediaStore.Files.getContentUri("external");
                    if (resolver.delete(uri, "_data=?", new String[]{path}) == 0 && !fileToDelete.getAbsolutePath().equals(path)) {
                        resolver.delete(uri, "_data=?", new String[]{fileToDelete.getAbsolutePath()});
                    }
                }
            } catch (Exception e) {
                failed = true;
                continue;
            }
            // remove matches by equals against the object taken from the copy, which holds the
            // same references as the live list.
            VideoListFragment.files.remove(moveItem);
        }
        // The handler is stored on the fragment before the scan starts; its onReceiveResult clears
        // the selection when the scan reports code 11 with an empty list.
        this.parent.fragment.receiver = this.parent.fragment.new ResultHandler(new Handler());
        // Any failure to start the rescan service is swallowed, so the toolbar and list handling
        // below still run.
        try {
            Intent intent = new Intent(this.parent.fragment.getActivity(), MediaScanService.class);
            intent.putExtra("receiver", this.parent.fragment.receiver);
            intent.putExtra("action", "Album");
            this.parent.fragment.getActivity().startService(intent);
        } catch (Exception e3) {
        }
        this.parent.fragment.bottomToolbar.setVisibility(View.GONE);
        // With files left the fragment stays open, and the toast reports failure if any single
        // delete threw.
        if (VideoListFragment.files.size() > 0) {
            VideoListFragment.adapter.clearSelection();
            Toast.makeText(this.parent.fragment.getActivity(), failed ? "Delete Failed !!!" : "Delete Successfully !!!", Toast.LENGTH_SHORT).show();
            Random r = new Random();
            // nextInt(3) gives 0, 1 or 2, so the interstitial ad shows for 0 and 2, two times in
            // three.
            int i1 = r.nextInt(3);
            if (i1 != 1) {
                AdsManager.showInterstitialAd(this.parent.fragment.getActivity());
                return;
            }
            return;
        }
        // An emptied list leaves nothing to show, so the fragment is popped without clearing the
        // selection or showing a toast.
        this.parent.fragment.getFragmentManager().popBackStack();
    }
}
