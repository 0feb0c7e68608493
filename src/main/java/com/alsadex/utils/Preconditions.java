/*
 * Guards arguments by throwing IllegalArgumentException with a caller message or a default one;
 * each single-argument overload delegates to its two-argument form.
 */
package com.alsadex.utils;

public class Preconditions {
    // ---------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------
    private Preconditions() {
    }

    // ---------------------------------------------------------------------
    // Public service
    // ---------------------------------------------------------------------
    public static void checkNotNull(Object value) {
        checkNotNull(value, "Object cannot be null");
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            // A null value raises IllegalArgumentException, not NullPointerException, so callers
            // must catch that type.
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean expression) {
        checkArgument(expression, "Invalid argument");
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
