/*
 * Stores and reads study progress in the app preferences through PreferenceUtil, with one fixed
 * key per value. The getters fall back to level 5 and position 0 when nothing has been stored.
 */
package alib.wordcommon.common;

import lib.core.util.PreferenceUtil;

/**
 * The learn level being studied (1 unknown, 2 uncertain, 3 learned, 4 unknown and uncertain;
 * 5, the default, means the whole current category), the last reset time and the last position
 * in a learn-level list.
 */
public class TimeUtil {

    public static void setLastResetTime(long time) {
        PreferenceUtil.put("learn_last_reset_time", time);
    }

    public static void setLearnLevel(int learnLevel) {
        PreferenceUtil.put("learn_level", learnLevel);
    }

    public static int getLearnLevel() {
        return PreferenceUtil.get("learn_level", 5);
    }

    public static long getLastPosition() {
        return PreferenceUtil.get("learn_last_position", 0L);
    }
}
