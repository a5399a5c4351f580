/*
 * Shows video folders (VideoBucket items) as list or grid rows in a RecyclerView and supports
 * picking several at once. A tap outside selection mode opens VideoListActivity with that folder's
 * videos. A long press, or any tap while selectionMode is on, goes through toggleItem and
 * setItemSelected, which keep selectedItems, selectionMode and the fragment's bottom menu in step.
 * Each bind rereads the picked color from the "colorPicker" preferences to tint the folder icon,
 * and rereads the last-played preferences to highlight one folder's text.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoListActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist.AlbumListFragment;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;
import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.CustomTextView;

import java.util.ArrayList;

public final class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<VideoBucket> buckets = new ArrayList();
    AlbumListFragment callback;
    Context context;
    /**
     * Index of the bucket whose videoCount is set to 0 when a folder is opened; it starts at the
     * first bucket.
     */
    int
            activePosition = 0;

    Integer
            selectedColor;
    /**
     * Chooses the view type for every row: true gives the list layout, false the grid layout.
     */
    public boolean listMode = true;
    /**
     * While true, taps toggle selection instead of opening a folder; setItemSelected turns it on
     * with a selection and off once none remain.
     */
    public boolean selectionMode = false;
    private TimeFormat timeFormat;
    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    public AlbumListAdapter(AlbumListFragment fragmentAlbumList, Context context, ArrayList<VideoBucket> buckets) {
        this.buckets = buckets;
        this.context = context;
        this.callback = fragmentAlbumList;
        this.timeFormat = new TimeFormat(context);
        // Created here because binding, toggling and clearing all read selectedItems;
        // clearSelection later swaps in a new empty instance.
        selectedItems = new SparseBooleanArray();
    }

    public int getItemViewType(int position) {

        // Every row gets the same type, so a change of listMode reaches all rows once they are
        // rebound; onCreateViewHolder maps 0 to the list layout and 1 to the grid layout.
        return listMode ? 0 : 1;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == 0) {
            // The parent is passed as null, so the row is inflated unattached and RecyclerView
            // adds it itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_album_items_grid, null);
        }
        return new AlbumViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Read on every bind, so a color stored under "color" shows up the next time rows are
        // rebound; with no stored value the default is colorPrimary.
        prefs = context.getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        selectedColor = prefs.getInt("color", callback.getResources().getColor(R.color.colorPrimary));
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        // Any exception while labeling or coloring is caught and ignored, so the row keeps
        // whatever text and colors it had from its last bind.
        try {
            // A bucket whose bucketName field is "0" is labeled "Internal Memory". Any other value is
            // shown as the label itself.
            if (buckets.get(position).bucketName.equalsIgnoreCase("0")) {
                albumViewHolder.folderNameView.setText("Internal Memory");
            } else {
                albumViewHolder.folderNameView.setText(buckets.get(position).bucketName);
            }
            albumViewHolder.videoCountView.setText(buckets.get(position).videos.size() + " Video");

            // Text is highlighted only when the stored "last_played" value is exactly "1.0" and
            // the stored "last_bucket" matches this bucket's name; every other case uses black and
            // gray.
            if (!PrefsHelper.getStringDefault0(context, "last_played").equals("1.0")) {
                albumViewHolder.folderNameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                albumViewHolder.videoCountView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else if (PrefsHelper.getStringDefault0(context, "last_bucket").equals(buckets.get(position).bucketName)) {
                albumViewHolder.folderNameView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                albumViewHolder.videoCountView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                albumViewHolder.folderNameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                albumViewHolder.videoCountView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }
        } catch (Exception e) {
        }
        // SparseBooleanArray.get returns a primitive false for positions never selected, so the
        // boxed value is not null and unselected rows get the white background, which also clears
        // a highlight left on a recycled holder.
        Boolean selected = selectedItems.get(position);
        if (selected != null) {
            if (selected) {
                albumViewHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                albumViewHolder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        if (selectedColor == null) {
            albumViewHolder.folderImage.setColorFilter(R.color.colorPrimary);
        } else {
            ImageView folderImage = albumViewHolder.folderImage;
            int color = selectedColor;
            // Tint with a more saturated, darker shade of the picked color
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Example: a color at saturation 0.5 and value 0.8 is drawn at 0.6 and 0.7. The hex
            // format and parse give back the same ARGB int, and SRC_IN keeps the icon's shape
            // while filling it with that color.
            hsv[1] += 0.1F;
            hsv[2] -= 0.1F;
            folderImage.setColorFilter(Color.parseColor(String.format("#%08X", Integer.valueOf(Color.HSVToColor(hsv)))), PorterDuff.Mode.SRC_IN);
        }
        // Both listeners capture position from this bind; every selection change calls
        // notifyDataSetChanged, which rebinds the rows and replaces them.
        albumViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("RRRRRRR=====OnClick====>>>>>");
                if (selectionMode) {
                    toggleItem(position);
                    return;
                }
                selectionMode = false;
                new StringBuilder("onClick:-- ").append(position).append(" >>> ").append(activePosition);
                // The tapped bucket gets videoCount 1 and the bucket at activePosition gets 0;
                // when both are the same index, as on tapping the first bucket while
                // activePosition is 0, the second write wins and it ends at 0.
                AlbumListAdapter.this.buckets.get(position).videoCount = 1;
                AlbumListAdapter.this.buckets.get(activePosition).videoCount = 0;
                Bundle bundle = new Bundle();
                // The receiving activity gets the bucket's video list, its position as a string
                // and its bucketId.
                bundle.putSerializable("FilesList", AlbumListAdapter.this.buckets.get(position).videos);
                bundle.putString("group_pos", String.valueOf(position));
                bundle.putString("bucket_id1", AlbumListAdapter.this.buckets.get(position).bucketId);
                Intent intent = new Intent(context, VideoListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    // Returning true consumes the long press, so the click listener does not also fire.
    albumViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            System.out.println("RRRRRRR=====OnLongClick====>>>>>");
            toggleItem(position);
            return true;
        }
    });
    }
    /**
     * Maps adapter positions to true for selected rows; deselected positions are deleted rather
     * than stored as false, so size() counts the selection.
     */
    public SparseBooleanArray selectedItems;

    /**
     * Rebinds all rows so highlights disappear, then leaves selection mode before the fragment
     * rebuilds its bottom menu, so updateBottomMenu sees selectionMode false.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        callback.updateBottomMenu();
    }
    /**
     * Example: with positions 2 and 5 selected, deselecting 5 leaves size 1 and selection mode on;
     * deselecting 2 then leaves size 0 and turns it off. The fragment is told only after
     * selectionMode is settled.
     */
    public void setItemSelected(int pos, boolean selected) {
        if (selected) {
            selectedItems.put(pos, selected);
        }
        else {
            selectedItems.delete(pos);
        }
        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (!(selectedItems.size() > 0)) {
            selectionMode = false;
        }
        callback.updateBottomMenu();
    }
    public void toggleItem(int pos) {
        // A position missing from the array reads as false, so the first toggle selects it and the
        // second deselects it.
        setItemSelected(pos, !selectedItems.get(pos));
    }

    
    public int getItemCount() {
        return this.buckets.size();
    }

    /**
     * Holds the views looked up once per inflated row; both row layouts must supply these IDs with
     * matching view classes or the casts fail.
     */
    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        CustomTextView folderNameView;
        ImageView folderImage;
        RelativeLayout selectionBackground;
        FrameLayout rootView;
        CustomTextView videoCountView;

        public AlbumViewHolder(View view) {
            super(view);
            this.rootView = (FrameLayout) view.findViewById(R.id.rootview);
            this.selectionBackground = (RelativeLayout) view.findViewById(R.id.selection_bg);
            this.folderNameView = (CustomTextView) view.findViewById(R.id.folder_name);
            this.videoCountView = (CustomTextView) view.findViewById(R.id.no_video);
            this.folderImage = (ImageView) view.findViewById(R.id.folder_img);
        }
    }
}
