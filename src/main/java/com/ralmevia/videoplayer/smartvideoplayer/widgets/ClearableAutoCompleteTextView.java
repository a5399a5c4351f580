/*
 * Subclasses AutoCompleteTextView with only the two-argument constructor, so it can be inflated
 * from layout XML but cannot be created in code from a lone Context.
 */
package com.ralmevia.videoplayer.smartvideoplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The toolbar's search box; suggestions come from the adapter the screen sets.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
