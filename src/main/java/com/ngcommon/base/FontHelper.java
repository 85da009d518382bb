/*
 * Loads a Typeface from the given asset path and sets it on the view; a new Typeface is created on
 * every call.
 */
package com.ngcommon.base;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a font from the app's assets.
 */
public class FontHelper {

    public static void applyFont(Context context, TextView view, String assetPath) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
    }
}
