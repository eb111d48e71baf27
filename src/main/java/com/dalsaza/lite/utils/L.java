/*
 * Static logging helpers that all go through write under one fixed tag, at DEBUG, INFO or ERROR.
 */
package com.dalsaza.lite.utils;

import android.util.Log;

/** The app's log: the arguments joined by spaces, then a Throwable's stack trace. */
public final class L {
    private static final String TAG = "vk";

    private L() {
    }

    public static void d(Object... args) {
        write(Log.DEBUG, null, args);
    }

    public static void d(Throwable t, Object... args) {
        write(Log.DEBUG, t, args);
    }

    public static void log(Object... args) {
        write(Log.INFO, null, args);
    }

    public static void e(Object... args) {
        write(Log.ERROR, null, args);
    }

    public static void e(String message, Throwable t) {
        write(Log.ERROR, t, message);
    }

    public static void error(Throwable t) {
        write(Log.ERROR, t);
    }

    /**
     * write(Log.INFO, null, "a", 3) logs "a 3". With a Throwable the stack trace follows on a new
     * line, or stands alone when there are no args.
     */
    private static void write(int priority, Throwable t, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg);
        }
        if (t != null) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(Log.getStackTraceString(t));
        }
        // Log.println writes the whole string at the given priority without checking
        // Log.isLoggable.
        Log.println(priority, TAG, sb.toString());
    }
}
