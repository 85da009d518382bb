/*
 * Reads one boolean preference through PreferenceUtil, false until something stores it.
 */
package alib.wordcommon.database;

import lib.core.util.PreferenceUtil;

public class PinSettings {

    public static boolean isMoveToPinSetting() {
        return PreferenceUtil.get("setting_move_to_pin_setting", false);
    }
}
