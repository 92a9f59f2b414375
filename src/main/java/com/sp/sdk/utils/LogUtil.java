package com.sp.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: info and debug lines only in debug mode, errors always.
 */
public class LogUtil {
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
