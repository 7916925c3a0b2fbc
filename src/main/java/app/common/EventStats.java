/*
 * Static wrappers read and write single values in named SharedPreferences files. Each call reopens
 * the file named by sp in private mode through the app-wide AppContext.instance. Getters return
 * the stored value or a fallback. Every setter writes through an editor and commits synchronously,
 * so the value is on disk when the call returns. The remaining methods are plain aliases that
 * forward to the boolean, int and string getters and setters.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

/**
 * SharedPreferences 读写工具
 */
public class EventStats {


    public static boolean getBoolean(String sp, String key) {

        // A missing key reads as false.
        return getBoolean(sp, key, false);
    }

    public static boolean getBoolean(String sp, String key, boolean def) {

        return AppContext.instance.getSharedPreferences(sp, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static int getInt(String sp, String key) {
        SharedPreferences sharedPreferences = AppContext.instance.getSharedPreferences(sp, Context.MODE_PRIVATE);
        // A missing int key reads as -1, so a stored -1 cannot be told apart from an absent key.
        return sharedPreferences.getInt(key, -1);
    }

    public static String getString(String sp, String key) {

        // A missing key reads as null.
        return getString(sp, key, null);
    }

    public static String getString(String sp, String key, String def) {

        return AppContext.instance.getSharedPreferences(sp, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putBoolean(String sp, String key, boolean val) {
        SharedPreferences.Editor editor = AppContext.instance.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        // commit() blocks until the write finishes and returns whether it succeeded; that result
        // is discarded here, as in putInt and putString.
        editor.commit();
    }

    public static void putInt(String sp, String key, int value) {
        SharedPreferences.Editor editor = AppContext.instance.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(String sp, String key, String val) {
        SharedPreferences.Editor editor = AppContext.instance.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * Alias of putString, with the same synchronous commit; put does the same.
     */
    public static void putValue(String sp, String key, String val) {
        putString(sp, key, val);
    }

    public static void put(String sp, String key, String val) {
        putString(sp, key, val);
    }

    /**
     * Alias of putBoolean, as is setFlag.
     */
    public static void record(String sp, String key, boolean val) {
        putBoolean(sp, key, val);
    }

    public static void setFlag(String sp, String key, boolean val) {
        putBoolean(sp, key, val);
    }

    public static String getValue(String sp, String key) {
        return getString(sp, key);
    }

    public static String getValue(String sp, String key, String def) {
        return getString(sp, key, def);
    }

    public static boolean readFlag(String sp, String key, boolean def) {
        return getBoolean(sp, key, def);
    }

    public static boolean getFlag(String sp, String key, boolean def) {
        return getBoolean(sp, key, def);
    }

    /**
     * Only stores value under key through putInt, with a synchronous commit.
     */
    public static void track(String sp, String key, int value) {
        putInt(sp, key, value);
    }
}
