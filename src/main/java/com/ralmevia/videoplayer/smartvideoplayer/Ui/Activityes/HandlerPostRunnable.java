package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

/**
 * Sends one empty message to the activity's handler each time it runs.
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
		activity.handler.sendMessage(activity.handler.obtainMessage());
	}
}
