/*
 * Carries a single flag string, chosen by whoever creates it.
 */
package com.yc.basis.entity;

public class PayEntity {
    public String flag;

    public PayEntity(String flag) {
        this.flag = flag;
    }
}
