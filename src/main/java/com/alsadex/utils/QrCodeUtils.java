/*
 * Declares an empty public class with no members.
 */
package com.alsadex.utils;

public class QrCodeUtils {
}
