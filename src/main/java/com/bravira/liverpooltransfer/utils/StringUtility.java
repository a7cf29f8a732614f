/*
 * Treats null, "" and whitespace-only text such as "  " as empty.
 */
package com.bravira.liverpooltransfer.utils;

public class StringUtility {
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
