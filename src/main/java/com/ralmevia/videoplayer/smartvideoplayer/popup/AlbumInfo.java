/*
 * Holds one media bucket's fields as read by PopupModeActivity.loadAlbums.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

public final class AlbumInfo
{
	long bucketId;
	String bucketName;
	String dataPath;
	String dateTaken;
	int videoCount;
}
