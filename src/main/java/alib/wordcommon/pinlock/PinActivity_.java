/*
 * Reuses SettingActivity's change tracking for the pin preferences, changing only the title and
 * the preference XML it loads.
 */
package alib.wordcommon.pinlock;

import alib.wordcommon.R;
import alib.wordcommon.setting.SettingActivity;

/**
 * The pin setting ("setting_move_to_pin_setting").
 */
public final class PinActivity_ extends SettingActivity {

    @Override
    protected int getTitleResource() {
        return R.string.setting_pin_title;
    }

    @Override
    protected int getPreferencesResource() {
        return R.xml.setting_pin;
    }
}
