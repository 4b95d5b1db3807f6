/*
 * Fields of a user; BasisVipActivity reads vip and time to word the VIP line.
 */
package com.yc.basis.entity;

public class User {
    public String name;
    public String photo;
    public String vipId;
    /**
     * Expiry of the VIP plan, ms.
     */
    public long time;
    public boolean vip;
}
