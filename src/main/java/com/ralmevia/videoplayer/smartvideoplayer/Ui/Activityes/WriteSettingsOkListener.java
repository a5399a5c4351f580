/*
 * Handles the positive dialog button by opening the system screen where the user lets this app
 * modify system settings, the grant that SurfaceTouchListener checks with
 * Settings.System.canWrite.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the write-settings dialog. It opens the system screen where the user lets
 * this app modify system settings.
 */
final class WriteSettingsOkListener implements DialogInterface.OnClickListener {
    final VideoPlayActivity activity;

    WriteSettingsOkListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The "package:" Uri opens the settings screen on this app's own entry instead of a list
        // of all apps.
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
