/*
 * Sets up the application: keeps itself in the static context field, initializes the base library
 * with it, and closes logging whenever DEBUG is false, which it is in this build.
 */
package com.kx.nickname;

import android.app.Application;
import android.content.Context;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;

public class MyApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MyApplication.init(this);
        if (!BuildConfig.DEBUG) {
            MyLog.close();
        }
    }
}
