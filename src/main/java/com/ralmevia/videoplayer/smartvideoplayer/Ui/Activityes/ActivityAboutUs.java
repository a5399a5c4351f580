/*
 * Shows the about screen. It logs the first stack frames and colors the toolbar and system bars
 * from the color saved under "color" in the colorPicker preferences. It then fills the version
 * view with the app label and asks AdsManager to show an interstitial ad.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.BaseActivity;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;

public class ActivityAboutUs extends BaseActivity {
    TextView versionView;

    Integer themeColor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;



    /**
     * Raises saturation and lowers brightness by 0.1 in HSV, then formats the ARGB int as an
     * eight-digit hex string for Color.parseColor. HSVToColor gives full alpha, so the string
     * starts with #FF.
     */
    private static String darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        color = Color.HSVToColor(hsv);
        return String.format("#%08X", color);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_us);
        Logger.log("About screen");

        // Logs the calling stack; the loop stops after index 6, so at most seven frames are
        // written.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i=0;i<stackTrace.length;i++){
            Logger.log(">>>>>>>>>>>....thread."+"  About screen  ."+i + " : "+ stackTrace[i].toString());
            if (i>5){
                break;
            }
        }

        prefs = getSharedPreferences("colorPicker", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Falls back to colorPrimary when no color has been saved.
        themeColor = prefs.getInt("color", getResources().getColor(R.color.colorPrimary));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        if (themeColor != null) {
            toolbar.setBackgroundColor(themeColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The navigation and status bars use a darkened shade of the theme color; the API
                // check guards these Lollipop bar-color calls.
                getWindow().setNavigationBarColor(Color.parseColor(ActivityAboutUs.darkenColor(themeColor)));
                getWindow().setStatusBarColor(Color.parseColor(ActivityAboutUs.darkenColor(themeColor)));
            }

        } else
            toolbar.setBackgroundColor(R.color.colorPrimary);



        // This runs after the themed bar colors are set, so it keeps the status bar at the
        // darkened theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(ActivityAboutUs.darkenColor(themeColor)));
        }
        versionView = (TextView) findViewById(R.id.version_name);
        // Shows the label from PackageManager; if the package name is unknown, an empty string is
        // shown instead.
        versionView.setText(getAppLabel(getApplicationContext(), getPackageName()));
        AdsManager.showInterstitialAd(this);


    }

    private static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    /**
     * Passes menu selections to the base class unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }


}
