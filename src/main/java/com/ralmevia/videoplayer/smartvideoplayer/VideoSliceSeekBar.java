/*
 * Draws a two-thumb range selector and maps touches to progress values. toX spreads 0..maxValue
 * across the bar, which is inset by one thumb radius on each side, and toProgress reverses that
 * mapping. onDraw and onTouchEvent both rely on the pair. Every change goes through
 * setLeftProgress or setRightProgress, which clamp against the other thumb, redraw and notify the
 * listener. maxValue starts at 0 and the right setter clamps to it, so call setMaxValue first,
 * then setRightProgress, then setLeftProgress.
 */
package com.ralmevia.videoplayer.smartvideoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range from 0 to maxValue. Dragging a thumb moves it and
 * reports both progresses to the listener; the left thumb never passes the right one.
 */
public class VideoSliceSeekBar extends View {

    public interface SliceListener {
        void onSliceChanged(int leftProgress, int rightProgress);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also the bar's inset from each padded edge, so thumbs at 0 and at maxValue are drawn fully
     * inside the view.
     */
    private final float thumbRadius;
    private int maxValue;
    private int leftProgress;
    private int rightProgress;
    /**
     * 1 while the left thumb is dragged, 2 while the right one is, 0 otherwise.
     */
    private int selectedThumb;
    private SliceListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 10 dp in pixels, so at density 2 the radius is 20 px.
        thumbRadius = 10 * density;
        barPaint.setColor(Color.GRAY);
        barPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setSeekBarChangeListener(SliceListener listener) {
        this.listener = listener;
    }

    /**
     * Existing progress values are not clamped again when the maximum changes.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // The value is kept within 0..rightProgress. Example: with the right thumb at 50,
        // setLeftProgress(70) stores 50 and setLeftProgress(-5) stores 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress));
        notifySliceChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress));
        notifySliceChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    /**
     * The listener fires even when clamping leaves the value unchanged, for example while a thumb
     * is dragged past the other.
     */
    private void notifySliceChanged() {
        invalidate();
        if (listener != null) {
            listener.onSliceChanged(leftProgress, rightProgress);
        }
    }

    private float barStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        // Example: a width of 400 with no padding and a radius of 20 gives barStart 20 and a bar
        // width of 360.
        return getWidth() - getPaddingRight() - thumbRadius - barStart();
    }

    private float toX(int progress) {
        // With maxValue 0, every progress maps to the bar start, which avoids dividing by zero.
        // Example with the numbers above and a max of 100: progress 25 gives 20 + 360 * 25 / 100 =
        // 110.
        return maxValue <= 0 ? barStart() : barStart() + barWidth() * progress / maxValue;
    }

    private int toProgress(float x) {
        // Before layout, getWidth is 0, so barWidth is negative and every touch maps to 0.
        if (barWidth() <= 0) {
            return 0;
        }
        // The result is not clamped, and the setters do that. Example: x 110 gives round(90 / 360
        // * 100) = 25, while x 0 gives -6, which the left setter raises to 0.
        return Math.round((x - barStart()) / barWidth() * maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(barStart(), y, barStart() + barWidth(), y, barPaint);
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, rangePaint);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both are at one place, the side of the touch
                // decides.
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // Example: with the left thumb at x 110 and the right at 200, a touch at 150 is 40
                // from the left and 50 from the right, so the left thumb is taken.
                selectedThumb = toLeft < toRight || (toLeft == toRight && x < toX(leftProgress)) ? 1 : 2;
                // fall through: the thumb moves to the touch at once
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == 1) {
                    setLeftProgress(toProgress(x));
                } else if (selectedThumb == 2) {
                    setRightProgress(toProgress(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = 0;
                return true;
        }
        // Other actions, such as a second pointer going down, go to the default View handling.
        return super.onTouchEvent(event);
    }
}
