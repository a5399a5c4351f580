/*
 * Moves playback to the next entry of the activity's videoList when its view is tapped. It works
 * on the activity's shared static player and seek bars: reset, load the path at the new index,
 * prepare, start, then give both seek bars the new duration as their maximum and start a thread on
 * the activity. Running off the end of the list, or VideoState.ready being true, sends the
 * activity back instead.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.helper.ActivityHelper;

final class NextClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayActivity activity;

    NextClickListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    public final void onClick(View view)
    {
        // The helper is built and pickRandomChoice is called on every tap, before the hide timer
        // or the index are touched.
        new ActivityHelper(activity);
        ActivityHelper.pickRandomChoice();
        try
        {
            VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
            VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
            // disableNav takes priority over moving to the next video and is cleared, so it
            // applies to one press only.
            if(activity.disableNav)
            {
                activity.disableNav = false;
                activity.finish();
            } else
            {
            	VideoPlayActivity.updatePlayButton();
				// The index moves before the bounds check and stays moved when the check fails.
				// For example, with 3 videos and currentIndex 2, it becomes 3, 3 > 3 is false, and
				// onBackPressed runs.
				activity.currentIndex++;
                if(activity.videoList.size() > activity.currentIndex && !VideoState.ready)
                {
                    VideoPlayActivity.mediaPlayer.reset();
                    VideoPlayActivity.mediaPlayer.setDataSource(activity.videoList.get(activity.currentIndex).path);
                    VideoPlayActivity.mediaPlayer.prepare();
                    VideoPlayActivity.mediaPlayer.start();
                    VideoPlayActivity.progressSeek.setProgress(0);
                    VideoPlayActivity.progressSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
                    VideoPlayActivity.forwardSeek.setProgress(0);
                    VideoPlayActivity.forwardSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
                    activity.titleText.setText(activity.videoList.get(activity.currentIndex).title);
                    (new Thread(activity)).start();
                } else
                {
                    activity.onBackPressed();
                }
            }
        }
        catch(Exception exception)
        {
            // Any exception from loading or preparing goes to showPlayError.
            activity.showPlayError();
        }
    }
}
