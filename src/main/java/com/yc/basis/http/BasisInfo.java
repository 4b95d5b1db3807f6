/*
 * Each page opens in whatever app handles ACTION_VIEW for its address.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.R;
import com.yc.basis.entrance.MyApplication;

/**
 * Opens the agreement (xy) and privacy (zc) pages, whose addresses are settings.
 */
public class BasisInfo {

    public static void startXY() {
        start(R.string.xy_url);
    }

    public static void startZC() {
        start(R.string.zc_url);
    }

    private static void start(int url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.context.getString(url)));
        // An application context has no task of its own, so starting an activity from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
