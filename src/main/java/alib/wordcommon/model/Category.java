/*
 * Plain data holder for one dictionary category, with no logic.
 */
package alib.wordcommon.model;

/**
 * A category of the dictionary; position orders the categories and keys their titles.
 */
public class Category {
    public int id;
    public String title;
    public int item_count;
    public int position;
}
