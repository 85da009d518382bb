/*
 * Word store for this app, built on the shared WordDataSource with fixed page sizes and a type
 * code. Its database name and version are read once, when the class loads, from the configuration
 * that AppBootstrap returns. Category titles come from a static map keyed by category position,
 * which the category title resolver looks up.
 */
package net.lannovik.dictionary;

import alib.wordcommon.data.WordDataSource;
import alib.wordcommon.model.Category;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannovik.bootstrap.AppBootstrap;

public class KrruDictionary extends WordDataSource<KrruDictionary> {

    /**
     * These are static, so they hold the values from the configuration present when the class was
     * first loaded, and they are not read again.
     */
    private static String databaseName = AppBootstrap.getSecondaryStore().getDatabaseName();
    private static int databaseVersion = AppBootstrap.getSecondaryStore().getDatabaseVersion();
    static Map<Integer, String> categoryTitles = new HashMap<>();

    public KrruDictionary(boolean isLearnedFromTop, String studyMode) {
        super(isLearnedFromTop, databaseName, databaseVersion, 1, 1, defaultOrder, 101, defaultFilter,
                studyMode);

        // The framework asks this resolver for category names, and the resolver forwards each
        // request to titleFor.
        categoryTitleResolver = new CategoryTitleResolver() {
            @Override
            public String getTitle(Category category) {
                return titleFor(category);
            }
        };
    }

    public String titleFor(Category category) {
        // A null category gives null, and so does a position that has no entry in the map.
        if (category == null) return null;

        return categoryTitles.get(category.position);
    }

    @Override
    protected String getDatabaseName() {
        return databaseName;
    }

    static {
        // Keys are category positions, so a category at position 500 resolves to the third title.
        categoryTitles.put(50, "Слова с изображениями для начинающих ");
        categoryTitles.put(100, "Слова (уровни)");
        categoryTitles.put(500, "Слова (тематические)");
        categoryTitles.put(1950, "Фразы (викторина не поддерживается)" + "на каждый день");
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers of getPageSizes cannot add or remove
     * sizes.
     */
    List pageSizes = Arrays.asList(100, 200, 300, 400);

    @Override
    public List getPageSizes() {
        return pageSizes;
    }

    @Override
    public int getTypeCode() {
        return 32;
    }
}
