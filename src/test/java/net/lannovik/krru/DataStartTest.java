/*
 * Checks the first-run dictionary build and its callback, including when the build fails, and
 * checks that a new app version removes old dictionary files but keeps the learner's lists.
 * initDatabase blocks the test until the build callback fires. The tests then inspect the database
 * files, the db_init version, the categories and current item of the primary store, and the
 * VERSION preferences.
 */
package net.lannovik.krru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.navigation.TestSupport;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.List;

import lib.core.util.PreferenceUtil;

import net.lannovik.bootstrap.AppBootstrap;
import net.lannovik.dictionary.KrruDictionary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStartTest {

    /**
     * This is the app's own Application class from this package, so the tests can run its onCreate
     * again.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (Application) RuntimeEnvironment.getApplication();
    }

    private boolean initDatabase() {
        // The one-element array gives the lambda a value it can change. waitFor fails the test if
        // the callback never fires, so reaching the return means true.
        boolean[] ready = {false};
        ContextDbInitializer.create(app).initDatabase(() -> ready[0] = true);
        TestSupport.waitFor(() -> ready[0]);
        return ready[0];
    }

    @Test
    public void firstRunBuildsDictionary() {
        File db = app.getDatabasePath("krru_20171222.db");
        assertTrue(initDatabase());
        assertTrue(db.exists());
        assertEquals(27, PreferenceUtil.get("db_init", 0));

        KrruDictionary dictionary = (KrruDictionary) AppBootstrap.getPrimaryStore();
        List<Category> categories = dictionary.getCategories();
        assertEquals(4, categories.size());
        assertEquals("Слова (уровни)", categories.get(1).title);
        assertEquals("Слова (тематические)", categories.get(2).title);
        Category other = new Category();
        other.position = 7;
        // A category at a position with no title gets null.
        assertNull(dictionary.titleFor(other));

        CategoryItem current = dictionary.getCurrentItem();
        // The first run starts at the first item of the first category.
        assertEquals(categories.get(0).id, current.category_id);
        assertEquals(1, current.position_in_category);
        assertEquals("사과", current.item.key);

        // built again only when the stored init version is not 27
        assertTrue(db.delete());
        // While db_init stays 27, the missing file is not rebuilt.
        initDatabase();
        assertFalse(db.exists());
        PreferenceUtil.put("db_init", 26);
        initDatabase();
        assertTrue(db.exists());
    }

    @Test
    public void failedBuildStillCallsBack() {
        // a folder where the dictionary file belongs makes the build fail
        File db = app.getDatabasePath("krru_20171222.db");
        // The directory takes the database file's path, so the file cannot be created.
        assertTrue(new File(db, "x").mkdirs());
        assertTrue(initDatabase());
        // The failed build leaves db_init at the default 0, yet the callback still runs.
        assertEquals(0, PreferenceUtil.get("db_init", 0));
    }

    @Test
    public void newVersionDropsOldDictionaryKeepsLearnerLists() throws Exception {
        CategoryItem item = AppBootstrap.getPrimaryStore().getCurrentItem();
        // Saves the current item into a learner list in the user database, and the later check
        // shows that it survives the cleanup.
        AppBootstrap.toggleItemInList(app, item.item, (ok, result) -> { });
        File old = app.getDatabasePath("krru_20170101.db");
        assertTrue(old.createNewFile());
        SharedPreferences prefs = app.getSharedPreferences("VERSION", Context.MODE_PRIVATE);
        int version = AppBootstrap.getAppVersionCode();

        // With the stored version equal to the current one, start-up leaves the old dated file
        // alone.
        app.onCreate();
        assertTrue(old.exists());

        // A stored version that differs from the current one makes the next onCreate delete older
        // dictionary files and store the current version.
        prefs.edit().putInt("last_version_code", version + 1).commit();
        app.onCreate();
        assertFalse(old.exists());
        assertEquals(version, prefs.getInt("last_version_code", 0));
        assertTrue(app.getDatabasePath("wordcommon_user.db").exists());
        assertTrue(AppBootstrap.isItemSaved(app, item.item_id));
    }
}
