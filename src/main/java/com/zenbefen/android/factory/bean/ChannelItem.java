package com.zenbefen.android.factory.bean;

/**
 * App entry on the app sorting screen.
 */
public class ChannelItem {
    private String module_id;
    private String name;

    public String getModule_id() {
        return module_id;
    }

    public String getName() {
        return name;
    }
}
