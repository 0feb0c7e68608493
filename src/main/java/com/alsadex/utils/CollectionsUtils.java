package com.alsadex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionsUtils {

    public interface Finder<T, V> {
        boolean find(T item, V value);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean moreThanOneElement(List<?> list) {
        return list != null && list.size() > 1;
    }

    public static <T> Iterable<T> asIterable(final Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return iterator;
            }
        };
    }

    public static <T> boolean contains(T[] array, T value) {
        if (array != null) {
            for (T item : array) {
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first item the finder accepts for the value, or null.
     */
    public static <T, V> T find(List<T> list, V value, Finder<T, V> finder) {
        if (list != null) {
            for (T item : list) {
                if (finder.find(item, value)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static String join(String separator, Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                sb.append(value).append(separator);
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - separator.length());
            }
        }
        return sb.toString();
    }
}
