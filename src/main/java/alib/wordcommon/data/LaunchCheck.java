/*
 * Reads the "launch_blocked" preference through PreferenceUtil; no code here writes it.
 */
package alib.wordcommon.data;

import lib.core.util.PreferenceUtil;

/**
 * Tells whether the app may not be used; the stored flag is off unless something sets it.
 */
public class LaunchCheck {

    public static boolean isBlocked() {
        return PreferenceUtil.get("launch_blocked", false);
    }
}
