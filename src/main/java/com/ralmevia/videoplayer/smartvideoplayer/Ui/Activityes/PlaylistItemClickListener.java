/*
 * Loads the video at the activity's current index into the shared player when a playlist item is
 * tapped. It then resets both seek bars to zero with the new duration as their maximum, starts a
 * thread on the activity, refreshes the play button and closes alertDialog.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

import java.io.IOException;

final class PlaylistItemClickListener implements android.view.View.OnClickListener
{

	final VideoPlayActivity activity;

	PlaylistItemClickListener(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	public final void onClick(View view)
	{
		try
		{
			VideoPlayActivity.mediaPlayer.reset();
			// The index is used as it stands; this listener never changes it.
			VideoPlayActivity.mediaPlayer.setDataSource(activity.videoList.get(activity.currentIndex).path);
			(new StringBuilder("intentData: ")).append(activity.currentIndex).append("     ").append(activity.videoList.get(activity.currentIndex).path);
			VideoPlayActivity.mediaPlayer.setDisplay(activity.surfaceHolder);
			VideoPlayActivity.mediaPlayer.prepare();
		}
		catch (IOException ioexception)
		{
			activity.showPlayError();
			ioexception.printStackTrace();
		}
		// An IOException shows the play error, but the steps below still run.
		VideoPlayActivity.surfaceView.requestFocus();
		VideoPlayActivity.progressSeek.setProgress(0);
		VideoPlayActivity.forwardSeek.setProgress(0);
		VideoPlayActivity.progressSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
		VideoPlayActivity.forwardSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
		(new Thread(activity)).start();
		VideoPlayActivity.updatePlayButton();
		activity.alertDialog.dismiss();
	}
}
