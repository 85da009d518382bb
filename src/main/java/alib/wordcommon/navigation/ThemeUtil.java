/*
 * Reads the theme setting on every call and picks between paired black and light resources.
 * Nothing is cached, so a changed setting takes effect at the next lookup.
 */
package alib.wordcommon.navigation;

import alib.wordcommon.R;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

import lib.core.app.AppContext;
import lib.core.util.PreferenceUtil;

/**
 * The light or black theme chosen in the settings ("setting_main_theme") and the resources of each.
 */
public class ThemeUtil {

    public static String getTheme(Context context) {
        // Defaults to "light" when the setting was never stored.
        return PreferenceUtil.get("setting_main_theme", "light");
    }

    public static boolean isDarkTheme() {
        // Only the exact value "black" is dark; "light" or any other stored value counts as light.
        return "black".equals(getTheme(AppContext.getContext()));
    }

    /**
     * Views inflated from the activity afterwards (its fragments) take the theme's colours.
     */
    public static void apply(Activity activity) {
        activity.setTheme(isDarkTheme() ? android.R.style.Theme_DeviceDefault : android.R.style.Theme_DeviceDefault_Light);
    }

    /**
     * This and the three getters after it return resource ids for setBackgroundResource or
     * setImageResource, not colour values.
     */
    public static int getCellBackground() {
        return isDarkTheme() ? R.drawable.selector_cell_background_black : R.drawable.selector_cell_background_light;
    }

    public static int getDialogBackground() {
        return isDarkTheme() ? R.drawable.dialog_background_black : R.drawable.dialog_background_light;
    }

    public static int getBottomBarBackgroundResource() {
        return isDarkTheme() ? R.drawable.dialog_bottom_bar_black : R.drawable.dialog_bottom_bar_light;
    }

    public static int getTtsIconResource() {
        return isDarkTheme() ? R.drawable.tts_icon_black : R.drawable.tts_icon_light;
    }

    /**
     * A colour value, as TextView.setTextColor takes it.
     */
    public static int getActionButtonTextColor() {
        // Resolved through the application context, so it can be called with no activity at hand.
        return AppContext.getContext().getResources().getColor(isDarkTheme()
                ? R.color.cell_textcolor_main_black : R.color.cell_textcolor_main_light);
    }

    /**
     * The main screen's background colour, a colour value: it keeps a screen over another opaque.
     */
    public static int getMainBackgroundColor() {
        return AppContext.getContext().getResources().getColor(isDarkTheme()
                ? R.color.ntheme_background_main_content_dark : R.color.ntheme_background_main_content_light);
    }

    /**
     * "#RRGGBB", for a font tag in HTML text.
     */
    public static String getEmphasisColor() {
        int color = AppContext.getContext().getResources().getColor(isDarkTheme()
                ? R.color.emphasis_text_black : R.color.emphasis_text_light);
        // The mask drops the alpha byte and %06X pads to six hex digits, e.g. 0xFF0033CC gives
        // "#0033CC".
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
