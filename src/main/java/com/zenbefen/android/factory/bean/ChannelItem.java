/*
 * Holds one app entry for the sorting screen: module_id and name identify it, and the two int
 * fields place it. Both ints default to 0, so an entry whose placement was never set has order 0
 * and selected 0.
 */
package com.zenbefen.android.factory.bean;

/**
 * App entry on the app sorting screen.
 */
public class ChannelItem {
    private int id; // FinalDb primary key
    private String module_id;
    private String name;
    // 在列表中的次序；selected 为 1 时在用户列表，0 时在其他列表
    private int orderId;
    private int selected;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
