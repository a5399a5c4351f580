/*
 * Static helpers that read and write single int and String values in two Android SharedPreferences
 * stores: a private file named "ConnectPreferences" for most keys, and the app's default
 * preferences for the PREF_PATHS, ALL_ALBUM and PREF_EXTENTION keys. Every writer creates one
 * Editor, puts one value and calls commit(), so the value is on disk before the method returns.
 * Readers differ only in the default they return when a key is absent, so a caller must use the
 * reader whose default fits the key it wrote. VideoLoader reads the same "ConnectPreferences" file
 * directly for its per-folder flags.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * Holds no state; each call opens the preferences from the Context it is given, so any Context of
 * the app reaches the same stores.
 */
public final class PrefsHelper {
    /**
     * Stores int i under key str in "ConnectPreferences" (mode 0 is Context.MODE_PRIVATE). Putting
     * an int under a key that held a String replaces it, and a later getString on that key then
     * throws ClassCastException.
     */
    public static void saveIntLogged(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        // commit() blocks until the value is written to disk; its success flag is not passed back
        // to the caller.
        edit.commit();
    }

    /**
     * Performs the same int write to "ConnectPreferences" as saveIntLogged, so the stored pair is
     * identical whichever int writer is called.
     */
    public static void saveIntLoggedE(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void saveIntLoggedF(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void saveIntLoggedG(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void saveIntLoggedH(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void saveIntLoggedD(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    /**
     * Stores str2 under key str; a null str2 acts like remove(str), so a later read returns that
     * reader's default.
     */
    public static void saveStringLogged(Context context, String str, String str2) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(str2);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    /**
     * Writes the same key-value pair as saveStringLogged, including the rule that a null value
     * removes the key.
     */
    public static void saveString(Context context, String str, String str2) {
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public static void saveStringLoggedD(Context context, String str, String str2) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(str2);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public static void saveStringQuiet(Context context, String str, String str2) {
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public static void saveStringQuietE(Context context, String str, String str2) {
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    /**
     * Values written here are read back by getInt and the getIntDefault readers when they use the
     * same key.
     */
    public static void saveInt(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void saveIntLoggedC(Context context, String str, int i) {
        StringBuilder sb = new StringBuilder("Saving:");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    /**
     * Only stores the int; the stored result equals that of saveInt.
     */
    public static void saveIntPlain(Context context, String str, int i) {
        Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    /**
     * Returns 0 when the key is absent, as getIntDefaultZero and getIntDefault0 also do. A non-int
     * value stored under the key makes getInt throw ClassCastException.
     */
    public static int getInt(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 0);
    }

    /**
     * Returns 5 for a missing key, so a caller cannot tell a stored 5 from no value.
     */
    public static int getIntDefault5(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 5);
    }

    public static int getIntDefault30(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 30);
    }

    public static int getIntDefault40(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 40);
    }

    public static int getIntDefault50(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 50);
    }

    /**
     * Missing key yields 1: before any save for the key the call returns 1; after saveInt(ctx,
     * key, 0) it returns 0.
     */
    public static int getIntDefault1(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 1);
    }

    public static int getIntDefaultZero(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 0);
    }

    public static int getIntDefault0(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 0);
    }

    /**
     * Returns the text "0" for a missing key; VideoLoader also treats a missing or "0" folder flag
     * as included.
     */
    public static String getStringDefault0(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getString(str, "0");
    }

    /**
     * A missing key returns the whole text "0:1:5"; the caller gets that single string back,
     * unsplit.
     */
    public static String getStringDefault(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getString(str, "0:1:5");
    }

    /**
     * Reads from the default preferences, not "ConnectPreferences"; VideoLoader parses the text as
     * a JSON list of folder paths only when it is non-empty.
     */
    public static String getPaths(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_PATHS", "");
    }

    public static void setAllAlbum(Context context, String str) {
        // Writes ALL_ALBUM to the default preferences with a synchronous commit; no reader in this
        // class returns that key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ALL_ALBUM", str).commit();
    }

    /**
     * Returns "" when PREF_EXTENTION has not been stored in the default preferences.
     */
    public static String getExtension(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_EXTENTION", "");
    }
}
