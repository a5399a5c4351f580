/*
 * Adapts a list of ColorItem entries into swatch rows for an AdapterView, each drawn in its item's
 * color with a checkmark on selected entries. Each row has an info button that opens a custom
 * alert dialog, animated in with a grow animation and animated with a shrink animation when
 * cancelled. The list and the context are supplied by the constructor and read on every getView
 * call, so changes to that list show after the view refreshes.
 */
package com.ralmevia.videoplayer.smartvideoplayer.colorpicker.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class ColorPickerAdapter extends BaseAdapter {
    /**
     * From this adapter's own context; not static, so it goes with the adapter.
     */
    private LayoutInflater inflater;
    Context context;
    /**
     * Replaced by the constructor's argument, which is stored by reference, so the adapter reads
     * whatever list the caller keeps mutating.
     */
    List<ColorItem> colors = new ArrayList<>();

    public ColorPickerAdapter(Context context, List<ColorItem> colors) {
        this.context = context;
        this.colors = colors;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.colors.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ColorItem; callers needing the entry
        // must index the list themselves.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and a fresh holder; convertView is not used and the
        // holder is never attached as a tag.
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.color_picker_switch_one, null);
        holder.container = (LinearLayout) view.findViewById(R.id.color_picker_switch);
        holder.checkmark = (ImageView) view.findViewById(R.id.color_picker_checkmark);
        holder.infoButton = (ImageView) view.findViewById(R.id.about);
        // mutate() gives this row its own drawable state, so setting the color here does not
        // recolor other views inflated from the same background resource.
        holder.background = (GradientDrawable) holder.container.getBackground().mutate();
        holder.background.setColor(this.colors.get(position).color);
        if (this.colors.get(position).selected) {
            // Unselected items keep the layout's default visibility.
            holder.checkmark.setVisibility(View.VISIBLE);
        }
        // The listener captures the final position, so it reopens data for whatever item sits at
        // that index in the list when tapped.
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ColorItem color = ColorPickerAdapter.this.colors.get(position);
                // Renders the color as eight uppercase hex digits with alpha first, e.g.
                // 0xFF2196F3 becomes "#FF2196F3".
                String colorHex = String.format("#%08X", new Object[]{Integer.valueOf(ColorPickerAdapter.this.colors.get(position).color)});
                final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(ColorPickerAdapter.this.context);
                final View alertView = LayoutInflater.from(ColorPickerAdapter.this.context).inflate(R.layout.alert_dialog, null);
                alert.setView(alertView);
                // Not cancelable, so the dialog closes only through its OK or Cancel buttons.
                alert.setCancelable(false);
                final android.support.v7.app.AlertDialog d = alert.create();
                // A fully transparent window background lets the inflated alert_dialog layout
                // supply its own background and shape.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Button okButton = (Button) alertView.findViewById(R.id.ok);
                Button cancelButton = (Button) alertView.findViewById(R.id.cancel);
                alertView.findViewById(R.id.colorName);
                alertView.findViewById(R.id.colorPrimary);
                alertView.findViewById(R.id.colorPrimaryDark);
                String preferenceHex = String.format("#%08X", new Object[]{Integer.valueOf(ColorPickerAdapter.this.context.getResources().getColor(R.color.colorPrimary))});
                colorHex.equals(preferenceHex);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        d.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        ViewGroup dialogContainer = (ViewGroup) d.getWindow().getDecorView();
                        // The shrink animation is started on the dialog's content view just before
                        // dismiss, which runs at once without waiting for the animation to end.
                        dialogContainer.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(ColorPickerAdapter.this.context, R.anim.shrink_to_middle));
                        d.dismiss();
                    }
                });
                ((ViewGroup) d.getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(ColorPickerAdapter.this.context, R.anim.grow_from_middle));
                d.show();
            }
        });
        return view;
    }

    /**
     * Caches the row's views and its mutated background drawable while getView populates the row.
     */
    public final class ViewHolder {
        GradientDrawable background;
        ImageView checkmark;
        LinearLayout container;
        ImageView infoButton;

        public ViewHolder() {
        }
    }
}
