/*
 * Serializable, so an instance can be passed as an Intent or Bundle extra together with its four
 * string fields. Fields are written only through the setters and stay null until then.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Third-party platform bound to the member account.
 */
public class BindPlatBean implements Serializable {
    private String type;
    private String third_name;
    private String nick_name;
    private String platform_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }
}
