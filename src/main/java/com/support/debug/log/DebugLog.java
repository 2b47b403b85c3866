package com.support.debug.log;

import android.util.Log;

public final class DebugLog {

    private static boolean enabled = true;

    public static int debug(String source, String tag) {
        // When disabled, returns 0 without logging, in place of Log's byte count.
        return enabled ? Log.d(source, tag) : 0;
    }

    public static int error(String source, String tag) {
        return enabled ? Log.e(source, tag) : 0;
    }

}
