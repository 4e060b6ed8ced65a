/*
 * Two static settings, enabled (true by default) and level (1 by default), which can only be
 * changed through these setters.
 */
package com.zendanor.util;

public class Flags {
	 
    private static boolean enabled = true;
    private static int level = 1;
 
    public static void setEnabled(boolean status) {
        enabled = status;
    }
 
    public static void setLevel(int l) {
        level = l;
    }
 
}
