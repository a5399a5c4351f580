/*
 * Wraps a Context and answers four yes/no questions, each by passing that context to
 * AdsManager.isNetworkAvailable, so all four give the same answer when asked at the same moment.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.content.Context;

import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;

/**
 * Every getter answers whether the device has a connected network, the same check AdsManager
 * makes before showing its loading dialog.
 */
public final class AdConfig {
    /**
     * Every getter uses this context; the constructor stores it as given, with no null check.
     */
    private Context context;

    public AdConfig(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return AdsManager.isNetworkAvailable(this.context);
    }

    public boolean isAdFree() {
        return AdsManager.isNetworkAvailable(this.context);
    }

    public boolean isPremium() {
        return AdsManager.isNetworkAvailable(this.context);
    }

    public boolean isAdsEnabled() {
        return AdsManager.isNetworkAvailable(this.context);
    }
}
