/*
 * Replaces the fourth popup with a notification that can reopen it. The static seekPosition and
 * launchMode written here outlive the service once it stops. Everything runs inside one try, so a
 * failure at any step leaves the window and the service as they were up to that point.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Minimise button. Saves the position and sets launchMode to 1000, then posts an ongoing
 * notification whose tap opens MyServiceStart. After that it stops the service and removes the
 * window.
 */
final class PopupFourMinimizeListener implements View.OnClickListener {
    final VideoPopupService4 owner;

    PopupFourMinimizeListener(VideoPopupService4 service) {
        owner = service;
    }

    @Override
    public final void onClick(View view) {
        // The auto-hide task is cancelled first so it cannot run against views that are about to
        // be detached.
        owner.hideHandler.removeCallbacks(owner.hideControlsTask);
        try {
            Toast.makeText(owner, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();
            // Read before stopSelf, while the VideoView still holds the playing source.
            VideoPopupService4.seekPosition = owner.videoView.getCurrentPosition();
            VideoPopupService4.launchMode = 1000;
            Notification.Builder builder = new Notification.Builder(owner.getApplicationContext());
            // With auto-cancel, tapping the notification both opens MyServiceStart and removes it;
            // setOngoing below keeps it from being swiped away.
            builder.setAutoCancel(true);

            builder.setContentTitle("Open Popup Video");
            builder.setContentText("open popup video");
            builder.setSmallIcon(R.drawable.appicon);

            // Request code 7 with FLAG_UPDATE_CURRENT reuses one PendingIntent across repeated
            // minimises.
            PendingIntent contentIntent = PendingIntent.getActivity(owner, 7, new Intent(owner, MyServiceStart.class), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            builder.setOngoing(true);
            builder.setNumber(100);
            builder.build();
            owner.activeNotification = builder.getNotification();
            NotificationManager notificationManager = (NotificationManager) owner.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted under notificationId 8 instead of the foreground id 600, so stopSelf below
            // does not take it down with the service. If any step throws, the popup stays open.
            notificationManager.notify(owner.notificationId, owner.activeNotification);
            // stopSelf ends the service but leaves the overlay attached, so the view is removed
            // right after.
            owner.stopSelf();
            owner.windowManager.removeView(owner.popupView);
        } catch (Exception e) {
        }
    }
}
