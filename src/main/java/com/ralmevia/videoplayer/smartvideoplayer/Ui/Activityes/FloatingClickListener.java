/*
 * Floating option of the more-options dialog. It first copies the player's list into
 * VideoApp.recentVideos. Then, once overlay permission is granted, it stores the selected path and
 * index in static fields and starts one popup service whose intent carries only "mode". Services 1
 * to 3 share PopupModeActivity.popupCount and are tried in a fixed order by their availability
 * flags, and each refuses a path that another popup already holds. Service 4 compares only against
 * its own playingUrl. After a service starts, the player activity finishes and the options dialog
 * is dismissed.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.popup.PopupModeActivity;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoApp;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoItem;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService1;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService2;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService3;
import com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService4;

import java.util.ArrayList;

/**
 * "Floating" option: hands the current video to one of four popup services and finishes this
 * activity. The API 23+ block and the block after it hold the same selection logic, so a change to
 * one must be repeated in the other.
 */
final class FloatingClickListener implements View.OnClickListener {
    final MoreOptionsClickListener options;

    FloatingClickListener(MoreOptionsClickListener outer) {
        this.options = outer;
    }

    @Override
    public final void onClick(View view) {
        // A trace to standard output only; it has no effect on the flow.
        System.out.println("kkkkkkk-----l_floating----->>>>>>");
        Intent intent;
        // The popup services step through VideoApp.recentVideos, so they get this player's list.
        VideoApp.recentVideos = new ArrayList<>();
        for (VideoData video : this.options.activity.videoList) {
            VideoApp.recentVideos.add(new VideoItem(0, video.path, 0, video.dateAdded));
        }
        // Settings.canDrawOverlays exists from API 23 onward, which is why the permission check
        // sits behind this version test.
        if (Build.VERSION.SDK_INT >= 23) {
            // Without overlay permission, this opens the system grant screen and returns. Nothing
            // else happens on this tap.
            if (!Settings.canDrawOverlays(this.options.activity)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("package:");
                stringBuilder.append(this.options.activity.getPackageName());
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(stringBuilder.toString()));
                // Request code 0; after granting permission, the user has to tap Floating again to
                // start a popup.
                this.options.activity.startActivityForResult(intent, 0);
                return;
            }
            // The service intents carry only "mode", so the selected path and index are left in
            // these static fields before any service starts.
            VideoApp.selectedVideoPath = PopupModeActivity.currentVideoPath = this.options.activity.videoList.get(this.options.activity.currentIndex).path;
            PopupModeActivity.selectedPosition = this.options.activity.currentIndex;
            // When isMultipleViews is true, services 1 to 3 are chosen by the popup*Available flags.
            // Otherwise service 4 is used.
            if (this.options.activity.settings.isMultipleViews()) {
                // The cap of 3 is checked before any flag, and each start of services 1 to 3
                // increments popupCount. Service 4 never touches the count.
                if (PopupModeActivity.popupCount == 3) {
                    Toast.makeText(this.options.activity, " Maximum 3 popup allows.", 0).show();
                } else if (PopupModeActivity.popupOneAvailable) {
                    // Service 1 starts only when its lastVideoUri is not the selected path.
                    // Otherwise the tap does nothing and shows no message.
                    if (!VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri)) {
                        // Only the first available slot is tried, so if service 1 is available but
                        // already holds this path, services 2 and 3 are never considered on this
                        // tap.
                        System.out.println("kkkkkkkk======11111====>>>>");
                        // popupCount rises just before startService, for example from 2 to 3,
                        // after which the next tap stops at the cap check.
                        PopupModeActivity.popupCount++;
                        // Codes set before starting a service: 200, 300 and 400 for services 1 to
                        // 3, and 100 for service 4.
                        PopupModeActivity.popupOneMarker = 200;
                        intent = new Intent(this.options.activity, VideoPopupService1.class);
                        intent.putExtra("mode", "popup");
                        this.options.activity.startService(intent);
                        // finish comes after startService, so the service intent is already sent
                        // when the player closes.
                        this.options.activity.finish();
                        // The toast uses the application context, so it still shows after
                        // finish().
                        Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                    }
                } else if (PopupModeActivity.popupTwoAvailable) {
                    // When service 1's videoHeight is 1080, the tap returns at once with no
                    // message and the options dialog stays open.
                    if (VideoPopupService1.videoHeight == 1080) {
                        return;
                    }
                    // Service 2 refuses a path already held by service 1 or 2. Service 3 checks
                    // all three.
                    if (VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri) || VideoApp.selectedVideoPath.equals(VideoPopupService2.sourceUrl)) {
                        // The toast uses the activity context because no finish has happened on
                        // this path.
                        Toast.makeText(this.options.activity, "Video already Playing in Popup", 0).show();
                        return;
                    }
                    System.out.println("kkkkkkkk======22222====>>>>");
                    // The counter and the start follow the same order as for service 1, after the
                    // duplicate check has passed.
                    PopupModeActivity.popupCount++;
                    PopupModeActivity.popupTwoMarker = 300;
                    intent = new Intent(this.options.activity, VideoPopupService2.class);
                    intent.putExtra("mode", "popup");
                    this.options.activity.startService(intent);
                    this.options.activity.finish();
                    Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                } else if (PopupModeActivity.popupThreeAvailable) {
                    // Service 3 compares against the paths of all three popups, so starting it
                    // cannot duplicate a path that popups 1 to 3 already hold.
                    if (VideoApp.selectedVideoPath.equals(VideoPopupService3.videoUrl) || VideoApp.selectedVideoPath.equals(VideoPopupService2.sourceUrl) || VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri)) {
                        Toast.makeText(this.options.activity.getApplicationContext(), "Video already Playing in Popup", 0).show();
                        return;
                    }
                    System.out.println("kkkkkkkk======333333====>>>>");
                    PopupModeActivity.popupCount++;
                    PopupModeActivity.popupThreeMarker = 400;
                    intent = new Intent(this.options.activity, VideoPopupService3.class);
                    intent.putExtra("mode", "popup");
                    this.options.activity.startService(intent);
                    this.options.activity.finish();
                    Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                } else if (PopupModeActivity.popupCount == 3) {
                    Toast.makeText(this.options.activity.getApplicationContext(), " Maximum Limit Over.", 0).show();
                }
            } else if (VideoApp.selectedVideoPath.equals(VideoPopupService4.playingUrl)) {
                // In single-popup mode, only service 4's playingUrl is compared; popupCount and
                // the availability flags are not read.
                Toast.makeText(this.options.activity.getApplicationContext(), "Video already Playing in Popup", 0).show();
            } else {
                System.out.println("kkkkkkkk======44444====>>>>");
                // Service 4 sets its own code and never changes popupCount, so it does not count
                // toward the cap of 3.
                PopupModeActivity.popupFourMarker = 100;
                intent = new Intent(this.options.activity, VideoPopupService4.class);
                intent.putExtra("mode", "popup");
                this.options.activity.startService(intent);
                this.options.activity.finish();
                Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
            }
            // Reached after every branch except the early returns, which leave the options dialog
            // open. A failing dismiss is only logged.
            try {
                this.options.activity.popupWindow.dismiss();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Below API 23 no overlay permission is checked. The selection logic is identical to the
        // block above.
        VideoApp.selectedVideoPath = PopupModeActivity.currentVideoPath = this.options.activity.videoList.get(this.options.activity.currentIndex).path;
        // Stored before the mode check, as in the block above, so every service reads the same
        // path and index.
        PopupModeActivity.selectedPosition = this.options.activity.currentIndex;
        if (this.options.activity.settings.isMultipleViews()) {
            if (PopupModeActivity.popupCount == 3) {
                Toast.makeText(this.options.activity, " Maximum 3 popup allows.", 0).show();
            } else if (PopupModeActivity.popupOneAvailable) {
                // As above: a path already held by service 1 leaves the tap silent and the options
                // dialog open.
                if (!VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri)) {
                    System.out.println("kkkkkkkk======11111====>>>>");
                    PopupModeActivity.popupCount++;
                    PopupModeActivity.popupOneMarker = 200;
                    intent = new Intent(this.options.activity, VideoPopupService1.class);
                    intent.putExtra("mode", "popup");
                    this.options.activity.startService(intent);
                    this.options.activity.finish();
                    Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                }
            } else if (PopupModeActivity.popupTwoAvailable) {
                // The same videoHeight 1080 early return as in the API 23 block.
                if (VideoPopupService1.videoHeight == 1080) {
                    return;
                }
                if (VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri) || VideoApp.selectedVideoPath.equals(VideoPopupService2.sourceUrl)) {
                    Toast.makeText(this.options.activity, "Video already Playing in Popup", 0).show();
                    return;
                }
                System.out.println("kkkkkkkk======22222====>>>>");
                PopupModeActivity.popupCount++;
                PopupModeActivity.popupTwoMarker = 300;
                intent = new Intent(this.options.activity, VideoPopupService2.class);
                intent.putExtra("mode", "popup");
                this.options.activity.startService(intent);
                this.options.activity.finish();
                Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
            } else if (PopupModeActivity.popupThreeAvailable) {
                // Same three-way duplicate check as above, before popupCount rises.
                if (VideoApp.selectedVideoPath.equals(VideoPopupService3.videoUrl) || VideoApp.selectedVideoPath.equals(VideoPopupService2.sourceUrl) || VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri)) {
                    Toast.makeText(this.options.activity.getApplicationContext(), "Video already Playing in Popup", 0).show();
                    return;
                }
                System.out.println("kkkkkkkk======333333====>>>>");
                PopupModeActivity.popupCount++;
                PopupModeActivity.popupThreeMarker = 400;
                intent = new Intent(this.options.activity, VideoPopupService3.class);
                intent.putExtra("mode", "popup");
                this.options.activity.startService(intent);
                this.options.activity.finish();
                Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
            } else if (PopupModeActivity.popupCount == 3) {
                Toast.makeText(this.options.activity.getApplicationContext(), " Maximum Limit Over.", 0).show();
            }
        } else if (VideoApp.selectedVideoPath.equals(VideoPopupService4.playingUrl)) {
            Toast.makeText(this.options.activity.getApplicationContext(), "Video already Playing in Popup", 0).show();
        } else {
            System.out.println("kkkkkkkk======44444====>>>>");
            // Like the API 23 block, this path leaves popupCount unchanged.
            PopupModeActivity.popupFourMarker = 100;
            intent = new Intent(this.options.activity, VideoPopupService4.class);
            intent.putExtra("mode", "popup");
            this.options.activity.startService(intent);
            this.options.activity.finish();
            Toast.makeText(this.options.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
        }
        // As above, a failing dismiss is only logged and the method ends.
        try {
            this.options.activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
