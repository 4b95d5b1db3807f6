/*
 * Reads the CHANNEL string from the app's own manifest meta-data and compares it with one channel
 * name. The literal is the receiver of equals, so a CHANNEL that is absent gives false.
 */
package com.kx.nickname.utils;

import android.content.pm.PackageManager;

import com.kx.nickname.MyApp;

public class BuildConfigUtils {

    /**
     * Whether this build ships on the huawei channel (the manifest's CHANNEL meta-data).
     */
    public static boolean isHuaWei() {
        try {
            return "huawei".equals(MyApp.context.getPackageManager().getApplicationInfo(
                    MyApp.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
