package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

/**
 * Sends one empty message to the activity's updateHandler each time it runs.
 */
final class HandlerPostRunnable implements Runnable
{
	final VideoPlayActivity activity;
	HandlerPostRunnable(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}
	public final void run()
	{
		activity.updateHandler.sendMessage(activity.updateHandler.obtainMessage());
	}
}
