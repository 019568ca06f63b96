package com.dorlavo.momark.util;

import android.util.Log;

/**
 * Writes the SDK's log lines to the Android log; Logger adds the copy in its file, whose lines
 * start with prefix.
 */
public class BaseLogger {
    /**
     * Logger marks its file lines with this, so changing it changes how those lines are found.
     */
    protected static String prefix = "[momark] ";

    /** level is an android.util.Log priority (2 is VERBOSE). */
    protected static void logByLevel(int level, String msg) {
        // All SDK lines share the tag "momark", whatever the level.
        Log.println(level, "momark", msg);
    }

    protected static void logByTag(String tag, String msg) {
        // Always written at INFO level.
        Log.i(tag, msg);
    }
}
