/*
 * Thin wrappers over Android Log that write debug or error lines only while enabled is true,
 * returning 0 otherwise.
 */
package com.support.debug.log;

import android.util.Log;

public final class DebugLog {

    private static boolean enabled = true;

    public static int debug(String tag, String message) {
        return enabled ? Log.d(tag, message) : 0;
    }

    public static int error(String tag, String message) {
        return enabled ? Log.e(tag, message) : 0;
    }

}
