/*
 * Writes debug messages under one tag, only when Log.isLoggable reports DEBUG for that tag; the
 * check runs on every call.
 */
package lib.core.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Debug output, on when the "DebugLog" log tag is loggable at DEBUG level.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String message) {
        if (isEnabled()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void print(Object... values) {
        if (isEnabled()) {
            // TextUtils.join uses each value's toString with single spaces between, so print("a",
            // 1) logs "a 1".
            Log.d(TAG, TextUtils.join(" ", values));
        }
    }
}
