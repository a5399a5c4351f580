package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

/**
 * Holds no activity reference and only runs the static hideRunnable.
 */
final class StaticHideRunnable implements Runnable
{

    public final void run()
    {
        VideoPlayActivity.hideRunnable.run();
    }
}
