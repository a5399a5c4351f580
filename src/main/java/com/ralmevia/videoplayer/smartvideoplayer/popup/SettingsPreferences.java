/*
 * Wraps one private SharedPreferences file behind a lazily created instance. Getters supply
 * defaults, and setters write immediately with commit.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/** Singleton access to the stored video settings. */
public final class SettingsPreferences
{
	private static SettingsPreferences instance;
	private String shakeToShuffleKey = "shaketoshuffle";
	private String prefsName = "videosettings";
	private String logFlagKey = "log_flag";
	private String multipleViewKey = "multipleview";
	private SharedPreferences prefs;
	/**
	 * One Editor is reused for every write.
	 */
	private Editor editor;
	
	private SettingsPreferences(Context context) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * The first caller's context builds the instance; any context passed later is ignored.
	 */
	public static SettingsPreferences getInstance(Context context) {
		if (instance == null)
			instance = new SettingsPreferences(context);
		return instance;
	}
	
	public final void setMultipleViews(boolean value) {
		editor.putBoolean(multipleViewKey, value).commit();
	}

	public final boolean isMultipleViews() {
		// Defaults to true when the key was never written.
		return prefs.getBoolean(multipleViewKey, true);
	}
	
	public final void setShakeToShuffle(boolean value) {
		editor.putBoolean(shakeToShuffleKey, value).commit();
	}

	public final boolean isShakeToShuffle() {
		// Also true by default.
		return prefs.getBoolean(shakeToShuffleKey, true);
	}

	public final boolean isLogEnabled() {
  		// False unless the key was written; this class has no setter for it.
  		return prefs.getBoolean(logFlagKey, false);
  	}

}
