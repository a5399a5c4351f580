/*
 * A plain TextView subclass that adds no behavior; its only constructor is the inflation one
 * taking a Context and an AttributeSet.
 */
package com.ralmevia.videoplayer.smartvideoplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView used for toolbar titles and labels in the layouts.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
