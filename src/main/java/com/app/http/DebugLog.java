/*
 * Writes info-level messages under the "fb" tag, but only if a marker file existed when the class
 * loaded.
 */
package com.app.http;

import android.util.Log;

import java.io.File;

public class DebugLog {

    private static final boolean debugEnabled = new File("/sdcard/lt").exists();

    public static void log(String message) {
        if (debugEnabled) {
            Log.i("fb", message);
        }
    }

}
