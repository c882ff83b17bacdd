/*
 * Emptiness and index checks that accept null, plus copy helpers that each return a new mutable
 * ArrayList, never null.
 */
package com.melvinex.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks and copies.
 */
public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * False for a null list or any index outside 0 to size-1, so it can guard list.get without
     * catching exceptions.
     */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * A new list without the null elements; empty for a null list.
     */
    public static <T> ArrayList<T> filterNotNull(List<T> list) {
        ArrayList<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <T> ArrayList<T> copyOf(Collection<T> collection) {
        // The copy is shallow: the elements themselves are shared with the source.
        return collection == null ? new ArrayList<>() : new ArrayList<>(collection);
    }

    /**
     * Drops repeated elements (by equals), keeping the first of each in its place.
     */
    public static <T> ArrayList<T> distinct(Collection<T> collection) {
        // LinkedHashSet keeps first-seen order, so [b, a, b, c, a] becomes [b, a, c]. Elements
        // need consistent equals and hashCode, and a single null is kept.
        return collection == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(collection));
    }
}
