package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class ToggleFlagClickListenerAlt implements android.view.View.OnClickListener
{

	final VideoPlayActivity activity;

	ToggleFlagClickListenerAlt(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	/**
	 * Same flip as ToggleFlagClickListener; both write the one static locked, so either
	 * button undoes the other.
	 */
	public final void onClick(View view)
	{
		if (VideoPlayActivity.locked)
			VideoPlayActivity.locked = false;
		else
			VideoPlayActivity.locked = true;
		VideoPlayActivity.updateLock(VideoPlayActivity.locked);
	}
}
