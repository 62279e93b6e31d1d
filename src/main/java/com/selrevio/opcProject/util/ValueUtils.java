/*
 * Treats null and "" as empty; " " counts as not empty.
 */
package com.selrevio.opcProject.util;

public class ValueUtils {

    public static boolean isStrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isStrNotEmpty(String str) {
        return !isStrEmpty(str);
    }
}
