/*
 * Each accessor reopens the private "basis" preferences through MyApplication.context and writes
 * with apply(). A value is therefore readable at once in the process, while the disk write
 * finishes later. The user is kept as the raw JSON string the caller passes, and getUser parses it
 * again on every call. Being logged in means only that a token is stored.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's stored state: token, user (the server's JSON), agreement, ad switch and counters.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static User getUser() {
        User user = new User();
        try {
            // With no stored user, "{}" gives an object with no fields, so every opt call returns
            // its default: empty strings, 0 and false.
            JSONObject object = new JSONObject(sp().getString("user", "{}"));
            user.name = object.optString("name");
            user.photo = object.optString("photo");
            user.vipId = object.optString("vipId");
            user.time = object.optLong("time");
            user.vip = object.optBoolean("vip");
        } catch (JSONException e) {
            // Only the parse can throw here, and then the user comes back with User's field
            // defaults.
            MyLog.d("user: " + e);
        }
        return user;
    }

    public static void setUser(String json) {
        sp().edit().putString("user", json).apply();
    }

    public static boolean isLogin() {
        // Any non-empty token counts, whether or not the server still accepts it.
        return !DataUtils.isEmpty(getToken());
    }

    public static boolean isVip() {
        return getUser().vip;
    }

    public static void logout() {
        sp().edit().remove("token").remove("user").apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static int getNumber(String key) {
        return sp().getInt("number_" + key, 0);
    }

    /**
     * Adds one to the counter under key.
     */
    public static void saveNumber(String key) {
        // A stored 2 is written back as 3. A key never saved reads as 0, so its first call stores
        // 1.
        sp().edit().putInt("number_" + key, getNumber(key) + 1).apply();
    }
}
