package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists video files by name from the "Cut Video" folder on external storage. Each name is relative
 * to cutDirectory.
 */
public final class CutVideoAdapter extends RecyclerView.Adapter {
    /**
     * The trailing slash lets names append directly, so "a.mp4" becomes ".../Cut Video/a.mp4".
     */
    String cutDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cut Video/";
    File currentFile;
    ArrayList<String> fileNames = new ArrayList();
    String mimeType = "video/mp4";

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CutVideoViewHolder cutVideoViewHolder = (CutVideoViewHolder) holder;
        // The thumbnail is built on every bind on the calling thread. Kind 1 is MINI_KIND. The
        // call returns null when the file cannot be decoded.
        Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(this.cutDirectory + this.fileNames.get(i), 1);
        // Without a thumbnail, the image view is cleared, so a recycled row does not keep the
        // previous video's image.
        if (createVideoThumbnail != null) {
            cutVideoViewHolder.thumbView.setImageBitmap(createVideoThumbnail);
        } else {
            cutVideoViewHolder.thumbView.setImageDrawable(null);
        }
        cutVideoViewHolder.nameView.setText(this.fileNames.get(i));
        // Both listeners capture the index i from bind time.
        cutVideoViewHolder.mainLayout.setOnClickListener(new CutVideoAdapter$1(this, i));
        cutVideoViewHolder.menuButton.setOnClickListener(new CutVideoAdapter$2(this, cutVideoViewHolder, i));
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
        return new CutVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_video, viewGroup, false));
    }

    public static final class CutVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Static and reassigned by every holder constructor, so it holds the context of the most
         * recently created row view.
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
}
