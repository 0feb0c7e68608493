/*
 * Provides null-tolerant helpers for boxed numbers: a null becomes zero, makes a comparison false,
 * or equals only another null.
 */
package com.alsadex.utils;

/**
 * Utilitaire numérique
 * 
 */
public class NumberUtils {
    // ---------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------
    private NumberUtils() {
    }

    // ---------------------------------------------------------------------
    // Common service
    // ---------------------------------------------------------------------
    public static boolean isPositive(Integer value) {
        return value != null && value > 0;
    }

    public static boolean gt(Long date1, long date2) {
        // A null date1 returns false whatever date2 is.
        return date1 != null && date1 > date2;
    }

    public static long zeroIfNull(Long l) {
        return l == null ? 0 : l;
    }

    public static int zeroIfNull(Integer i) {
        return i == null ? 0 : i;
    }

    public static float zeroIfNull(Float i) {
        return i == null ? 0 : i;
    }

    public static boolean equals(Long l1, Long l2) {
        if (l1 == null && l2 == null) {
            return true;
        }
        // At most one argument is null here, so a single null gives false. Values are compared
        // with Long.equals rather than ==, which would compare boxed references.
        return l1 != null && l2 != null && l1.equals(l2);
    }
}
