/*
 * Installs this app's NavigationHost into the inherited static delegate, so that Navigator lookups
 * return this app's word store, configuration object and main activity class. The word store and
 * the configuration are built lazily on the first request and then kept in the shared primaryStore
 * and secondaryStore fields. Drawer requests go to whichever activity is current at that moment.
 */
package net.lannovik.bootstrap;

import alib.wordcommon.data.DictionaryConfig;
import alib.wordcommon.data.WordDataSource;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.setting.SettingsUtil;

import android.app.Activity;

import net.lannovik.dictionary.KrruConfig;
import net.lannovik.dictionary.KrruDictionary;
import net.lannovik.krru.BaseMainActivity;
import net.lannovik.krru.MainActivity_;

public class AppBootstrap extends Navigator {

    public static void install() {
        delegate = new NavigationHost() {
            @Override
            public WordDataSource getStore() {
                // The store is built only once, so later changes to the auto-learning setting or
                // the study mode do not reach an existing store.
                if (primaryStore == null) {
                    boolean isAutoLearning = SettingsUtil.isAutoLearning();
                    studyMode = getStudyMode();
                    primaryStore = new KrruDictionary(isAutoLearning, studyMode);
                }

                return primaryStore;
            }

            @Override
            public DictionaryConfig getSecondaryStore() {
                if (secondaryStore == null) {
                    secondaryStore = new KrruConfig();
                }

                return secondaryStore;
            }

            @Override
            public Class getMainActivityClass() {
                return MainActivity_.class;
            }

            @Override
            public void toggleDrawer(boolean open) {
                Activity activity = getCurrentActivity();
                // Drawer requests are dropped unless the current activity is a BaseMainActivity.
                if (activity instanceof BaseMainActivity) {
                    ((BaseMainActivity) activity).toggleDrawer(open);
                }
            }
        };
    }
}
