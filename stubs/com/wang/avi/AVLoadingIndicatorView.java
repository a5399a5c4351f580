/*
 * Stand-in for the loading-indicator view library (not served here): a plain View filled with
 * the indicator colour.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        // Fills the whole view, unlike the library, which colours only the indicator.
        setBackgroundColor(color);
    }
}
