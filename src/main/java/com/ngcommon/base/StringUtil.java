/*
 * Extracts the text between two markers.
 */
package com.ngcommon.base;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Returns the text between the first open and the close after it, or "" when either is
     * missing, so that callers can skip such pieces by their length.
     */
    public static String substringBetween(String str, String open, String close) {
        int start = str.indexOf(open);
        if (start == -1) {
            return "";
        }
        // Searching for close only from just after open lets both markers be the same; "a[bc]d"
        // with "[" and "]" gives start 2, end 4 and "bc".
        start += open.length();
        int end = str.indexOf(close, start);
        if (end == -1) {
            return "";
        }
        return str.substring(start, end);
    }
}
