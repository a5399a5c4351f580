/*
 * AppCompat base activity with one hook, showsNativeAds, which returns true unless a subclass
 * overrides it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's AppCompat screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Gates the lookup of the native-ad slot (R.id.native_ads) in the screens that have one.
     */
    public boolean showsNativeAds() {
        return true;
    }
}
