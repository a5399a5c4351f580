/*
 * Backs a list of videos with one row per VideoData showing its title, and narrows that list with
 * a case-insensitive substring search. The first filter run copies items into filteredItems, and
 * every later run searches that copy. publishResults then swaps the visible items list for the
 * result, so an empty query brings back the full copy. Rows are recycled through a ViewHolder kept
 * in the row tag, and a position flagged in selection gets a tinted background.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.util.ArrayList;
import java.util.Locale;

public final class AlbumAdapter extends BaseAdapter implements Filterable {
    /**
     * getCount, getItem and getView all read this list, and publishResults replaces it with each
     * filter result.
     */
    public ArrayList<VideoData> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    AlbumFilter filter;
    /**
     * Copy of the unfiltered list, taken the first time the filter runs and never refreshed; every
     * query searches this copy.
     */
    ArrayList<VideoData> filteredItems;
    private SparseBooleanArray selection;

    public AlbumAdapter(Context context, ArrayList<VideoData> objects) {
        this.context = context;
        this.items = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selection = new SparseBooleanArray();
    }

    @Override
    public final int getCount() {
        // If items is null, the NullPointerException is caught and the list shows as empty.
        try {
            return this.items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so the same video gets a different id once filtering changes
        // the list.
        return position;
    }

    @Override
    public final View getView(int pos, View row, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its title view cached once; a recycled row reuses the holder
        // stored in its tag.
        if (row == null) {
            row = this.inflater.inflate(R.layout.search_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.search_title);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // A flagged position gets an ARGB tint with alpha 0x99, and every other row is reset to
        // transparent so a recycled row does not keep an old highlight.
        int backgroundColor = this.selection.get(pos) ? 0x9934B5E4 : Color.TRANSPARENT;
        row.setBackgroundColor(backgroundColor);
        holder.title.setText(items.get(pos).title);
        ((TextView) row.findViewById(R.id.tv_album_name)).setText(items.get(pos).title);

        return row;
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new AlbumFilter();
            this.notifyDataSetChanged();
        }
        return filter;
    }

    public final class ViewHolder {
        TextView title;
    }


    private final class AlbumFilter extends Filter {
        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            // The copy must be taken before items is first replaced by a result, or the unfiltered
            // list would be lost.
            if (filteredItems == null) {
                filteredItems = new ArrayList<>(items);
            }

            // Example: the query "Cat" becomes "cat" and matches the titles "My Cat.mp4" and
            // "CATS"; a null or empty query returns the whole copy.
            if (constraint != null && constraint.toString().length() > 0) {
                String query = constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList<VideoData> filteredItem = new ArrayList<>();
                int tag = filteredItems.size();
                for (int i = 0; i < tag; i++) {
                    VideoData data = filteredItems.get(i);
                    if (filteredItems.get(i).title.toString().toLowerCase(Locale.getDefault()).contains(query)) {
                        filteredItem.add(data);
                    }
                }

                result.count = filteredItem.size();
                result.values = filteredItem;
            } else {
                synchronized (this) {
                    result.values = filteredItems;
                    result.count = filteredItems.size();
                }
            }

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches the list is invalidated instead of just refreshed.
            items = (ArrayList<VideoData>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
