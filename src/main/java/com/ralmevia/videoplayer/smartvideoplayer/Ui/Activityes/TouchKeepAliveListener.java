/*
 * Touch handler that restarts the shared 5000 ms hide timer on every touch event of its view.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.MotionEvent;
import android.view.View;

final class TouchKeepAliveListener
    implements android.view.View.OnTouchListener
{

    final VideoPlayActivity activity;

    TouchKeepAliveListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
        VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
        // Returning true consumes each event, so the view's own touch handling does not run.
        return true;
    }
}
