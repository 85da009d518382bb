/*
 * Sets a TextView's text size from a stored string preference, falling back to a default string
 * resource.
 */
package alib.wordcommon.util;

import android.util.TypedValue;
import android.widget.TextView;

import lib.core.util.PreferenceUtil;

/**
 * Applies the text sizes that the font size settings store.
 */
public class FontUtil
{
    /**
     * The setting holds a size in sp as a string, e.g. "16". Without one, the default string
     * resource gives the size.
     */
    public static void applyFontSize(TextView textView, String prefKey, int defaultValueStringRes)
    {
        String size = PreferenceUtil.get(prefKey, textView.getContext().getString(defaultValueStringRes));
        // The text must parse as a number: "16" gives 16 sp, while non-numeric text throws
        // NumberFormatException.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size));
    }
}
