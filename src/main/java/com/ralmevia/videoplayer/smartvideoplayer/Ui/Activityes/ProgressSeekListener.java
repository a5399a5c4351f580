/*
 * Lets the user scrub the shared player with the progress seek bar. Changes made by the user seek
 * the player to the bar's value, in milliseconds, and update the activity's currentTime label.
 * Every touch start and end pushes the 5000 ms hide timer back.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.widget.SeekBar;

import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;

final class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener
{

	final VideoPlayActivity activity;

	ProgressSeekListener(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
	{
		try
		{
			// The fromUser check ignores changes made by code, such as setProgress calls, so only
			// drags move the player.
			if (VideoPlayActivity.mediaPlayer != null && fromUser)
			{
				VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
				VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
				String.valueOf(progress);
				int duration = VideoPlayActivity.mediaPlayer.getDuration();
				int currentPosition = VideoPlayActivity.mediaPlayer.getCurrentPosition();
				String.valueOf((new StringBuilder(String.valueOf(duration))).append("  ").append(currentPosition).toString());
				VideoPlayActivity.mediaPlayer.seekTo(progress);
				// The label is set from the position read before seekTo, not from progress.
				activity.currentTime.setText(TimeFormat.format(currentPosition));
			}
		}
		catch (Exception exception)
		{
			(new StringBuilder()).append(exception);
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
		VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
		VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
		VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
		VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
	}
}
