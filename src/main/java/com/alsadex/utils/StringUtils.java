/*
 * Provides string helpers: blank tests over varargs, two-level splitting, joining that skips empty
 * parts, parsing string arrays into numeric arrays, accent folding and ellipsizing. The overloads
 * of doubleSplit and join delegate to a shared implementation; the other methods are independent
 * and keep no state. A null input mostly yields null or a default value instead of an exception.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import timber.log.Timber;

public class StringUtils {
    /**
     * These are the ASCII group and record separator control characters, used by doubleSplit as
     * the default outer and inner separators.
     */
    public final static char GROUP_SEPARATOR = 29;
    public final static char RECORD_SEPARATOR = 30;

    /**
     * Unicode horizontal ellipsis, appended by ellipsize.
     */
    public final static char fCharEllips = (char) 8230;

    /**
     * Returns true when every argument is null or whitespace-only, and returns false at the first
     * argument with visible content. A call with no arguments returns true.
     */
    public static boolean isNullOrEmpty(String... strings) {
        for (String string : strings) {
            if (string != null) {
                if (string.trim().length() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when every argument is non-null and non-blank. With no arguments it also returns
     * true, so both blank tests agree on an empty call.
     */
    public static boolean isNotNullOrEmpty(String... strings) {
        for (String string : strings) {
            if (string == null || string.trim().length() == 0) {
                return false;
            }
        }

        return true;
    }

    public static String[][] doubleSplit(String src) {
        return doubleSplit(src, GROUP_SEPARATOR, RECORD_SEPARATOR);
    }

    public static String[][] doubleSplit(String src, char sep1, char sep2) {
        String[][] ret = null;
        // A null or empty source returns null, not an empty array.
        if (TextUtils.isEmpty(src)) {
            return ret;
        }
        // String.split takes a regex; these control characters are not metacharacters, and
        // trailing empty pieces are dropped. For example, "a RS b GS c" gives {{a,b},{c}}.
        String[] glob = src.split(String.valueOf(sep1));
        ret = new String[glob.length][];

        int i = 0;
        for (String s : glob) {
            ret[i++] = s.split(String.valueOf(sep2));
        }

        return ret;
    }

    public static String arrayToString(String[] a, String separator) {
        String result = null;
        // A null or empty array returns null. A null element is appended as "null", and {"a","b"}
        // with "," gives "a,b".
        if (a != null && a.length > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(a[0]);
            for (int i = 1; i < a.length; i++) {
                buffer.append(separator);
                buffer.append(a[i]);
            }
            result = buffer.toString();
        }
        return result;
    }

    public static int[] convertStringArraytoIntArray(String[] sarray) {
        int intarray[] = null;

        if (sarray != null) {
            intarray = new int[sarray.length];
            try {
                for (int i = 0; i < sarray.length; i++) {
                    intarray[i] = Integer.parseInt(sarray[i]);
                }
            }
            catch (NumberFormatException e) {
                Timber.e(e, "Erreur lors de la conversion d'un tableau de chaînes en tableau d'entiers...");
            }
        }

        return intarray;
    }

    public static Integer[] convertStringArraytoIntegerArray(String[] sarray) {
        Integer intarray[] = null;

        if (sarray != null) {
            intarray = new Integer[sarray.length];
            try {
                for (int i = 0; i < sarray.length; i++) {
                    intarray[i] = Integer.parseInt(sarray[i]);
                }
            }
            catch (NumberFormatException e) {
                Timber.e(e, "Erreur lors de la conversion d'un tableau de chaînes en tableau d'entiers...");
                intarray = null;
            }
        }

        return intarray;
    }

    public static float[] convertStringArraytoFloatArray(String[] sarray) {
        float intarray[] = null;

        if (sarray != null) {
            intarray = new float[sarray.length];
            try {
                for (int i = 0; i < sarray.length; i++) {
                    intarray[i] = Float.parseFloat(sarray[i]);
                }
            }
            catch (NumberFormatException e) {
                Timber.e(e, "Erreur lors de la conversion d'un tableau de chaînes en tableau de float...");
                intarray = null;
            }
        }

        return intarray;
    }

    public static long[] convertStringArraytoLongArray(String[] sarray) {
        long intarray[] = null;

        if (sarray != null) {
            intarray = new long[sarray.length];
            try {
                for (int i = 0; i < sarray.length; i++) {
                    intarray[i] = Long.parseLong(sarray[i]);
                }
            }
            catch (NumberFormatException e) {
                Timber.e(e, "Erreur lors de la conversion d'un tableau de chaînes en tableau de long...");
                intarray = null;
            }
        }

        return intarray;
    }


    /**
     * A null source becomes "". Only lowercase accented letters are folded, after which anything
     * other than ASCII letters, digits, space or underscore is removed, so uppercase accented
     * letters disappear. For example, "Éclair-à" gives "claira".
     */
    public static String removeSpecialCharsAndUnaccent(String source) {
        String dest = source;
        if (dest == null) {
            dest = "";
        }
        dest = dest.replaceAll("[àáâãäå]", "a");
        dest = dest.replaceAll("æ", "ae");
        dest = dest.replaceAll("ç", "c");
        dest = dest.replaceAll("[èéêë]", "e");
        dest = dest.replaceAll("[ìíîï]", "i");
        dest = dest.replaceAll("ñ", "n");
        dest = dest.replaceAll("[òóôõö]", "o");
        dest = dest.replaceAll("œ", "oe");
        dest = dest.replaceAll("[ùúûü]", "u");
        dest = dest.replaceAll("[ýÿ]", "y");
        dest = dest.replaceAll("[^a-zA-Z0-9 _]", "");
        return dest;
    }

    /**
     * Generation d'une string ellipsizé correctement avec "…"
     * 
     * @param in chaîne source
     * @param maxNb longueur à partir de laquelle la chaîne est tronquée
     * @return la chaîne tronquée, ou in telle quelle (null si in est null)
     */
    public static String ellipsize(String in, int maxNb) {
        if (in != null) {
            // At or above maxNb characters, the first maxNb-1 characters are kept and an ellipsis
            // is added, so the result is exactly maxNb long. For example, "abcdef" with 4 gives
            // "abc…", and a string of exactly maxNb characters is also cut. A maxNb of 0 makes
            // substring throw.
            if (in.length() >= maxNb) {
                in = in.substring(0, maxNb - 1) + fCharEllips;
            }
        }

        return in;
    }

    public static long hashCode(String in) {
        // A null string hashes to 0, and the int hash is widened to long.
        return in == null ? 0 : in.hashCode();
    }


    // Join
    public static String join(String[] strings, char separator) {
        String result;
        // A null or empty array gives null. Null or empty elements are skipped, so {"a","","b"}
        // with ',' gives "a,b", and all-empty elements give "".
        if (CollectionsUtils.isEmpty(strings)) {
            result = null;
        }
        else {
            StringBuilder ret = new StringBuilder();
            for (String s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    ret.append(s).append(separator);
                }
            }
            if (ret.length() > 0) {
                // Removes the separator appended after the last kept element.
                ret.deleteCharAt(ret.length() - 1);
            }
            result = ret.toString();
        }
        return result;
    }

    public static String join(String[] strings, String separator) {
        String result;
        if (CollectionsUtils.isEmpty(strings)) {
            result = null;
        }
        else {
            StringBuilder ret = new StringBuilder();
            // The flag puts the separator before each kept element except the first, which handles
            // separators of any length without trimming afterwards.
            boolean first = true;
            for (String s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    if (first) {
                        first = false;
                    }
                    else {
                        ret.append(separator);
                    }
                    ret.append(s);
                }
            }
            result = ret.toString();
        }
        return result;
    }

    public static String join(char separator, String... strings) {
        return join(strings, separator);
    }

    public static String join(String separator, String... strings) {
        return join(strings, separator);
    }

    public static String[] split(String s, String delimiter) {
        // The delimiter is a regex, so characters such as "." or "|" must be escaped.
        return s == null ? null : s.split(delimiter);
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
