/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not served here).
 * It never fills an ad: loadAd neither loads nor calls the listener back, isLoaded() is false
 * and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false here, unlike the real one, which is true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
