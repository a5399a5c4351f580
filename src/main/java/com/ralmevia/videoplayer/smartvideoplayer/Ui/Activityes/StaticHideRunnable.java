package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

/**
 * Holds no activity reference and only calls the static hideControls.
 */
final class StaticHideRunnable implements Runnable
{

    public final void run()
    {
        VideoPlayActivity.hideControls();
    }
}
