package com.cyvazo.sdk.smartlook.util;

import android.util.Log;

/**
 * Writes the SDK's messages to android.util.Log. The first argument names the part of the SDK
 * that logs (-1 for any); it does not change where or how the message is written.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(int aspect, String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(int aspect, String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(int aspect, String tag, String message) {
        Log.i(tag, message);
    }
}
