/*
 * Holds an item's meaning and its examples as one newline-separated text, and cuts that text down
 * to a given number of example pairs.
 */
package alib.wordcommon.model.content;

/**
 * The meaning of an item and its examples, kept as lines: an example, then its translation.
 */
public class WordContent {

    public static int MAX_EXAMPLE = 3;

    public String meaning;
    public String kaa, kab, kac, kad;

    private String exampleLines;

    public WordContent(String meaning, String exampleLines) {
        this.meaning = meaning;
        this.exampleLines = exampleLines;
    }

    /**
     * At most max example/translation pairs, one line each.
     */
    public String examples(int max, boolean plainText) {
        if (exampleLines == null) {
            return "";
        }
        String[] lines = exampleLines.split("\n");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length && i < max * 2; i++) {
            if (i > 0) {
                text.append("\n");
            }
            text.append(lines[i]);
        }
        return text.toString();
    }
}
