/*
 * Builds the vertical block that holds one word item's example rows and attaches it to a given
 * parent.
 */
package alib.wordcommon.example.word;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.navigation.Navigator;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * The example area of a word item: one row per example and its translation.
 */
public class WordExampleView extends LinearLayout
{
    public WordExampleView(Context context)
    {
        super(context);
    }

    /**
     * Adds itself to parent and fills itself with the item's example rows.
     */
    public void show(Activity activity, LinearLayout parent, CategoryItem item)
    {
        // Full width of the parent and as tall as its rows; set before the view is added, so the
        // parent lays it out this way.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        parent.addView(this);
        Navigator.addExampleViews(this, item);
    }
}
