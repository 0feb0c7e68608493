package com.alsadex.utils;

public class BooleanUtils {

    private BooleanUtils() {
    }

    /**
     * Returns true if b is null or true
     *
     * @return true if b is null or true
     */
    public static boolean trueIfNull(Boolean b) {
        // Treats a missing value as true, e.g. for settings that default to on.
        return b == null ? true : b;
    }

    /**
     * Returns false if b is null or false
     *
     * @return false if b is null or false
     */
    public static boolean falseIfNull(Boolean b) {
        // Treats a missing value as false.
        return b == null ? false : b;
    }

    /**
     * Considers b true iff b is non-null and true.
     *
     * @return true iff b non-null and true
     */
    public static boolean isTrue(Boolean b) {
        // Avoids unboxing, so a null input cannot throw.
        return Boolean.TRUE.equals(b);
    }
}
