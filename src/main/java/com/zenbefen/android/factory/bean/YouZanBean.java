/*
 * Collects the YouZan shop login values: an access token, a cookie key and value, and an open user
 * id. It has setters only, so within this class the values are only written, and any unset one
 * stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * YouZan shop login data.
 */
public class YouZanBean {
    private String youzan_access_token;
    private String youzan_cookie_key;
    private String youzan_cookie_value;
    private String youzan_open_user_id;

    public void setYouzan_access_token(String youzan_access_token) {
        this.youzan_access_token = youzan_access_token;
    }

    public void setYouzan_cookie_key(String youzan_cookie_key) {
        this.youzan_cookie_key = youzan_cookie_key;
    }

    public void setYouzan_cookie_value(String youzan_cookie_value) {
        this.youzan_cookie_value = youzan_cookie_value;
    }

    public void setYouzan_open_user_id(String youzan_open_user_id) {
        this.youzan_open_user_id = youzan_open_user_id;
    }
}
