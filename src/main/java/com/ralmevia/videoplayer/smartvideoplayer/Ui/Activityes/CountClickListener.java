/*
 * Click handler that delays the shared hide timer by another 5000 ms and then calls the activity's
 * cycleScaleMode. The handler and hideRunnable are static members of VideoPlayActivity, and the
 * control listeners here reschedule them the same way.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class CountClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayActivity activity;

    CountClickListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    /**
     * Restarts the hide timer, then leaves the count handling to the activity's
     * cycleScaleMode.
     */
    public final void onClick(View view)
    {
        VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
        VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
        (new StringBuilder("onClick: countdsds  ")).append(activity.scaleMode);
        activity.cycleScaleMode();
    }
}
