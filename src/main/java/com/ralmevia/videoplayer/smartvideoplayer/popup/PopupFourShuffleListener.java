/*
 * Toggles owner.shuffleEnabled and swaps the shuffle button's icon to match, without touching the
 * current playback.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * shuffleEnabled only decides whether completion advances to the next entry. The order stays
 * sequential.
 */
final class PopupFourShuffleListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourShuffleListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // The blue icon marks the enabled state, so after each tap the icon matches the flag.
        if (owner.shuffleEnabled) {
            owner.shuffleEnabled = false;
            owner.shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
        } else {
            owner.shuffleEnabled = true;
            owner.shuffleButton.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
        }
    }
}
