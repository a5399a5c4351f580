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
     * Restarts the hide timer, then leaves the count handling to the activity's static
     * handleCountClick.
     */
    public final void onClick(View view)
    {
        VideoPlayActivity.hideHandler.removeCallbacks(VideoPlayActivity.hideRunnable);
        VideoPlayActivity.hideHandler.postDelayed(VideoPlayActivity.hideRunnable, activity.hideDelay);
        String s = activity.tag;
        (new StringBuilder("onClick: countdsds  ")).append(activity.count);
        VideoPlayActivity.handleCountClick(activity);
    }
}
