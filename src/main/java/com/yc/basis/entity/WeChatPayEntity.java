/*
 * HttpVip fills it from the server's lowercase order keys, and WeChatPay copies it one to one into
 * a PayReq.
 */
package com.yc.basis.entity;

/**
 * An order for WeChat pay, in the fields of its PayReq.
 */
public class WeChatPayEntity {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
