/*
 * Keeps learn levels in the user database's learn_levels table and reads them back for the list
 * screens. updateLearnLevel writes a row with a new stamp, and addItem gives an existing row a new
 * stamp. queryItem reads one row through findRow, and loadItems orders rows by stamp. The learned
 * list instead comes from LearnLevelDatabase's entries, looked up in the primary store. The static
 * getters read fields from the row objects that toJson or loadItems produce.
 */
package alib.wordcommon.database;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.navigation.Navigator;

import android.content.Context;
import android.database.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each item's learn level (1 unknown, 2 uncertain, 4 unknown or uncertain) in the user
 * database and loads the lists by type: 1, 2, 3 learned, 4 the unknown and uncertain ones
 * together. Callbacks answer at once, on the caller's thread.
 */
public class WordListLoader {

    public interface ItemQueryCallback {
        void onResult(int itemId, int categoryId, int learnLevel);
    }

    public interface ItemAddCallback {
        void onResult(boolean success);
    }

    public interface UpdateCallback {
        void onResult(boolean success);
    }

    public interface JsonCallback {
        void onResult(JSONArray jsonArray);
    }

    /**
     * Answers the item's id, category and level, or itemId 0 when no level is kept for it.
     */
    public static void queryItem(Context context, int itemId, int categoryId, ItemQueryCallback callback) {
        // The categoryId argument is echoed back only when no row exists; otherwise the stored
        // category is returned.
        JSONObject row = findRow(itemId);
        if (row == null) {
            callback.onResult(0, categoryId, 0);
        } else {
            callback.onResult(itemId, getKnownCategoryId(row), row.optInt("level"));
        }
    }

    /**
     * Adds a known item again, at the end of its list.
     */
    public static void addItem(Context context, int itemId, ItemAddCallback callback) {
        // success only tells whether a row existed beforehand; an UPDATE matching no row changes
        // nothing and does not throw. With stamps 1 to 5 the item gets 6, so it sorts last in
        // loadItems.
        boolean success = findRow(itemId) != null;
        try {
            DatabaseProvider.getUserDatabase().execSQL("UPDATE learn_levels SET stamp = (SELECT MAX(stamp) + 1 FROM learn_levels) WHERE item_id = ?",
                    new Object[]{itemId});
        } catch (SQLException e) {
            success = false;
        }
        callback.onResult(success);
    }

    public static void updateLearnLevel(Context context, CategoryItem categoryItem, int learnLevel, int flags, UpdateCallback callback) {
        boolean success = true;
        try {
            // item_id is the primary key, so a second call for the same item replaces its row and
            // its stamp. IFNULL gives stamp 1 on an empty table.
            DatabaseProvider.getUserDatabase().execSQL("INSERT OR REPLACE INTO learn_levels (item_id, category_id, position, key, display, level, stamp)"
                            + " VALUES (?, ?, ?, ?, ?, ?, (SELECT IFNULL(MAX(stamp), 0) + 1 FROM learn_levels))",
                    new Object[]{categoryItem.item_id, categoryItem.category_id, categoryItem.position, categoryItem.item.key,
                            categoryItem.item.display, learnLevel});
        } catch (SQLException e) {
            success = false;
        }
        callback.onResult(success);
    }

    /**
     * The list of one type, oldest entry first. Learned items (type 3) come from the learn-level
     * database and are left out of the other lists.
     */
    public static void loadItems(Context context, int type, JsonCallback callback) {
        LearnLevelDatabase learned = LearnLevelDatabase.getInstance();
        JSONArray rows;
        if (type == 3) {
            // Each learned entry is looked up again in the dictionary. Entries whose item is not
            // found are skipped, and level is always set to 3.
            rows = new JSONArray();
            JSONArray entries = learned.loadItems(learned.getCategoryId(), false);
            for (int i = 0; i < entries.length(); i++) {
                CategoryItem item = Navigator.getPrimaryStore().getItem(entries.optJSONObject(i).optInt("item_id"));
                if (item != null) {
                    try {
                        rows.put(new JSONObject().put("item_id", item.item_id).put("category_id", item.category_id)
                                .put("position", item.position).put("key", item.item.key).put("display", item.item.display).put("level", 3));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String level = String.valueOf(type);
            // Three placeholders are always bound: type 2 gives IN (2, 2, 2) and type 4 gives IN
            // (1, 2, 4). The NOT IN subquery drops any item on the learned list.
            String[] levels = type == 4 ? new String[]{"1", "2", "4"} : new String[]{level, level, level};
            rows = DatabaseProvider.toJson(DatabaseProvider.getUserDatabase().rawQuery("SELECT * FROM learn_levels WHERE level IN (?, ?, ?)"
                            + " AND item_id NOT IN (SELECT item_id FROM list_items WHERE list_id = ?) ORDER BY stamp",
                    new String[]{levels[0], levels[1], levels[2], String.valueOf(learned.getCategoryId())}));
        }
        callback.onResult(rows);
    }

    private static JSONObject findRow(int itemId) {
        // optJSONObject(0) on an empty array returns null, which callers read as no level kept.
        return DatabaseProvider.toJson(DatabaseProvider.getUserDatabase().rawQuery("SELECT * FROM learn_levels WHERE item_id = ?",
                new String[]{String.valueOf(itemId)})).optJSONObject(0);
    }

    /**
     * The item's position over all categories, which WordDataSource.getCategoryItem takes.
     */
    public static int getOriginalPosition(JSONObject entry) {
        return entry.optInt("position");
    }

    /**
     * The display text, or null when there is none.
     */
    public static String getDisplay(JSONObject entry) {
        // A NULL display is absent from the row, so optString gives an empty string, and that is
        // returned as null.
        String display = entry.optString("display");
        return display.length() > 0 ? display : null;
    }

    public static String getKey(JSONObject entry) {
        // Returns null rather than an empty string when the row has no key.
        return entry.optString("key", null);
    }

    public static int getKnownCategoryId(JSONObject entry) {
        return entry.optInt("category_id");
    }
}
