/*
 * Loads the dictionary data on demand for the main screen, using a stored version marker in
 * preferences so the work runs only when that marker differs, and then always reports readiness.
 */
package net.lannovik.krru;

import lib.core.util.PreferenceUtil;

import net.lannovik.bootstrap.AppBootstrap;
import net.lannovik.dictionary.KrruDictionary;

public class DbInitializer {
    public interface MainView {

    }

    private MainView view;

    public void setView(MainView iMainView) {
        view = iMainView;
    }

    public void initDatabase(BaseMainActivity.Callback callback) {
        try {
            KrruDictionary dictionary = (KrruDictionary) AppBootstrap.getPrimaryStore();

            // Initializes the data again whenever the stored init version differs
            int version = PreferenceUtil.get("db_init", 0);
            // The first run reads the default 0, and 0 differs from 27, so the data is loaded and
            // 27 is stored. Later runs skip the loading until the number changes.
            if (27 != version) {
                dictionary.initializeData();
                PreferenceUtil.put("db_init", 27);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, callers continue even if the cast or initializeData
            // throws. In that case "db_init" is not written, so the next run tries again.
            callback.onReady();
        }
    }
}
