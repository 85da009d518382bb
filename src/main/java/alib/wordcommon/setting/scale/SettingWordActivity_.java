/*
 * The word screen's font size settings: SettingActivity with its own title and preference XML,
 * reporting changes the same way.
 */
package alib.wordcommon.setting.scale;

import alib.wordcommon.R;
import alib.wordcommon.setting.SettingActivity;

/**
 * The font sizes of the word screen.
 */
public final class SettingWordActivity_ extends SettingActivity {

    @Override
    protected int getTitleResource() {
        return R.string.setting_word_title;
    }

    @Override
    protected int getPreferencesResource() {
        return R.xml.setting_word;
    }
}
