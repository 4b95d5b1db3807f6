/*
 * Turns the answers of vip/list, vip/paytype and pay into plain objects before callers see them.
 * getVipList and getPayType report through BaseHttpListener with a List of VipEntity or a PayType.
 * pay and payAmount share order, which adds the pay type and stored token. order reports through
 * PayTypeListener, whose error carries no message. A WeChat order arrives as a JSON object and is
 * mapped to WeChatPayEntity; any other type is passed on as text for the Alipay SDK.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpUtils;
import com.yc.basis.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpVip {

    /**
     * Exactly one method is called per order: weChat or aliPay on success, and error on any
     * failure, whose message HttpUtils has already toasted.
     */
    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String orderInfo);

        void error();
    }

    /**
     * The pay types that the server offers.
     */
    public static class PayType {
        /**
         * Both stay false until getPayType succeeds, and a missing key also reads as false.
         */
        public boolean isWxPay;
        public boolean isZfbPay;
    }

    /**
     * success gets a List of VipEntity.
     */
    public static void getVipList(BaseHttpListener listener) {
        HttpUtils.post("vip/list", new HashMap<>(), new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // data must be a JSON array of objects. A field missing from an item becomes an
                // empty string, and an empty array gives an empty list.
                JSONArray array = (JSONArray) object;
                List<VipEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    VipEntity vip = new VipEntity();
                    vip.id = item.optString("id");
                    vip.name = item.optString("name");
                    vip.zfbMoney = item.optString("zfbMoney");
                    vip.wxMoney = item.optString("wxMoney");
                    list.add(vip);
                }
                listener.success(list);
            }

            @Override
            public void error(String message) {
                listener.error(message);
            }
        });
    }

    /**
     * success gets a PayType.
     */
    public static void getPayType(BaseHttpListener listener) {
        HttpUtils.post("vip/paytype", new HashMap<>(), new BaseHttpListener() {
            @Override
            public void success(Object object) {
                JSONObject data = (JSONObject) object;
                PayType payType = new PayType();
                // optBoolean accepts true or the text "true"; anything else reads as false.
                payType.isWxPay = data.optBoolean("wx");
                payType.isZfbPay = data.optBoolean("zfb");
                listener.success(payType);
            }

            @Override
            public void error(String message) {
                listener.error(message);
            }
        });
    }

    /**
     * An order for the plan vipId, paid by type ("wechat" or "alipay").
     */
    public static void pay(String vipId, String type, PayTypeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("vipId", vipId);
        order(params, type, listener);
    }

    /**
     * A one-off order of amount yuan, paid by type ("wechat" or "alipay").
     */
    public static void payAmount(String amount, String type, PayTypeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        order(params, type, listener);
    }

    /**
     * params is the caller's fresh map. type and the stored token are added here, so every order,
     * by plan or by amount, carries the login.
     */
    private static void order(Map<String, String> params, String type, PayTypeListener listener) {
        params.put("type", type);
        params.put("token", SPUtils.getToken());
        HttpUtils.post("pay", params, new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // Only "wechat" gets the object mapping. "alipay", or any other type, is taken as
                // an order string.
                if (!"wechat".equals(type)) {
                    listener.aliPay(object.toString());
                    return;
                }
                JSONObject data = (JSONObject) object;
                WeChatPayEntity entity = new WeChatPayEntity();
                // Server keys are lowercase and map onto the camel-case PayReq fields; a missing
                // key becomes an empty string.
                entity.appId = data.optString("appid");
                entity.partnerId = data.optString("partnerid");
                entity.prepayId = data.optString("prepayid");
                entity.packageValue = data.optString("package");
                entity.nonceStr = data.optString("noncestr");
                entity.timeStamp = data.optString("timestamp");
                entity.sign = data.optString("sign");
                listener.weChat(entity);
            }

            @Override
            public void error(String message) {
                listener.error();
            }
        });
    }
}
