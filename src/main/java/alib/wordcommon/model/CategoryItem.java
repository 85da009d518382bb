/*
 * Plain data holder linking one item to one category; item and category hold the linked objects
 * next to their ids.
 */
package alib.wordcommon.model;

/**
 * An item at its place in a category: position counts over all categories, the _in_category
 * ones within its category; the _abc ones follow the alphabetical order.
 */
public class CategoryItem {
    public int id;
    public int category_id;
    public int item_id;
    public int position;
    public int position_in_category;
    public int position_abc;
    public int position_abc_in_category;
    public Item item;
    public Category category;
}
