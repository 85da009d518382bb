/*
 * Wraps one list in the user database's list_items table. Each instance is bound to a list id, and
 * findItemById, deleteItem and markItem filter on it. Every call goes through
 * DatabaseProvider.getUserDatabase and toJson.
 */
package alib.wordcommon.database;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of items that the learner keeps (here the saved words), stored in the user database
 * under the list's id.
 */
public class WordDatabase {

    /** The id the saved-words list keeps its entries under. */
    public static int categoryId = 1;

    /**
     * Created on the first getInstance call, with the value categoryId holds at that moment. A
     * later change to categoryId does not affect it, and LearnLevelDatabase keeps its own separate
     * instance.
     */
    private static WordDatabase instance;

    private final int listId;

    protected WordDatabase(int listId) {
        this.listId = listId;
    }

    public static synchronized WordDatabase getInstance() {
        if (instance == null) {
            instance = new WordDatabase(categoryId);
        }
        return instance;
    }

    public Integer getCategoryId() {
        return listId;
    }

    /**
     * Adds the item to the list unless it is there already. Returns the added entry, or null
     * when the item was there.
     */
    public JSONObject findItem(Integer categoryId, String key, int itemId, Integer itemType) {
        // The check keeps the insert from hitting the (list_id, item_id) primary key. The entry is
        // read back to return the stored item_id, key and item_type.
        if (findItemById(itemId) != null) {
            return null;
        }
        DatabaseProvider.getUserDatabase().execSQL("INSERT INTO list_items (list_id, item_id, key, item_type) VALUES (?, ?, ?, ?)",
                new Object[]{categoryId, itemId, key, itemType});
        return findItemById(itemId);
    }

    public JSONObject findItemById(int itemId) {
        return DatabaseProvider.toJson(DatabaseProvider.getUserDatabase().rawQuery(
                "SELECT item_id, key, item_type FROM list_items WHERE list_id = ? AND item_id = ?",
                new String[]{String.valueOf(listId), String.valueOf(itemId)})).optJSONObject(0);
    }

    public void deleteItem(int itemId) {
        DatabaseProvider.getUserDatabase().execSQL("DELETE FROM list_items WHERE list_id = ? AND item_id = ?",
                new Object[]{listId, itemId});
    }

    /**
     * The list's entries in the order they were added, or the newest first.
     */
    public JSONArray loadItems(Integer categoryId, boolean newestFirst) {
        // The list is chosen by the categoryId argument. rowid normally grows with each insert, so
        // ASC gives the oldest entry first.
        return DatabaseProvider.toJson(DatabaseProvider.getUserDatabase().rawQuery(
                "SELECT item_id, key, item_type FROM list_items WHERE list_id = ? ORDER BY rowid " + (newestFirst ? "DESC" : "ASC"),
                new String[]{String.valueOf(categoryId)}));
    }

    /**
     * Puts the item into this list by its id alone, if it is not there yet.
     */
    public void markItem(int itemId) {
        // Duplicates are ignored through the primary key. The entry's key and item_type stay null,
        // so rows loaded through toJson lack those keys.
        DatabaseProvider.getUserDatabase().execSQL("INSERT OR IGNORE INTO list_items (list_id, item_id) VALUES (?, ?)",
                new Object[]{listId, itemId});
    }
}
