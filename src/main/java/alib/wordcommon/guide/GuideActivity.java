/*
 * An activity that only sets the guide title on top of what BaseActivity does; it sets no content
 * view itself.
 */
package alib.wordcommon.guide;

import alib.wordcommon.R;
import alib.wordcommon.common.BaseActivity;

import android.os.Bundle;

/**
 * The guide that a blocked launch opens.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.guide_title);
    }
}
