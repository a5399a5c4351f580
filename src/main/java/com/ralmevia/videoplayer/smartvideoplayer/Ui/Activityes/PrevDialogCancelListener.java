/*
 * Handles cancelling the "can't play" dialog raised by PrevClickListener. It moves the shared
 * currentIndex one more step back and, if the index is still 0 or more, loads and prepares that
 * video on the activity's surfaceHolder. Whether or not a video was loaded, both seek bars are
 * reset with the player's duration as their maximum, a thread is started on the activity and the
 * play button is refreshed.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.DialogInterface;

import java.io.IOException;

final class PrevDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final PrevClickListener outer;

    PrevDialogCancelListener(PrevClickListener prevclicklistener)
    {
        outer = prevclicklistener;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        try
        {
            // Step back past the video that failed to play
            outer.activity.currentIndex--;
            // For example, a failure at index 2 loads index 1 here; a failure at index 0 makes the
            // index -1, and the player is left as it was.
            if(outer.activity.currentIndex >= 0)
            {
                VideoPlayActivity.mediaPlayer.reset();
                VideoPlayActivity.mediaPlayer.setDataSource(outer.activity.videoList.get(outer.activity.currentIndex).path);
                (new StringBuilder("intentData: ")).append(outer.activity.currentIndex).append("     ").append(outer.activity.videoList.get(outer.activity.currentIndex).path);
                VideoPlayActivity.mediaPlayer.setDisplay(outer.activity.surfaceHolder);
                VideoPlayActivity.mediaPlayer.prepare();
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        VideoPlayActivity.surfaceView.requestFocus();
        VideoPlayActivity.progressSeek.setProgress(0);
        VideoPlayActivity.forwardSeek.setProgress(0);
        VideoPlayActivity.progressSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        VideoPlayActivity.forwardSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        (new Thread(outer.activity)).start();
        VideoPlayActivity.updatePlayButton();
    }
}
