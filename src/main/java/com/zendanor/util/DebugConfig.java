/*
 * A single global debug switch. AppLog reads it only once, when AppLog is initialized, to choose
 * its default level.
 */
package com.zendanor.util;

public class DebugConfig {
    
    public static boolean enabled = false;
}
