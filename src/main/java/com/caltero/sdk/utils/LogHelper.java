/*
 * Logs to logcat under the tag BZSDK; a null message is logged as "null".
 */
package com.caltero.sdk.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "BZSDK";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
