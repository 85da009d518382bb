/*
 * Reads and writes typed values in the default shared preferences of the context that AppContext
 * keeps, fetching the preferences on each call. Each put opens its own editor and applies it, so
 * get sees the value at once while the disk write happens later. Overloads pick the stored type:
 * put("k", 3L) stores a long, and get("k", 0) would then throw ClassCastException.
 */
package lib.core.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lib.core.app.AppContext;

/**
 * Typed access to the app's default preferences.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs() {
        // Relies on AppContext.onCreate having already stored the application context.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
