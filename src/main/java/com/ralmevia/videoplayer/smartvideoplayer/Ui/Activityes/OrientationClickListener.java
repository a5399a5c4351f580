/*
 * Switches the player between portrait and landscape on each tap, using the activity's isLandscape
 * flag to know which way to go. Leaving landscape clears window flag 1024 and sizes the shared
 * surface to the video's own pixel size. Entering landscape sets flag 1024 and scales the video to
 * fit the longer-by-shorter screen box without changing its aspect ratio. Both ways restart the
 * 5000 ms hide timer and swap the fullscreenButton image.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.util.DisplayMetrics;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

final class OrientationClickListener implements android.view.View.OnClickListener {
    final VideoPlayActivity activity;

    OrientationClickListener(VideoPlayActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view) {
        VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
        VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
        if (activity.isLandscape) {
            activity.getWindow().clearFlags(1024);
            activity.setRequestedOrientation(7);
            activity.isLandscape = false;
            activity.fullscreenButton.setBackgroundResource(R.drawable.portrait);
            // Any exception while resizing is swallowed, and by then the orientation, flag and
            // button have already changed.
            try {
                int w = VideoPlayActivity.mediaPlayer.getVideoWidth();
                int h = VideoPlayActivity.mediaPlayer.getVideoHeight();
                VideoPlayActivity.layoutParams.width = w;
                VideoPlayActivity.layoutParams.height = h;
                VideoPlayActivity.surfaceView.setFixedSize(w, h);
                VideoPlayActivity.surfaceView.invalidate();
            } catch (Exception e) {
            }
        } else {
            int w = VideoPlayActivity.mediaPlayer.getVideoWidth();
            int h = VideoPlayActivity.mediaPlayer.getVideoHeight();
            (new StringBuilder("setVideDisplay: ")).append(w).append(" ?? ").append(h);
            // Fit the video into the screen while keeping its aspect ratio
            float videoProportion = (float) w / (float) h;
            DisplayMetrics dm = new DisplayMetrics();
            // The metrics are read before the orientation request below, so they describe the
            // orientation the screen is in now; the landscape sides are its longer and shorter one.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
            int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
            float screenProportion = (float) screenWidth / (float) screenHeight;
            // A video that is wider in shape than the screen fills the width; otherwise it fills
            // the height. For example, a 1280x720 video (ratio 1.78) on a 1080x2340 screen (box
            // 2340x1080, ratio 2.17) takes the else branch: width is 1080 times 1.78, which is
            // 1920, and height is 1080.
            if (videoProportion > screenProportion) {
                VideoPlayActivity.layoutParams.width = screenWidth;
                VideoPlayActivity.layoutParams.height = (int) ((float) screenWidth / videoProportion);
            } else {
                VideoPlayActivity.layoutParams.width = (int) ((float) screenHeight * videoProportion);
                VideoPlayActivity.layoutParams.height = screenHeight;
            }
            // The surface gets the computed size before the orientation request, so the new size
            // is already set when the window turns.
            VideoPlayActivity.surfaceView.setFixedSize(VideoPlayActivity.layoutParams.width, VideoPlayActivity.layoutParams.height);
            VideoPlayActivity.surfaceView.invalidate();
            activity.getWindow().setFlags(1024, 1024);
            activity.setRequestedOrientation(6);
            activity.isLandscape = true;
            activity.fullscreenButton.setBackgroundResource(R.drawable.full_screen);
        }

    }
}
