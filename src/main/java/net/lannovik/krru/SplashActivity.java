/*
 * Opens the main activity through AppBootstrap and finishes at once, so this screen does not stay
 * on the back stack.
 */
package net.lannovik.krru;

import alib.wordcommon.common.BaseActivity;

import android.os.Bundle;

import net.lannovik.bootstrap.AppBootstrap;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBootstrap.startMainActivity(this);
        finish();
    }
}
