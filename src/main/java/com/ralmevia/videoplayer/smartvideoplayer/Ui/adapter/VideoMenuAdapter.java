/*
 * Backs a ListView of VideoData, with one row per video showing its title, a formatted duration
 * and a thumbnail loaded by Glide. Rows are recycled through the view's tag, which holds a
 * MenuViewHolder. Tapping a row starts VideoPlayActivity with the whole list, the tapped index and
 * the group id read from the hosting context, which must therefore be a VideoPlayActivity.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public final class VideoMenuAdapter extends BaseAdapter {
    Context context;
    ArrayList<VideoData> data;

    public VideoMenuAdapter(Context context, ArrayList<VideoData> arrayList) {
        this.context = context;
        this.data = arrayList;
    }

    public final int getCount() {
        return this.data.size();
    }

    public final Object getItem(int i) {
        return this.data.get(i);
    }

    public final long getItemId(int i) {
        // Returns the first index whose element equals item i, which is i unless an earlier
        // element is equal to it.
        return this.data.indexOf(getItem(i));
    }

    public final View getView(final int i, View view, ViewGroup viewGroup) {
        MenuViewHolder menuViewHolder;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // A null view means nothing to recycle, so the row is inflated and its child views cached
        // in the tag; otherwise the cached holder is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.menu_list_item, null);
            menuViewHolder = new MenuViewHolder();
            menuViewHolder.rootLayout = (FrameLayout) view.findViewById(R.id.menu_rootview);
            menuViewHolder.sizeView = (TextView) view.findViewById(R.id.menu_size);
            menuViewHolder.nameView = (TextView) view.findViewById(R.id.menu_name);
            menuViewHolder.thumbView = (ImageView) view.findViewById(R.id.menu_img);
            view.setTag(menuViewHolder);
        } else {
            menuViewHolder = (MenuViewHolder) view.getTag();
        }
        // Kept in a field, so after each call it holds the last item bound; the click listener
        // uses data and i instead.
        currentItem = this.data.get(i);
        // The duration is passed through its string form, so it must be integer text within int
        // range or parseInt throws; dividing by 1000 gives whole seconds. Example: 3725000 gives
        // 3725, so seconds 5, minutes 2 and hours 1, shown as "1:02:05"; 95000 gives "01:35".
        int time = Integer.parseInt(String.valueOf(this.currentItem.duration)) / 1000;
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        time /= 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        String durationText;
        if (time > 0) {
            durationText = formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(time), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        } else if (seconds == -1) {
            durationText = formatter.format("", new Object[0]).toString();
        } else {
            durationText = formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        }
        menuViewHolder.sizeView.setText(durationText);
        menuViewHolder.nameView.setText(this.currentItem.title);
        // The placeholder shows until the file decodes; both listener callbacks return false, so
        // Glide still sets the image or handles the error itself.
        Glide.with(this.context).load(Uri.fromFile(new File(this.currentItem.path))).centerCrop()
                .placeholder(R.drawable.play_menu_button)
                .listener(new com.bumptech.glide.request.RequestListener<Uri, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public final boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }

            @Override
            public final boolean onException(Exception e, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).crossFade().into(menuViewHolder.thumbView);
        menuViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                // The receiver gets the full list and the index i captured when this row was
                // bound.
                bundle.putSerializable("Data", VideoMenuAdapter.this.data);
                Intent intent = new Intent(VideoMenuAdapter.this.context, VideoPlayActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("type", "folder");
                // This cast requires the adapter's context to be a VideoPlayActivity.
                intent.putExtra("group", ((VideoPlayActivity) VideoMenuAdapter.this.context).groupId);
                intent.putExtras(bundle);
                VideoMenuAdapter.this.context.startActivity(intent);
            }
        });
        return view;
    }
    VideoData currentItem;

    /**
     * Caches the four child views of one row so recycled rows skip findViewById.
     */
    private final class MenuViewHolder {
        TextView nameView;
        ImageView thumbView;
        TextView sizeView;
        FrameLayout rootLayout;

        private MenuViewHolder() {
        }

    }
}
