/*
 * A mutable carrier for one in-app event; all fields are public and can be changed after
 * construction.
 */
package com.zenbefen.android.library.bean;

/**
 * 应用内事件：sign 是模块标识，action 是事件名，object 是附带的数据。
 */
public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
