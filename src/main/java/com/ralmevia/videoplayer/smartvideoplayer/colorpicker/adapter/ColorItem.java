package com.ralmevia.videoplayer.smartvideoplayer.colorpicker.adapter;

/**
 * One swatch: a packed ARGB color as passed to GradientDrawable.setColor, a display name and a
 * selection flag.
 */
public final class ColorItem {
    public int color;
    public String name;
    boolean selected;

    public ColorItem(boolean selected2, int color2, String name2) {
        this.selected = selected2;
        this.color = color2;
        this.name = name2;
    }
}
