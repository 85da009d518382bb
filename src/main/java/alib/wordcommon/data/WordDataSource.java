/*
 * Provides read access to a bundled word dictionary. initializeData runs the SQL script asset into
 * a new private SQLite file inside one transaction. getDatabase opens that file read-only on
 * demand, rebuilds it when it is absent, reopens it when the app context changes and clears the
 * cached category list on every reopen. The query methods go through getDatabase and map rows to
 * Category and CategoryItem objects, keeping the current position in the preferences. Learn levels
 * go to the separate user database from DatabaseProvider.
 */
package alib.wordcommon.data;

import alib.wordcommon.database.DatabaseProvider;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.setting.SettingsUtil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.core.app.AppContext;
import lib.core.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dictionary: one SQLite file (tables categories, items, categories_items), built by
 * initializeData() from the SQL asset of the same name (".sql" for ".db").
 */
public abstract class WordDataSource<T> {

    /**
     * Chooses which position columns order a category's items: PLANNED uses position_in_category,
     * ALPHABETICAL uses position_abc_in_category.
     */
    public enum LearningState {
        PLANNED,
        ALPHABETICAL
    }

    public interface CategoryTitleResolver {
        String getTitle(Category category);
    }

    protected static LearningState defaultOrder = LearningState.PLANNED;
    protected static int defaultFilter = 0;

    protected CategoryTitleResolver categoryTitleResolver;

    /**
     * Preference key holding the current item's position over all categories (ci.position).
     * getCurrentItem both reads and writes it.
     */
    private static final String CURRENT_POSITION = "current_item_position";
    /**
     * findCategoryItem reads this result by column index: 0 is ci.id through 6
     * position_abc_in_category, and 7 is key through 15 kad. Any change to the column list must
     * move those indexes with it.
     */
    private static final String ITEM_QUERY = "SELECT ci.id, ci.category_id, ci.item_id, ci.position, ci.position_in_category,"
            + " ci.position_abc, ci.position_abc_in_category, i.key, i.display, i.item_type, i.meaning, i.examples,"
            + " i.kaa, i.kab, i.kac, i.kad FROM categories_items ci JOIN items i ON i.id = ci.item_id";

    private final String databaseName;
    private final int databaseVersion;
    private final int firstCategory;
    private final int firstPosition;
    private final LearningState order;

    /**
     * Cached state guarded by this object's lock: the open read-only handle, the context it was
     * opened for, and the category list built from it. The list is reset to null whenever the
     * handle is reopened.
     */
    private SQLiteDatabase database;
    private Context databaseContext;
    private List<Category> categories;

