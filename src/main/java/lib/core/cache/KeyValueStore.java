/*
 * Keeps string values with an expiry in a private preferences file, as two entries per key: the
 * value, and the key plus ".expiry" holding epoch milliseconds. Puts collect in one shared editor
 * that only the static commit() writes, so a value put but not yet committed is not read back by
 * get. All access goes through the synchronized methods of the single store.
 */
package lib.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * String values with an expiry date, kept in their own preferences file. Puts are written by commit().
 */
public class KeyValueStore {

    private static final String PREFS_NAME = "key_value_store";
    private static final String EXPIRY_SUFFIX = ".expiry";

    private static KeyValueStore store;

    private final Context context;
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private KeyValueStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A store bound to another application context is replaced, and any puts still held in its
     * editor are not written.
     */
    public static synchronized KeyValueStore getStore(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application context (a new process or test) gets a store of its own.
        if (store == null || store.context != appContext) {
            store = new KeyValueStore(appContext);
        }
        return store;
    }

    /**
     * Returns null when the key is missing or its expiry date has passed.
     */
    public synchronized String get(String key) {
        // A key never put reads expiry 0, which is never later than now, so get returns null; an
        // expiry equal to the current time also counts as passed.
        if (prefs.getLong(key + EXPIRY_SUFFIX, 0) <= System.currentTimeMillis()) {
            return null;
        }
        return prefs.getString(key, null);
    }

    public synchronized void put(String key, String value, Date expiry) {
        if (editor == null) {
            editor = prefs.edit();
        }
        // Value and expiry go into the same editor, so one commit writes them together.
        editor.putString(key, value).putLong(key + EXPIRY_SUFFIX, expiry.getTime());
    }

    public static synchronized void commit() {
        if (store != null) {
            store.flush();
        }
    }

    private synchronized void flush() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
