/*
 * Lists video files by name from a fixed "Cut Video" folder on external storage, showing a
 * thumbnail and the name for each. Every path is built as cutDirectory plus the name at a position
 * in fileNames, which is the caller's list and is edited in place on delete. Row taps open
 * VideoPlayActivity with the path, and the overflow button opens a popup with share, delete and
 * play, all launched through the static context that the newest view holder stored. The listeners
 * are separate static classes that keep the adapter and the position captured at bind time.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class CutVideoAdapter extends RecyclerView.Adapter {
    /**
     * The trailing slash lets a bare file name be appended to form a full path.
     */
    String cutDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cut Video/";
    /**
     * Rewritten by each play or share action just before it is used.
     */
    File currentFile;
    /**
     * Names relative to cutDirectory; the constructor replaces this empty list with the caller's,
     * so removals here also change the caller's list.
     */
    ArrayList<String> fileNames = new ArrayList();
    String mimeType = "video/mp4";

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CutVideoViewHolder cutVideoViewHolder = (CutVideoViewHolder) holder;
        // The thumbnail is built on every bind on the calling thread. The
        // call returns null when the file cannot be decoded.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(this.cutDirectory + this.fileNames.get(i), MediaStore.Video.Thumbnails.MINI_KIND);
        // Without a thumbnail, the image view is cleared, so a recycled row does not keep the
        // previous video's image.
        if (thumbnail != null) {
            cutVideoViewHolder.thumbView.setImageBitmap(thumbnail);
        } else {
            cutVideoViewHolder.thumbView.setImageDrawable(null);
        }
        // The label is the file name as stored, without the folder.
        cutVideoViewHolder.nameView.setText(this.fileNames.get(i));
        // New listeners are made on every bind, so each carries this row's current position.
        cutVideoViewHolder.mainLayout.setOnClickListener(new PlayClickListener(this, i));
        cutVideoViewHolder.menuButton.setOnClickListener(new MenuClickListener(this, cutVideoViewHolder, i));
    }

    public CutVideoAdapter(ArrayList<String> arrayList) {
        this.fileNames = arrayList;
    }

    public final int getItemCount() {
        return this.fileNames.size();
    }

    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row keeps the layout parameters
        // from its XML.
        return new CutVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_video, viewGroup, false));
    }

    /**
     * Its onClick and onLongClick only read the adapter position; row taps and the menu button are
     * handled by the listeners set in onBindViewHolder.
     */
    public static final class CutVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Shared by all holders and overwritten by each new one; the listeners start activities
         * and build the popup with it, so at least one holder must exist before any click.
         */
        public static Context appContext;
        FrameLayout mainLayout;
        TextView nameView;
        ImageView thumbView;
        ImageView menuButton;

        CutVideoViewHolder(View view) {
            super(view);
            this.mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            this.nameView = (TextView) view.findViewById(R.id.video_name);
            this.thumbView = (ImageView) view.findViewById(R.id.video_photo);
            this.menuButton = (ImageView) view.findViewById(R.id.menu_more_item_video);
            appContext = view.getContext();
        }

        public final void onClick(View view) {
            getAdapterPosition();
        }

        public final boolean onLongClick(View view) {
            getAdapterPosition();
            return true;
        }
    }

    /**
     * Opens the player for one file: the path goes in the "VURL" extra with "type" set to "URL".
     */
    static final class PlayClickListener implements View.OnClickListener {
        final CutVideoAdapter adapter;
        final int position;

        PlayClickListener(CutVideoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public final void onClick(View view) {
            String path = adapter.cutDirectory + adapter.fileNames.get(position);
            adapter.currentFile = new File(path);
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(Arrays.asList(new File[]{adapter.currentFile}));
            Intent intent = new Intent(CutVideoAdapter.CutVideoViewHolder.appContext, VideoPlayActivity.class);
            System.out.println("PPPPPP--------pos------>>>>>" + position);
            intent.putExtra("VURL", path);
            System.out.println("PPPPPP--------VURL------>>>>>" + path);
            intent.putExtra("type", "URL");
            CutVideoAdapter.CutVideoViewHolder.appContext.startActivity(intent);
        }
    }

    /**
     * Shows the overflow popup anchored to the tapped button; the MyPopupMenu theme is applied
     * through the wrapper context.
     */
    static final class MenuClickListener implements View.OnClickListener {
        final CutVideoAdapter adapter;
        final CutVideoAdapter.CutVideoViewHolder holder;
        final int position;

        MenuClickListener(CutVideoAdapter adapter, CutVideoAdapter.CutVideoViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        public final void onClick(View view) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(CutVideoAdapter.CutVideoViewHolder.appContext, R.style.MyPopupMenu);
            PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, view);
            popupMenu.inflate(R.menu.popup_item_video);
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popupMenu.show();
        }
    }

    /**
     * Handles the popup choice for owner.position: share sends a file URI to a chooser, delete
     * removes the file and its name, and play does what a row tap does. It returns true for these
     * three items and false for any other, so the menu can pass that one on.
     */
    static final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        final MenuClickListener owner;

        MenuItemClickListener(MenuClickListener owner) {this.owner = owner;}


        public boolean onMenuItemClick(MenuItem item) {
        int pos=owner.position;
            switch (item.getItemId()) {
                case R.id.menu_item_sre:
                    owner.adapter.currentFile = new File(owner.adapter.cutDirectory + owner.adapter.fileNames.get(pos));
                    // ACTION_SEND with a video type and the file in EXTRA_STREAM; the chooser lets
                    // the user pick the receiving app.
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
                    // If nothing exists at the path, mkdirs creates a directory there, which the
                    // next check finds and deletes, so either way nothing is left at that path
                    // afterwards.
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
                    // The scan runs on the deleted path so the media store can update its entry
                    // for it; the completion callback runs no code.
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath().toString()}, null, new ScanCompletedListener(cutVideoAdapter));
                    return true;
                case R.id.menu_item_play:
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
            return false;


        }
    }

    /**
     * Completion callback for the media scan; it keeps the adapter but does nothing when the scan
     * finishes.
     */
    static final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        final CutVideoAdapter adapter;

        ScanCompletedListener(CutVideoAdapter adapter) {
            this.adapter = adapter;
        }

        public final void onScanCompleted(String str, Uri uri) {
        }
    }
}
