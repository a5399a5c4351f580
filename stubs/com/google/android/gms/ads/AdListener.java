/* Stand-in for Google Mobile Ads' AdListener (the ad service is not served here); the stand-in never calls it. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
