/*
 * Tests emptiness of any object by its runtime type, checked in order. A string holding only
 * spaces counts as not empty, as does an array holding only nulls. Arrays go through
 * java.lang.reflect.Array so that primitive arrays such as int[] are covered too.
 */
package com.solrebex.toolslibrary.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Empty means: null, a CharSequence of length 0, an empty Collection or Map, or an array of
 * length 0. Anything else is not empty.
 */
public class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
