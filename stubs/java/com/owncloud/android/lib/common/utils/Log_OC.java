/*
 * Stand-in (stubs/) for the ownCloud android library's logger: it writes to the Android log.
 */
package com.owncloud.android.lib.common.utils;

import android.util.Log;

public class Log_OC {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
