/*
 * Seeks the shared MediaPlayer when the user drags PlayerActivity's progress bar and shows the
 * chosen time in the current-time label at once.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerActivity player;

    SeekListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any exception is caught and dropped, so a failed seek leaves the bar where the user put
        // it.
        try {
            if (PlayerActivity.mediaPlayer != null
                    ) {
                // Only user drags seek; the progress set by the tick handler and the run() thread
                // arrives with fromUser false and must not seek.
                if (fromUser) {
                    new StringBuilder().append(progress + "");
                    int duration = PlayerActivity.mediaPlayer.getDuration();
                    int currentPostion = PlayerActivity.mediaPlayer.getCurrentPosition();
                    new StringBuilder().append(duration + "  " + currentPostion + "");
                    // progress is in milliseconds, since onPrepared set the bar's max to the
                    // duration.
                    PlayerActivity.mediaPlayer.seekTo(progress);
                    // The label shows the chosen position at once.
                    player.currentTime.setText(TimeFormat.format(progress));
                }
            } else {
                MediaPlayer current = PlayerActivity.mediaPlayer;
            }
        } catch (Exception ex) {
            new StringBuilder().append(ex);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
