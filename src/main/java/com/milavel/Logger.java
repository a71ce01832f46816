/*
 * Writes an info-level message to the Android log under the given tag.
 */
package com.milavel;

import android.util.Log;

public class Logger {

    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
