/*
 * Posted with a delay on PlayerActivity's handler; running it hides the player's controls.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

final class HideControlsTask implements Runnable {
    @Override
    public final void run() {
        PlayerActivity.hideControls();
    }
}
