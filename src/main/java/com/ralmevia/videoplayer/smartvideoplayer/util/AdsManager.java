/*
 * Keeps one shared interstitial ad in static state. loadInterstitialAd preloads it and, on load
 * failure or on close, builds and loads a fresh instance, so the field always points at the newest
 * request. showInterstitialAd shows that instance if it has loaded; otherwise loadAndShowAd builds
 * a separate ad and shows it shortly after it loads, with a brief progress dialog when the network
 * is up. Every ad uses the unit id and test device id from string resources.
 */
package com.ralmevia.videoplayer.smartvideoplayer.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdsManager {
    public static boolean adReady = false;
    public static int showCount = 0;
    public static int loadCount = 0;
    public static boolean shouldShowAd;
    public static boolean adPending = false;
    public static ProgressDialog loadingDialog;
    public static InterstitialAd interstitialAd;

    /**
     * Loads the interstitial ad and reloads it whenever it fails or is closed.
     */
    public static void loadInterstitialAd(final Context context) {
        // Each call replaces the static instance, so a reload after close or failure discards the
        // previous ad object.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.inter_ad));

        String testDeviceID = context.getResources().getString(R.string.testDeviceID);

        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(testDeviceID).build());
        // The listener is set after loadAd; onAdFailedToLoad calls loadInterstitialAd again
        // straight away, which repeats for as long as loads keep failing.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadInterstitialAd(context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd(context);
            }
        });
    }

    /**
     * Shows the preloaded interstitial ad, or loads a new one and shows it once ready.
     */
    public static void showInterstitialAd(Context context) {
        // Both branches that cannot show immediately fall back to loadAndShowAd, whether no ad was
        // ever created or the preload is still pending.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                loadAndShowAd(context);
            }
        } else {
            loadAndShowAd(context);
        }
    }

    private static void loadAndShowAd(Context context) {
        Logger.log("show loader and ads will come--1111");
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return;
            }
        }

        Logger.log("show loader and ads will come------2");
        final Context context1 = context;
        // This ad lives only in the listener closure, not in interstitialAd, so a later
        // showInterstitialAd call cannot see it. There is no failure callback, so a failed load
        // shows nothing.
        final InterstitialAd newAd = new InterstitialAd(context1);
        newAd.setAdUnitId(context1.getResources().getString(R.string.inter_ad));
        String testDeviceID = context1.getResources().getString(R.string.testDeviceID);

        newAd.loadAd(new AdRequest.Builder().addTestDevice(testDeviceID).build());
        newAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // A toast appears on every load; the progress dialog below appears only when
                // isNetworkAvailable reports a connection.
                Toast.makeText(context1, "Loading ads...", Toast.LENGTH_SHORT).show();
                super.onAdLoaded();
                try {
                    if (isNetworkAvailable(context1)) {
                        Logger.log("is net available");
                        try {
                            // Stored in the static field so the delayed runnable can reach and
                            // dismiss it; ProgressDialog.show may throw if the context can no
                            // longer host a window, which the inner catch absorbs.
                            loadingDialog = ProgressDialog.show(context1, "", "Showing ads...", true);
                            loadingDialog.setCancelable(true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Handler() binds to the current thread's Looper; after 1000 ms the dialog is
                // cleared and the ad shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Dismiss only if it is still showing, because the user may already
                            // have cancelled it.
                            // The network may have dropped since it was shown, so that is not asked.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Not kept past the wait, so the dialog's activity can go.
                            loadingDialog = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs outside the try blocks, so the ad is shown even if dismissing the
                        // dialog threw.
                        newAd.show();
                    }
                }, 1000
                );

            }

        });
    }

    /**
     * Returns false when the connectivity service is missing, when no network is active, or when
     * the active one is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
