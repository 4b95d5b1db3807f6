/*
 * Wraps the sms, login and user calls of HttpUtils. login and user store what the server returns
 * in SPUtils before passing the raw data on, so the token and user are saved by the time the
 * caller's success runs. Errors pass through unchanged, already toasted by HttpUtils.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpCommon {

    /**
     * Only the phone is sent; whatever data comes back reaches listener unchanged.
     */
    public static void sms(String phone, BaseHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtils.post("sms", params, listener);
    }

    /**
     * On success the token and user are stored and LoginEventEntity "1" is posted.
     */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        HttpUtils.post("login", params, new BaseHttpListener() {
            @Override
            public void success(Object object) {
                JSONObject data = (JSONObject) object;
                // data must hold a token string and a user object; both are stored before the
                // caller hears of success.
                SPUtils.setToken(data.optString("token"));
                SPUtils.setUser(data.optJSONObject("user").toString());
                listener.success(object);
                // EventBus posts on the calling thread, so subscribers run after the caller's
                // success has already seen the stored login.
                EventBus.getDefault().post(new LoginEventEntity("1"));
            }

            @Override
            public void error(String message) {
                listener.error(message);
            }
        });
    }

    /**
     * Stores the server's user for the stored token.
     */
    public static void getUserInfo(BaseHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // Sends the stored token. On success the data is the user itself, and it is stored as its
        // JSON text.
        params.put("token", SPUtils.getToken());
        HttpUtils.post("user", params, new BaseHttpListener() {
            @Override
            public void success(Object object) {
                SPUtils.setUser(object.toString());
                listener.success(object);
            }

            @Override
            public void error(String message) {
                listener.error(message);
            }
        });
    }
}
