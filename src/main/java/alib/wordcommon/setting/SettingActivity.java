/*
 * Shows a preference screen loaded from XML and reports any preference change back to its starter
 * through the result code. Subclasses swap the title and the XML through the two resource hooks.
 * The change listener is registered in onCreate and removed in onDestroy.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * A preference screen over the app's default preferences; result 1010 tells the caller that a setting changed.
 */
public class SettingActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    protected int getTitleResource() {
        return R.string.setting_title;
    }

    protected int getPreferencesResource() {
        return R.xml.setting_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleResource());
        addPreferencesFromResource(getPreferencesResource());
        // Registered after the defaults above are written, so only the user's changes count.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown, matching the registration made in onCreate.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to any key counts, and the code stays set even if the user changes the value
        // back.
        setResult(1010);
    }
}
