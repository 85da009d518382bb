/*
 * Writes error messages under a fixed tag; a null message is logged as the text "null".
 */
package lib.core.log;

import android.util.Log;

/**
 * Error log.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void error(String message) {
        // Log.e refuses a null message, and exception messages may be null.
        Log.e(TAG, String.valueOf(message));
    }
}
