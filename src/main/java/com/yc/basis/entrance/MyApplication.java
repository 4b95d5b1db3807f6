/*
 * init must run before any library code reads context. Until then context is null, and calls such
 * as getString on it fail.
 */
package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the library.
 */
public class MyApplication {

    public static Context context;

    public static void init(Application application) {
        context = application;
    }
}
