/*
 * The talk screen's font size settings: SettingActivity with its own title and preference XML,
 * reporting changes the same way.
 */
package alib.wordcommon.setting.scale;

import alib.wordcommon.R;
import alib.wordcommon.setting.SettingActivity;

/**
 * The font sizes of the talk screen.
 */
public final class SettingTalkActivity_ extends SettingActivity {

    @Override
    protected int getTitleResource() {
        return R.string.setting_talk_title;
    }

    @Override
    protected int getPreferencesResource() {
        return R.xml.setting_talk;
    }
}
