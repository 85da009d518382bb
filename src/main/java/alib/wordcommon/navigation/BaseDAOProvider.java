/*
 * Exposes three fixed tables of the dictionary database through a content provider, mapping each
 * URI path to a table name and passing queries, inserts, updates and deletes straight to SQLite. A
 * subclass sets authorityProvider and calls init, which fills the static UriMatcher. Every
 * operation then resolves its table through getTable and uses a lazily opened, cached database,
 * which the primary store builds when its file is missing.
 */
package alib.wordcommon.navigation;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Gives other components access to the dictionary's tables: content://authority/table.
 */
public abstract class BaseDAOProvider extends ContentProvider {

    public interface AuthorityProvider {
        String getAuthority();
    }

    private static final String[] TABLES = new String[]{"categories", "items", "categories_items"};

    protected static AuthorityProvider authorityProvider;
    private static String authority;
    private static UriMatcher uriMatcher;

    private SQLiteDatabase database;

    /**
     * Must run after authorityProvider is set and before any URI reaches getTable or getType;
     * until then the matcher and the authority are null.
     */
    protected static void init() {
        authority = authorityProvider.getAuthority();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < TABLES.length; i++) {
            uriMatcher.addURI(authority, TABLES[i], i);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The table that the URI's path names; only the dictionary's own tables are served.
     */
    private static String getTable(Uri uri) {
        int match = uriMatcher.match(uri);
        // Any path outside TABLES ends here, including a table path with an id appended.
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return TABLES[match];
    }

    /**
     * Synchronized so that concurrent provider calls open the database at most once; a closed
     * handle is opened again.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            String path = getContext().getDatabasePath(Navigator.getSecondaryStore().getDatabaseName()).getPath();
            if (!new File(path).exists()) {
                // A fresh install or a new app version has no dictionary file yet: the store builds it.
                try {
                    Navigator.getPrimaryStore().initializeData();
                } catch (IOException e) {
                    // Wrapped in an unchecked SQLite exception because the provider methods cannot
                    // throw IOException.
                    throw new SQLiteException("no dictionary asset", e);
                }
            }
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // For the items table this gives "vnd.android.cursor.dir/vnd.<authority>.items".
        return "vnd.android.cursor.dir/vnd." + authority + "." + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(getTable(uri), null, values);
        // SQLite reports a failed insert as -1, which becomes null; otherwise the new row id is
        // appended, e.g. .../items/42.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDatabase().update(getTable(uri), values, selection, selectionArgs);
    }
}
