/*
 * Static getters over the settings keys, each reading the stored value at call time through
 * PreferenceUtil, with no caching. Unset text settings come back as null and unset switches as
 * false, so callers supply their own defaults for text values. Only the install id is written
 * here.
 */
package alib.wordcommon.setting;

import lib.core.util.PreferenceUtil;

/**
 * The settings that the setting screens store in the app's preferences.
 */
public class SettingsUtil {

    public static boolean isAutoLearning() {
        return PreferenceUtil.get("setting_is_auto_learning", false);
    }

    /**
     * study, quiz, board or random; null when never chosen.
     */
    public static String getStudyMode() {
        return PreferenceUtil.get("setting_study_mode", (String) null);
    }

    /**
     * The loader's list type for a stored learn level: they share their numbers (1 unknown,
     * 2 uncertain, 3 learned, 4 unknown and uncertain).
     */
    public static int mapLearnLevel(int learnLevel) {
        // An identity mapping: a stored level of 3 is passed on as list type 3.
        return learnLevel;
    }

    public static String getOnscreenShowOrder() {
        return PreferenceUtil.get("setting_onscreen_show_order", (String) null);
    }

    public static boolean isWordPositionAbc() {
        return PreferenceUtil.get("setting_is_word_position_abc", false);
    }

    /**
     * This and the font size getters after it return the stored text rather than a number, and
     * null when the setting is unset.
     */
    public static String getWordWordFontSize() {
        return PreferenceUtil.get("setting_word_word_font_size", (String) null);
    }

    public static String getWordVoiceFontSize() {
        return PreferenceUtil.get("setting_word_voice_font_size", (String) null);
    }

    public static String getWordConciseFontSize() {
        return PreferenceUtil.get("setting_word_concise_font_size", (String) null);
    }

    public static String getWordExampleFontSize() {
        return PreferenceUtil.get("setting_word_example_font_size", (String) null);
    }

    public static String getTalkExampleFontSize() {
        return PreferenceUtil.get("setting_talk_example_font_size", (String) null);
    }

    public static String getTalkExplanationFontSize() {
        return PreferenceUtil.get("setting_talk_explanation_font_size", (String) null);
    }

    public static String getTalkWordsFontSize() {
        return PreferenceUtil.get("setting_talk_words_font_size", (String) null);
    }

    public static boolean isShowLearnLevelButtonOnScreen() {
        return PreferenceUtil.get("setting_is_show_learnlevel_button_on_screen", false);
    }

    public static boolean isShortTitles() {
        return PreferenceUtil.get("setting_is_short_titles", false);
    }

    /**
     * Null until setInstallId has stored a value.
     */
    public static String getSavedInstallId() {
        return PreferenceUtil.get("setting_install_id", (String) null);
    }

    public static void setInstallId(String installId) {
        // Overwrites any previously stored id.
        PreferenceUtil.put("setting_install_id", installId);
    }
}
