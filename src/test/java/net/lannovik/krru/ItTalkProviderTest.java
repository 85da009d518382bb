/*
 * Checks that the items content provider answers queries and updates through the ContentResolver
 * even after the dictionary file has been deleted. The keys helper reads the key column of every
 * row, so the test can see a renamed key appear and the old key disappear.
 */
package net.lannovik.krru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.TestSupport;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lannovik.bootstrap.AppBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItTalkProviderTest {

    /**
     * The authority must match the provider's declaration in the manifest, or the resolver finds
     * no provider.
     */
    private static final Uri ITEMS = Uri.parse("content://net.lannovik.krru.itTalkDAOProvider/items");

    @Test
    public void queryAndUpdateItemsThroughResolver() {
        TestSupport.reset();
        // The start-up work is done with the store (this call waits for it); then the dictionary
        // file is gone, as after a new app version, and nothing but the provider asks for it.
        Navigator.getPrimaryStore().getCategories();
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase(AppBootstrap.getSecondaryStore().getDatabaseName());
        ContentResolver resolver = app.getContentResolver();

        // The provider returns the dictionary rows although the file was deleted, so it must be
        // able to open or rebuild the file itself.
        assertTrue(keys().containsAll(Arrays.asList("사과", "고양이", "개")));

        ContentValues values = new ContentValues();
        values.put("key", "яблоко-ключ");
        // Item 101 is the row keyed 사과, as the checks that follow show, and the update reports the
        // one changed row.
        assertEquals(1, resolver.update(ITEMS, values, "id = ?", new String[]{"101"}));
        assertTrue(keys().contains("яблоко-ключ"));
        assertFalse(keys().contains("사과"));
    }

    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        // Try-with-resources closes the cursor. Column 0 is key, the only column requested.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ITEMS, new String[]{"key"}, null, null, null)) {
            while (c.moveToNext()) {
                keys.add(c.getString(0));
            }
        }
        return keys;
    }
}
