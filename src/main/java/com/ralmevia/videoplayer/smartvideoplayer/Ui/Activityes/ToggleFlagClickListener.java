package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class ToggleFlagClickListener implements android.view.View.OnClickListener
{

	final VideoPlayActivity activity;

	ToggleFlagClickListener(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	/**
	 * Flips the shared static locked, so every listener and the activity see the new value.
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
