/*
 * Gives shared access to the learner's database. getUserDatabase keeps one SQLiteOpenHelper per
 * app context and creates the three tables when the file is first made. toJson turns any cursor
 * into a JSONArray of row objects that the list classes read with opt getters.
 */
package alib.wordcommon.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lib.core.app.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the learner's own database (saved words, learn levels). Its file name lacks the
 * dictionary prefix, so a new app version keeps it.
 */
public class DatabaseProvider {

    public static int unknownItemId = 0;

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static WordDatabase getWordDatabase() {
        return WordDatabase.getInstance();
    }

    public static synchronized SQLiteDatabase getUserDatabase() {
        Context context = AppContext.getContext();
        // The helper is rebuilt, and the old one closed, when the context object differs from the
        // one it was made with.
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            // The version is fixed at 1 and onUpgrade is empty, so onCreate runs only when the
            // file is first created. A changed table definition here never reaches a file that
            // already exists.
            helper = new SQLiteOpenHelper(context, "wordcommon_user.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // (list_id, item_id) is the primary key, so an item appears at most once per
                    // list. learn_levels and item_states keep one row per item_id.
                    db.execSQL("CREATE TABLE list_items (list_id INTEGER, item_id INTEGER, key TEXT, item_type INTEGER, PRIMARY KEY (list_id, item_id))");
                    db.execSQL("CREATE TABLE learn_levels (item_id INTEGER PRIMARY KEY, category_id INTEGER, position INTEGER, key TEXT, display TEXT, level INTEGER, stamp INTEGER)");
                    db.execSQL("CREATE TABLE item_states (item_id INTEGER PRIMARY KEY, learn_level INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /**
     * One JSON object per row, keyed by column name; closes the cursor.
     */
    public static JSONArray toJson(Cursor cursor) {
        JSONArray rows = new JSONArray();
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Integer columns become Long, and every other type goes through getString. A
                    // NULL column gives a null value, which JSONObject.put treats as removing the
                    // key, so such columns are absent from the row.
                    row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return rows;
    }
}