    /**
     * A fresh install starts at position firstPosition of the firstCategory-th category (both
     * counted from 1). isLearnedFromTop, dataCode, filter and studyMode change nothing here.
     */
    protected WordDataSource(boolean isLearnedFromTop, String databaseName, int databaseVersion, int firstCategory,
                             int firstPosition, LearningState order, int dataCode, int filter, String studyMode) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.firstCategory = firstCategory;
        this.firstPosition = firstPosition;
        this.order = order;
    }

    protected String getDatabaseName() {
        return databaseName;
    }

    public abstract List getPageSizes();

    public abstract int getTypeCode();

    /**
     * Builds the dictionary file anew from the asset.
     */
    public synchronized void initializeData() throws IOException {
        Context context = AppContext.getContext();
        // The asset name comes from the database name; for example, "words.db" gives "words.sql".
        // An absent asset makes open throw IOException.
        InputStream in = context.getAssets().open(getDatabaseName().replace(".db", ".sql"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop. The whole script is held
        // in memory before any SQL runs.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();

        // The cached handle is closed first so the file can be deleted. Leaving database null also
        // makes the next getDatabase reopen the file and drop the cached categories.
        if (database != null) {
            database.close();
            database = null;
        }
        context.deleteDatabase(getDatabaseName());
        SQLiteDatabase db = context.openOrCreateDatabase(getDatabaseName(), Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            // statements end with ";" at the end of a line
            for (String sql : bytes.toString("UTF-8").split(";\\s*\n")) {
                if (sql.trim().length() > 0) {
                    db.execSQL(sql);
                }
            }
            // The version is stored in the file before commit. If any statement throws,
            // endTransaction rolls everything back, the version included.
            db.setVersion(databaseVersion);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private synchronized SQLiteDatabase getDatabase() {
        Context context = AppContext.getContext();
        // The handle is reopened on first use and also when the context object differs, by
        // identity, from the one it was opened with.
        if (database == null || databaseContext != context) {
            if (database != null) {
                database.close();
                database = null;
            }
            // A new app version deletes the file (Application.clearDatabaseFiles): build it again.
            if (!context.getDatabasePath(getDatabaseName()).exists()) {
                try {
                    initializeData();
                } catch (IOException e) {
                    // An absent asset surfaces as SQLiteException, so callers that catch only
                    // SQLiteException, such as getCategories and getCurrentItem, handle it too.
                    throw new SQLiteException("no dictionary asset", e);
                }
            }
            // Opened read-only, so this file takes no writes; learn levels go to
            // DatabaseProvider.getUserDatabase instead.
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(getDatabaseName()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            databaseContext = context;
            categories = null;
        }
        return database;
    }

    /**
     * The categories in their order; empty when the dictionary cannot be built.
     */
    public synchronized List<Category> getCategories() {
        // The empty list returned after a SQLiteException is not cached, so the next call tries to
        // open and read the file again.
        try {
            SQLiteDatabase db = getDatabase();
            if (categories == null) {
                List<Category> list = new ArrayList<>();
                // The correlated subquery counts each category's link rows, so an item linked to
                // one category twice counts twice in item_count.
                Cursor cursor = db.rawQuery("SELECT c.id, c.position, c.title, (SELECT COUNT(*) FROM categories_items ci"
                        + " WHERE ci.category_id = c.id) FROM categories c ORDER BY c.position", null);
                try {
                    while (cursor.moveToNext()) {
                        Category category = new Category();
                        category.id = cursor.getInt(0);
                        category.position = cursor.getInt(1);
                        category.title = cursor.getString(2);
                        category.item_count = cursor.getInt(3);
                        // The resolver's title replaces the stored one only when the list is
                        // built. A resolver set after caching takes effect only after the next
                        // reopen.
                        if (categoryTitleResolver != null) {
                            category.title = categoryTitleResolver.getTitle(category);
                        }
                        list.add(category);
                    }
                } finally {
                    cursor.close();
                }
                categories = list;
            }
            return categories;
        } catch (SQLiteException e) {
            return new ArrayList<>();
        }
    }

    public Category getCategory(int categoryId) {
        for (Category category : getCategories()) {
            if (category.id == categoryId) {
                return category;
            }
        }
        return null;
    }

    /**
     * The item the learning and quiz screens show. Its position is kept in the preferences; a
     * fresh install's is the first item of the first category. Null when the dictionary cannot
     * be built.
     */
    public CategoryItem getCurrentItem() {
        try {
            // The stored position defaults to 0. When no row has that position, the fallback below
            // picks the configured first item and stores its position.
            CategoryItem item = getCategoryItem(PreferenceUtil.get(CURRENT_POSITION, 0));
            if (item == null) {
                // firstCategory counts from 1, so a firstCategory of 1 takes index 0 of the list
                // ordered by c.position. firstPosition is then matched against
                // position_in_category within that category.
                Category category = getCategories().get(firstCategory - 1);
                item = findCategoryItem("ci.category_id = ? AND ci.position_in_category = ?", category.id, firstPosition);
                if (item != null) {
                    // The global position is stored, not the in-category one, so the next call
                    // finds the item directly through getCategoryItem.
                    PreferenceUtil.put(CURRENT_POSITION, item.position);
                }
            }
            return item;
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * The item at this position over all categories.
     */
    public CategoryItem getCategoryItem(int position) {
        return findCategoryItem("ci.position = ?", position);
    }

    /**
     * The item with this id, at its first place.
     */
    public CategoryItem getItem(int itemId) {
        // An item linked to several categories matches several rows. ORDER BY ci.position LIMIT 1
        // returns the one with the lowest global position.
        return findCategoryItem("ci.item_id = ?", itemId);
    }

    public LearningState getLearningState() {
        return SettingsUtil.isWordPositionAbc() ? LearningState.ALPHABETICAL : order;
    }

    /**
     * The items of a category as rows keyed "table_column", in the order of the learning state;
     * the index of itemId goes into selectedIndex[0].
     */
    public ArrayList<JSONObject> getCategoryItems(int categoryId, int itemId, int[] selectedIndex) {
        // The ORDER BY column is one of two fixed names, and the category id goes in as a bound
        // argument.
        String order = getLearningState() == LearningState.PLANNED ? "ci.position_in_category" : "ci.position_abc_in_category";
        // The aliases become the JSON keys, such as categories_items_item_id, which the loop below
        // matches against itemId. toJson closes the cursor.
        JSONArray rows = DatabaseProvider.toJson(getDatabase().rawQuery("SELECT ci.id AS _id, ci.id AS categories_items_id,"
                + " ci.category_id AS categories_items_category_id, ci.item_id AS categories_items_item_id,"
                + " ci.position AS categories_items_position, ci.position_in_category AS categories_items_position_in_category,"
                + " ci.position_abc AS categories_items_position_abc,"
                + " ci.position_abc_in_category AS categories_items_position_abc_in_category,"
                + " i.key AS items_key, i.display AS items_display"
                + " FROM categories_items ci JOIN items i ON i.id = ci.item_id WHERE ci.category_id = ? ORDER BY " + order,
                new String[]{String.valueOf(categoryId)}));
        ArrayList<JSONObject> entries = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // selectedIndex must have at least one element. It is left untouched when itemId is
            // not in the category, and if the item appears twice, the later index wins.
            if (row.optInt("categories_items_item_id") == itemId) {
                selectedIndex[0] = i;
            }
            entries.add(row);
        }
        return entries;
    }

    /**
     * Keeps the store's level of an item (0 while it is in the learned list, 1 otherwise).
     */
    public void setLearnLevel(int itemId, int level) {
        // item_id is the primary key of item_states, so INSERT OR REPLACE keeps one row per item
        // and the last level written wins.
        DatabaseProvider.getUserDatabase().execSQL("INSERT OR REPLACE INTO item_states (item_id, learn_level) VALUES (?, ?)",
                new Object[]{itemId, level});
    }

    private CategoryItem findCategoryItem(String where, Object... args) {
        // Arguments are bound as strings; for example, (12, 3) becomes {"12", "3"}. The where
        // fragment comes from callers in this class and uses ? placeholders.
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        Cursor cursor = getDatabase().rawQuery(ITEM_QUERY + " WHERE " + where + " ORDER BY ci.position LIMIT 1", selectionArgs);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Item item = new Item();
            item.id = cursor.getInt(2);
            item.key = cursor.getString(7);
            item.display = cursor.getString(8);
            item.item_type = cursor.getInt(9);
            WordContent content = new WordContent(cursor.getString(10), cursor.getString(11));
            content.kaa = cursor.getString(12);
            content.kab = cursor.getString(13);
            content.kac = cursor.getString(14);
            content.kad = cursor.getString(15);
            item.setContent(content);

            CategoryItem categoryItem = new CategoryItem();
            categoryItem.id = cursor.getInt(0);
            categoryItem.category_id = cursor.getInt(1);
            categoryItem.item_id = item.id;
            categoryItem.position = cursor.getInt(3);
            categoryItem.position_in_category = cursor.getInt(4);
            categoryItem.position_abc = cursor.getInt(5);
            categoryItem.position_abc_in_category = cursor.getInt(6);
            categoryItem.item = item;
            categoryItem.category = getCategory(categoryItem.category_id);
            return categoryItem;
        } finally {
            cursor.close();
        }
    }
}
