/*
 * Fetches one word's conjugation text from the dictionary database file on a background thread via
 * AsyncRunner and delivers it to a callback on the main thread. Each call opens the database
 * read-only for a single query and closes it again.
 */
package alib.wordcommon.loader;

import alib.wordcommon.navigation.Navigator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ngcommon.base.AsyncRunner;

import java.io.File;

import lib.core.app.AppContext;

/**
 * Loads a word's conjugation sheet from the dictionary database.
 */
public class ContentLoader
{
    public interface ContentCallback
    {
        void onLoaded(String result);
    }

    /**
     * Reads the sheet stored for key in the conjugations table off the main thread, and answers
     * on the main thread with it, or with null when there is none.
     */
    public static void load(final String key, final ContentCallback callback)
    {
        // The path is resolved on the calling thread; the file is only checked and opened in the
        // background.
        final File file = AppContext.getContext().getDatabasePath(Navigator.getSecondaryStore().getDatabaseName());

        AsyncRunner.run(new AsyncRunner.Task()
        {
            @Override
            public Object doInBackground()
            {
                // Without the database file the callback gets null, and nothing is opened or
                // created.
                if (!file.exists()) return null;

                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = db.rawQuery("SELECT sheet FROM conjugations WHERE key = ?", new String[] {key});
                try {
                    // Only the first matching row is read; when no row matches, the result is
                    // null.
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    db.close();
                }
            }

            @Override
            public void onPostExecute(Object result)
            {
                callback.onLoaded((String) result);
            }
        });
    }
}
