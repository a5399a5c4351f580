package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;

final class PlayPauseClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayActivity activity;

    PlayPauseClickListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    public final void onClick(View view)
    {
        // Removing the pending hide before posting it again keeps the controls visible for a full
        // 5 seconds after each tap.
        VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideRunnable);
        VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideRunnable, 5000);
        if(VideoPlayActivity.mediaPlayer.isPlaying())
            VideoPlayActivity.mediaPlayer.pause();
        else
            VideoPlayActivity.mediaPlayer.start();
        // Refreshes the button after play or pause so its icon matches the new state.
        VideoPlayActivity.updatePlayButton();
    }
}
