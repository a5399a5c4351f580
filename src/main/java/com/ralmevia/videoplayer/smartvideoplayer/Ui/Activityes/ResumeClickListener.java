/*
 * Reopens the video at the activity's current index, jumps to the position saved for it, then
 * closes alertDialog. The saved value is read from PrefsHelper under the key "duration" followed
 * by the index, for example "duration3" for index 3. It is used for both seek bars and for the
 * player's seekTo.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;

import java.io.IOException;

final class ResumeClickListener implements android.view.View.OnClickListener
{

	final VideoPlayActivity activity;

	ResumeClickListener(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	public final void onClick(View view)
	{
		try
		{
			// With no player the loading is skipped, but the seek-bar and seek steps below still
			// run.
			if (VideoPlayActivity.mediaPlayer != null)
			{
				VideoPlayActivity.mediaPlayer.reset();
				VideoPlayActivity.mediaPlayer.setDataSource(activity.videoList.get(activity.currentIndex).path);
				VideoPlayActivity.mediaPlayer.setDisplay(activity.surfaceHolder);
				(new StringBuilder("intentData: ")).append(activity.currentIndex).append("     ").append(activity.videoList.get(activity.currentIndex).path);
				VideoPlayActivity.mediaPlayer.prepare();
			}
			VideoPlayActivity.surfaceView.requestFocus();
			// The maximum comes from the newly prepared video and is set before the progress
			// values, so a saved position past the old maximum is not cut down to it.
			VideoPlayActivity.progressSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
			VideoPlayActivity.forwardSeek.setMax(VideoPlayActivity.mediaPlayer.getDuration());
			// Restore the position saved for this video
			VideoPlayActivity.progressSeek.setProgress(PrefsHelper.getIntDefaultZero(activity.getApplicationContext(), (new StringBuilder("duration")).append(activity.currentIndex).toString()));
			VideoPlayActivity.forwardSeek.setProgress(PrefsHelper.getIntDefaultZero(activity.getApplicationContext(), (new StringBuilder("duration")).append(activity.currentIndex).toString()));
			// seekTo gets the same saved value that the two bars were given, so the bars and the
			// player start at the same point.
			VideoPlayActivity.mediaPlayer.seekTo(PrefsHelper.getIntDefaultZero(activity.getApplicationContext(), (new StringBuilder("duration")).append(activity.currentIndex).toString()));
			(new Thread(activity)).start();
			VideoPlayActivity.updatePlayButton();
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		// This runs after the try block, so the dialog closes even when loading throws an
		// IOException.
		activity.alertDialog.dismiss();
	}
}
