/*
 * Stores the check state of a compound button in the private preferences file "CheckItem" under
 * the key "item", writing true when the button is checked and false when it is not, so the choice
 * lasts beyond the activity.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Context;
import android.widget.CompoundButton;

final class FullscreenCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final VideoPlayActivity activity;

	FullscreenCheckListener(VideoPlayActivity videoplayactivity)
	{
		activity = videoplayactivity;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
		// Reading compoundbutton.isChecked() gives the same value as the isChecked argument in
		// this callback.
		if (compoundbutton.isChecked())
		{
			activity.getSharedPreferences("CheckItem", Context.MODE_PRIVATE).edit().putBoolean("item", true).apply();
			System.out.println("TTTTTTT=====True=====>>>>");
			return;
		} else
		{
			activity.getSharedPreferences("CheckItem", Context.MODE_PRIVATE).edit().putBoolean("item", false).apply();
			System.out.println("TTTTTTT=====False=====>>>>");
			return;
		}
	}
}
