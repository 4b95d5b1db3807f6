/*
 * Writes debug lines under the tag "basis" while a static flag is on; nothing turns the flag back
 * on.
 */
package com.yc.basis.utils;

import android.util.Log;

/**
 * The library's own logging. close() switches it off.
 */
public class MyLog {
    private static boolean isLog = true;

    public static void close() {
        isLog = false;
    }

    public static void d(String msg) {
        if (isLog) {
            Log.d("basis", msg);
        }
    }
}
