/*
 * Toggles the shared static equalizerLayout between shown and hidden on each tap of its view.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class VisibilityClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayActivity activity;

    VisibilityClickListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    public final void onClick(View view)
    {
        // Only visibility 0 counts as shown; any other value is switched to 0.
        if(VideoPlayActivity.equalizerLayout.getVisibility() == 0)
            VideoPlayActivity.equalizerLayout.setVisibility(8);
        else
            VideoPlayActivity.equalizerLayout.setVisibility(0);
    }
}
