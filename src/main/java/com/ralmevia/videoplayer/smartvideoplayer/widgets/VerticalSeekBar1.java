/*
 * Turns a stock SeekBar upright by swapping dimensions when measuring and sizing, rotating the
 * drawing canvas, and mapping touch Y back to progress itself. Each touch sets progress and then
 * calls refresh, which reruns onSizeChanged so the thumb lands in the right place.
 */
package com.ralmevia.videoplayer.smartvideoplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top: width and height are swapped for layout and the canvas is turned
 * by -90 degrees.
 */
public class VerticalSeekBar1 extends SeekBar {

    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // super measured with the specs swapped, so its measured width is really the height;
        // swapping again reports the upright size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree turn the bar would be drawn outside the view; shifting by the
        // height brings it back into bounds.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /**
     * The top of the bar is the maximum.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y is measured from the top, so the top gives max and the bottom gives 0: with
                // max 100 and height 200, a touch at y 50 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                refresh();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the thumb to the progress after a setProgress from code, which places it for the
     * unrotated size.
     */
    public void refresh() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
