/*
 * AppLog wraps android.util.Log with messages tagged "Logger" that carry the thread name and the
 * class's simple name. The error, info, debug, log and warn methods write every time they are
 * called. Level is used only by the is*Enabled checks, which compare it with fixed thresholds:
 * error 1, info 3, debug 4, verbose 5. isEnabled, isLoggable and isLoggingEnabled all mean the
 * debug check.
 */
package com.zendanor.util.logging;

import android.util.Log;

import com.zendanor.util.DebugConfig;

public class AppLog {
	 
    /**
     * This is decided once, at class initialization: 5 if DebugConfig.enabled was already true,
     * otherwise 3. With 3, info and error checks pass and debug and verbose checks fail. A later
     * change to DebugConfig has no effect, and only setLevel changes the level.
     */
    public static int level = DebugConfig.enabled ? 5 : 3;
 
    public static void setLevel(int l) {
        level = l;
    }
 
    public static void error(Class packageName, String message) {
        // For example, an error from class Foo on thread main is logged as "[Error][main][Foo]
        // message".
        Log.e("Logger", "[Error]["+Thread.currentThread().getName()+"][" + packageName.getSimpleName() + "] " + message);
    }
 
    public static void info(Class packageName, String message) {
        Log.i("Logger", "[Info]["+Thread.currentThread().getName()+"][" + packageName.getSimpleName() + "] " + message);
    }
 
    public static void debug(Class packageName, String message) {
        Log.d("Logger", "["+Thread.currentThread().getName()+"][" + packageName.getSimpleName() + "] " + message);
    }
 
    public static void log(Class packageName, String message) {
        Log.v("Logger", "["+Thread.currentThread().getName()+"][" + packageName.getSimpleName() + "] " + message);
    }
 
    public static void warn(Class packageName, String message) {
        Log.w("Logger", "[Warn]["+Thread.currentThread().getName()+"][" + packageName.getSimpleName() + "] " + message);
    }
 
    /**
     * Logs where a reader gesture was handled: the calling class and method.
     */
    public static void logGesture() {
        // Index 0 of the new Throwable's stack trace is logGesture itself, so index 1 is the
        // method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v("Logger", "[Gesture]["+Thread.currentThread().getName()+"][" + caller.getClassName() + "." + caller.getMethodName() + "]");
    }
 
    public static boolean isInfoEnabled() {
        return level >= 3;
    }
 
    public static boolean isDebugEnabled() {
        return level >= 4;
    }
 
    public static boolean isErrorEnabled() {
        return level >= 1;
    }
 
    public static boolean isEnabled() {
        return isDebugEnabled();
    }
 
    public static boolean isLoggable() {
        return isDebugEnabled();
    }
 
    public static boolean isLoggingEnabled() {
        return isDebugEnabled();
    }
 
    public static boolean isVerbose() {
        return level >= 5;
    }
 
    public static boolean isVerboseEnabled() {
        return isVerbose();
    }
 
}
