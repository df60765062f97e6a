/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.brirotia.src.utils;

public class StringUtils {
    public static boolean isStringNotEmpty(String s) {
        return ((s != null) && (s.trim().length() > 0));
    }
}
