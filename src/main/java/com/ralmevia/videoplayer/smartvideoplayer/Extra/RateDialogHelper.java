/*
 * Shows an AlertDialog asking the user to rate the app and reports how it was closed to one static
 * callback. Each button reads the callback field at click time, not when the dialog is built. So
 * whichever callback was set most recently gets the report, and nothing is reported while the
 * field is null. setCallback may therefore come before or after showRateDialog.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * The rate-this-app prompt. showRateDialog(Activity) shows it; setCallback(Callback) registers
 * the callback its buttons report to.
 */
public final class RateDialogHelper {
    /**
     * Shared by every dialog this class shows; setting a new callback also redirects reports from
     * a dialog that is already open.
     */
    private static Callback callback;

    public interface Callback {
        void onRated();

        void onLater();

        void onDismissed();
    }

    public static void setCallback(Callback rateCallback) {
        callback = rateCallback;
    }

    /**
     * "Rate" opens this app's store page, "Later" closes the dialog; cancelling it counts as
     * dismissed.
     */
    public static void showRateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate this app");
        builder.setMessage("If you enjoy this app, please take a moment to rate it.");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onRated();
                }
                // The report goes out before the store page is opened, so the callback has already
                // run if startActivity then fails to find an app for the view intent.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onLater();
                }
            }
        });
        // Only a back press or an outside touch cancels the dialog; the Rate and Later buttons
        // dismiss it without a cancel, so each close sends exactly one of the three reports.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        builder.show();
    }
}
