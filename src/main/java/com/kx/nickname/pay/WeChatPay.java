/*
 * pay and weChatLogin both get the API from api(), which reads the app id and creates the API
 * object. When WeChat is not installed, api() toasts and returns null, and the caller stops
 * without sending. Otherwise it registers the app id before any request goes out. pay copies a
 * server order field by field into a PayReq, and weChatLogin asks for user-info authorization.
 * Neither method returns an outcome, since sendReq only hands the request over.
 */
package com.kx.nickname.pay;

import android.content.Context;

import com.kx.nickname.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

/**
 * WeChat pay and sign-in through the WeChat SDK; the app id is a setting (R.string.wx_app_id).
 */
public class WeChatPay {

    /**
     * entity must be non-null. Every value goes over unchanged, so the order and its sign must
     * come from the server exactly as issued.
     */
    public static void pay(Context context, WeChatPayEntity entity) {
        IWXAPI api = api(context);
        if (api == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = entity.appId;
        req.partnerId = entity.partnerId;
        req.prepayId = entity.prepayId;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.nonceStr;
        req.timeStamp = entity.timeStamp;
        req.sign = entity.sign;
        api.sendReq(req);
    }

    public static void weChatLogin(Context context) {
        IWXAPI api = api(context);
        if (api == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value travels with the request, so the answer can be matched to this login
        // call.
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * The registered API, or null where WeChat is not installed (it says so).
     */
    private static IWXAPI api(Context context) {
        String appId = context.getString(R.string.wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            Toaster.toast("请先安装微信");
            return null;
        }
        // Registration happens only after the install check passes, so nothing is registered when
        // WeChat is missing.
        api.registerApp(appId);
        return api;
    }
}
