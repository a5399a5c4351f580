package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.widget.CompoundButton;

final class FullscreenCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final VideoPlayActivity activity;

	FullscreenCheckListener(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	/**
	 * The button's isChecked() matches the isChecked argument here, so either one passes the new
	 * state to the activity.
	 */
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
		if (compoundbutton.isChecked())
		{
			VideoPlayActivity.applyCheckedState(activity, true);
			System.out.println("TTTTTTT=====True=====>>>>");
			return;
		} else
		{
			VideoPlayActivity.applyCheckedState(activity, false);
			System.out.println("TTTTTTT=====False=====>>>>");
			return;
		}
	}
}
