/*
 * Keeps a single package-visible static Context that classes in this package can share.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;

public final class AppContextHolder {
    static Context appContext;
}
