/*
 * Scheduled every 200 ms; it sends progressHandler an empty message so the progress views update
 * on the main thread.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

final class ProgressUpdater implements Runnable {

    final PlayerActivity player;

    ProgressUpdater(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.progressHandler.sendMessage(player.progressHandler.obtainMessage());
    }
}
