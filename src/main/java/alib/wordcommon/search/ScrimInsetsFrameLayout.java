/*
 * A FrameLayout that only adds the two-argument constructor needed to inflate it from a layout,
 * with no behaviour of its own.
 */
package alib.wordcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drawer's frame in the main layout; it holds the search drawer fragment.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
