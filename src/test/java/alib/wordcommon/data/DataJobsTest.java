/*
 * Robolectric tests for the learn-level and saved-word operations of Navigator, run against the
 * primary word store after TestSupport.reset. Each level change is read back three ways: the toast
 * shown, the level queried for the item, and the list that loadItemsForMode reports for the mode
 * chosen with TimeUtil.setLearnLevel. Asynchronous answers are awaited with TestSupport.waitFor,
 * through one-element arrays the callbacks write into.
 */
package alib.wordcommon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.R;
import alib.wordcommon.common.TimeUtil;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.navigation.Navigator;
import alib.wordcommon.navigation.TestSupport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    private Context ctx;
    private WordDataSource store;

    @Before
    public void setUp() {
        TestSupport.reset();
        ctx = RuntimeEnvironment.getApplication();
        store = Navigator.getPrimaryStore();
    }

    @Test
    public void learnLevels() {
        CategoryItem item = store.getCurrentItem();
        List<String> results = new ArrayList<>();
        // Records each callback as "ok old>set" so the whole sequence of transitions is checked at
        // the end.
        Navigator.LearnLevelCallback callback = (ok, old, set) -> results.add(ok + " " + old + ">" + set);
        // Indexed by level; entries 0 and 3 are never read, since the loop sets only 1, 2 and 4.
        int[] toasts = {0, R.string.text_learnlevel_item_added_unknown, R.string.text_learnlevel_item_added_uncertain, 0,
                R.string.text_learnlevel_item_added_unknown_uncertain};
        // Each of these levels replaces the previous one (0>1, 1>2, 2>4), and after each step the
        // list for the new mode holds only this item.
        for (int level : new int[]{1, 2, 4}) {
            Navigator.updateLearnLevel(ctx, store, item, level, callback);
            assertEquals(ctx.getString(toasts[level]), ShadowToast.getTextOfLatestToast());
            assertEquals(level, queryLevel(item));
            TimeUtil.setLearnLevel(level);
            assertEquals("[" + item.item_id + "]", itemIds(modeList()));
        }

        // Level 3 also puts the item among the learn-level items; with the mode still at 4, that
        // mode's list loads but comes back empty.
        Navigator.updateLearnLevel(ctx, store, item, 3, callback);
        assertTrue(Navigator.isLearnLevelItem(ctx, item));
        assertEquals("[" + item.item_id + "]", itemIds(Navigator.getLearnLevelItems(ctx)));
        assertEquals(3, queryLevel(item));
        assertEquals("[]", itemIds(modeList()));
        TimeUtil.setLearnLevel(3);
        assertEquals("[" + item.item_id + "]", itemIds(modeList()));

        // Setting level 3 a second time clears it: the callback reports 3>0 and the item leaves
        // the learn-level items.
        Navigator.updateLearnLevel(ctx, store, item, 3, callback);
        assertFalse(Navigator.isLearnLevelItem(ctx, item));
        assertEquals(Arrays.asList("true 0>1", "true 1>2", "true 2>4", "true 4>3", "true 3>0"), results);

        // After resetCounters the current mode reports onEmpty, so modeList returns null.
        Navigator.resetCounters(ctx);
        assertEquals(null, modeList());
    }

    @Test
    public void levelListsKeepTheirOwnItems() {
        CategoryItem first = store.getCategoryItem(1);
        CategoryItem second = store.getCategoryItem(2);
        Navigator.updateLearnLevel(ctx, store, first, 1, null);
        Navigator.updateLearnLevel(ctx, store, second, 2, null);
        // Index 0 is unused. Mode 4 lists the items of levels 1 and 2 together, and mode 3 reports
        // an empty list rather than onEmpty.
        String[] expected = {"", "[101]", "[102]", "[]", "[101, 102]"};
        for (int level = 1; level <= 4; level++) {
            TimeUtil.setLearnLevel(level);
            assertEquals(expected[level], itemIds(modeList()));
        }
    }

    @Test
    public void savedWords() {
        CategoryItem item = store.getCurrentItem();
        List<Navigator.AddResult> results = new ArrayList<>();
        // The same toggle adds the word the first time and deletes it the second, as the ADDED
        // then DELETED results show.
        Navigator.toggleItemInList(ctx, item.item, (ok, result) -> results.add(result));
        assertTrue(Navigator.isItemSaved(ctx, item.item_id));
        JSONArray[] saved = new JSONArray[1];
        // saved[0] is read straight after the call with no wait, so this needs the listener to be
        // answered before loadLearnItems returns.
        Navigator.loadLearnItems(ctx, items -> saved[0] = items);
        assertEquals("[" + item.item_id + "]", itemIds(saved[0]));

        Navigator.toggleItemInList(ctx, item.item, (ok, result) -> results.add(result));
        assertFalse(Navigator.isItemSaved(ctx, item.item_id));
        Navigator.loadLearnItems(ctx, items -> saved[0] = items);
        assertEquals("[]", itemIds(saved[0]));
        assertEquals(Arrays.asList(Navigator.AddResult.ADDED, Navigator.AddResult.DELETED), results);
    }

    private int queryLevel(CategoryItem item) {
        // -1 marks no answer yet; an unknown item is mapped to level 0 so the wait can end.
        int[] level = {-1};
        Navigator.queryLearnLevelItem(ctx, item, (known, learnLevel) -> level[0] = known ? learnLevel : 0);
        TestSupport.waitFor(() -> level[0] >= 0);
        return level[0];
    }

    /** The list loadItemsForMode reports, or null when it reports empty. */
    private JSONArray modeList() {
        JSONArray[] list = new JSONArray[1];
        boolean[] done = {false};
        Navigator.loadItemsForMode(ctx, new Navigator.ItemsLoadListener() {
            @Override
            public void onLoaded(int level, JSONArray jsonArray) {
                list[0] = jsonArray;
                done[0] = true;
            }

            @Override
            public void onEmpty() {
                done[0] = true;
            }
        });
        // Both outcomes set done, so the wait ends whether the mode has items or not.
        TestSupport.waitFor(() -> done[0]);
        return list[0];
    }

    /**
     * Collects each row's item_id into a list string such as "[101, 102]"; a row without item_id
     * adds 0 through optInt.
     */
    private static String itemIds(JSONArray rows) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            ids.add(rows.optJSONObject(i).optInt("item_id"));
        }
        return ids.toString();
    }
}
