/*
 * Flips the popup service's shuffle flag on each tap and swaps the shuffle button icon to match;
 * the flag lives on the service, not here.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class PopupOneShuffleListener implements View.OnClickListener {
    final VideoPopupService1 service;

    PopupOneShuffleListener(VideoPopupService1 service) {
        this.service = service;
    }

    public final void onClick(View v) {
        // Only the completion listener reads this flag, and it advances in list order.
        if (service.shuffleEnabled) {
            service.shuffleEnabled = false;
            service.shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
            // Returning early keeps both branches from running on the same tap.
            return;
        }
        service.shuffleEnabled = true;
        service.shuffleButton.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
    }
}
