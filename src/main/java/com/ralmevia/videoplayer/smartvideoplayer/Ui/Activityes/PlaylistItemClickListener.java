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

	/**
	 * Reloads the video at currentIndex from the beginning, without starting it, and closes the
	 * resume dialog.
	 */
	public final void onClick(View view)
	{
		try
		{
			// reset() returns the player to its idle state, which setDataSource requires when a
			// source is already loaded.
			VideoPlayActivity.mediaPlayer.reset();
			VideoPlayActivity.mediaPlayer.setDataSource(activity.videoList.get(activity.currentIndex).path);
			String s = activity.tag;
			(new StringBuilder("intentData: ")).append(activity.currentIndex).append("     ").append(activity.videoList.get(activity.currentIndex).path);
			VideoPlayActivity.mediaPlayer.setDisplay(activity.surfaceHolder);
			VideoPlayActivity.mediaPlayer.prepare();
		}
		catch (IOException ioexception)
		{
			activity.onPlaybackError();
			ioexception.printStackTrace();
		}
		// These steps run even if preparing failed, so the bars are sized from whatever duration
		// the player then reports.
		VideoPlayActivity.videoView.requestFocus();
		VideoPlayActivity.seekBar.setProgress(0);
		VideoPlayActivity.seekBarSecondary.setProgress(0);
		VideoPlayActivity.seekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
		VideoPlayActivity.seekBarSecondary.setMax(VideoPlayActivity.mediaPlayer.getDuration());
		(new Thread(activity)).start();
		VideoPlayActivity.updatePlayPauseButton();
		activity.resumeDialog.dismiss();
	}
}
