/*
 * Gives a tap on its view the same effect as the back key by calling the activity's onBackPressed.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class BackClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayActivity activity;

    BackClickListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
