/*
 * Steps playback back to the previous entry of videoList when its view is tapped. It uses the same
 * reset, load, prepare, start and seek-bar sequence as the next button, on the activity's static
 * player. Going below index 0, an empty list, or VideoState.ready being true sends the activity
 * back. A failure while loading opens a dialog titled with the video at the index, and its OK and
 * cancel listeners both keep stepping backwards.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.app.AlertDialog;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.helper.ActivityHelper;

final class PrevClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayActivity activity;

    PrevClickListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    public final void onClick(View view)
    {
        // As in NextClickListener, the helper runs on every tap before the index changes.
        new ActivityHelper(activity);
        ActivityHelper.pickRandomChoice();
        try
        {
            VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
            VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
            // disableNav takes priority over moving back and is cleared after one use.
            if(activity.disableNav)
            {
                activity.disableNav = false;
                activity.finish();
            } else
            {
            	VideoPlayActivity.updatePlayButton();
				// The index is lowered before the check and stays lowered on failure: from index 0
				// it becomes -1 and onBackPressed runs.
				activity.currentIndex--;
                if(activity.currentIndex >= 0 && activity.videoList.size() > 0 && !VideoState.ready)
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
            // The dialog title reads videoList at the index that just failed, after the decrement.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.videoList.get(activity.currentIndex).title);
            builder.setMessage("This video can't play");
            builder.setPositiveButton("ok", new PrevDialogOkListener(this));
            builder.setOnCancelListener(new PrevDialogCancelListener(this));
            builder.show();
        }
    }
}
