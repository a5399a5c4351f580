/*
 * Declares the callback through which a finished library load is delivered.
 */
package com.ralmevia.videoplayer.smartvideoplayer.loader;

public interface LibraryCallbacks {

    public interface OnLoadedListener {
        void onLoaded(VideoLibrary videoLibrary);
    }
}
