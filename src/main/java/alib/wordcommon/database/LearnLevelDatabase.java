/*
 * A singleton list with list id 2, stored in the same list_items table as WordDatabase.
 * WordListLoader reads it as the learned list.
 */
package alib.wordcommon.database;

/**
 * The list of learned items (learn level 3).
 */
public class LearnLevelDatabase extends WordDatabase {

    private static LearnLevelDatabase instance;

    protected LearnLevelDatabase() {
        super(2);
    }

    public static synchronized LearnLevelDatabase getInstance() {
        if (instance == null) {
            instance = new LearnLevelDatabase();
        }
        return instance;
    }
}
