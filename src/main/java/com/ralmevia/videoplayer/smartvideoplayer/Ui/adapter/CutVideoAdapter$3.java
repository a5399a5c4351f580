package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan completion callback that ignores the path and Uri it receives.
 */
final class CutVideoAdapter$3 implements MediaScannerConnection.OnScanCompletedListener {
    final CutVideoAdapter adapter;

    CutVideoAdapter$3(CutVideoAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onScanCompleted(String str, Uri uri) {
    }
}
