/*
 * An activity that only sets the permission title on top of BaseActivity; starting it from a
 * non-activity context needs FLAG_ACTIVITY_NEW_TASK on the intent.
 */
package alib.wordcommon.pinlock;

import alib.wordcommon.R;
import alib.wordcommon.common.BaseActivity;

import android.os.Bundle;

/**
 * The permission screen; it may be started from outside an activity.
 */
public class PermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.permission_title);
    }
}
