/*
 * Holds one color-picker entry: an ARGB color, its name, and whether it shows as selected.
 */
package com.ralmevia.videoplayer.smartvideoplayer.colorpicker.adapter;

public final class ColorItem {
    public int color;
    public String name;
    boolean selected;

    public ColorItem(boolean selected, int color, String name) {
        this.selected = selected;
        this.color = color;
        this.name = name;
    }
}
