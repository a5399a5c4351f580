/*
 * Runs when OK is pressed on the "can't play" dialog that PrevClickListener shows, and does the
 * same as its cancel listener. currentIndex moves one more step back, and the video there is
 * loaded and prepared on the activity's surfaceHolder if the index is still 0 or more. The seek
 * bars, the activity thread and the play button are then reset either way.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.DialogInterface;

import java.io.IOException;

final class PrevDialogOkListener
    implements android.content.DialogInterface.OnClickListener
{

    final PrevClickListener outer;

    PrevDialogOkListener(PrevClickListener prevclicklistener)
    {
        outer = prevclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        try
        {
            // Step back past the video that failed to play
            outer.activity.currentIndex--;
            // Only an IOException from loading is caught; the seek-bar updates after the block run
            // in both cases.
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
