/*
 * Plain dictionary entry with an opaque content object that callers set and read back unchanged.
 */
package alib.wordcommon.model;

/**
 * A dictionary entry. item_type 4 is a phrase (TALK), any other value a word.
 */
public class Item {

    public enum ItemType {
        WORD,
        TALK
    }

    public int id;
    public String key;
    public String display;
    public Integer item_type;

    private Object content;

    public ItemType itemType() {
        // A null item_type counts as a word, as does any value other than 4.
        return item_type != null && item_type == 4 ? ItemType.TALK : ItemType.WORD;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
