/*
 * Copies a string collection into an array sized to it; a null collection throws
 * NullPointerException.
 */
package com.ngcommon.base;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtil {

    public static String[] toStringArray(Collection<String> values) {
        return values.toArray(new String[values.size()]);
    }
}
