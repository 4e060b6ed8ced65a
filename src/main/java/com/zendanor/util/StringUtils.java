/*
 * Static String checks: blank (null, empty or only whitespace), empty, equality that tolerates
 * null, and text before a character.
 */
package com.zendanor.util;

public class StringUtils {

    public static boolean isBlank(String str) {
        int strLen;
        // strLen is assigned inside the condition only when str is not null, and it is reused by
        // the loop below.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        // For example, " \t" has no non-whitespace character and returns true, while " a" returns
        // false at index 1.
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean equalsNullSafe(String first, String second) {
        // Two nulls count as equal, and null against any non-null value does not.
        if (first == null)
            return second == null;
        return first.equals(second);
    }

    public static String substringBefore(String str, char c) {
        if (isEmpty(str)) {
            return str;
        }
        // For example, "a.b.c" with '.' gives "a", cut at the first match. A string that lacks the
        // character comes back whole.
        int posOfString = str.indexOf(c);
        if (posOfString >= 0) {
            return str.substring(0, posOfString);
        }
        return str;
    }
}
