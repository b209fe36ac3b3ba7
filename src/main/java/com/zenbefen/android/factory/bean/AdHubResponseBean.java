/*
 * Exposes three getters and no setters or constructor arguments, so every field is null unless
 * filled by other means. response is typed as Object, and callers must cast it.
 */
package com.zenbefen.android.factory.bean;

/**
 * Native ad returned by the optional AdHub loader to the news detail screen;
 * response is the loader's own answer object, handed back to Util for click and show reports.
 */
public class AdHubResponseBean {
    private String imageUrl;
    private String clickUrl;
    private Object response;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public Object getResponse() {
        return response;
    }
}
