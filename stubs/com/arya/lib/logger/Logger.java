/*
 * Stand-in for the Logger class of com.arya.lib (not served by any registry): writes to Android's log.
 */
package com.arya.lib.logger;

import android.util.Log;

public final class Logger {

    public static boolean IS_DEBUG;

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
