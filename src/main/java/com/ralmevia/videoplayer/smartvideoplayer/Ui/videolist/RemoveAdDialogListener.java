/*
 * Handles OK in the remove-ad dialog. Premium status is refreshed first. With premium set, it
 * stores the current date, formatted dd-MM-yyyy, under "REMOVEADDATE", clears
 * MainActivity.isAppVisible and closes the dialog. Otherwise it opens the not-connected dialog
 * again.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.app.Dialog;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.AdConfig;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class RemoveAdDialogListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final Dialog dialog;

    RemoveAdDialogListener(VideoListFragment videoListFragment,Dialog dialog) {
        this.fragment = videoListFragment;
        this.dialog=dialog;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.premiumChecker = new AdConfig(this.fragment.getActivity());
        this.fragment.premium = this.fragment.premiumChecker.isPremium();
        if (this.fragment.premium) {
            Date mDate = Calendar.getInstance().getTime();
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            mDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = sdf.format(mDate);
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            PrefsHelper.saveString(this.fragment.getActivity(), "REMOVEADDATE", sdf.format(Calendar.getInstance().getTime()));
            // showNotConnectedDialog opens this remove-ad dialog only while this flag is false,
            // and premium is set.
            MainActivity.isAppVisible = false;
            this.dialog.dismiss();
            return;
        }
        this.fragment.showNotConnectedDialog();
    }
}
