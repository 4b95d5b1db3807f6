/*
 * An EventBus event that HttpCommon posts with flag "1" after a phone login.
 */
package com.yc.basis.entity;

/**
 * flag "1" is a successful login.
 */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
