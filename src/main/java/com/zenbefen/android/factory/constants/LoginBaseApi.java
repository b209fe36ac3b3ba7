package com.zenbefen.android.factory.constants;

/**
 * 登录模块的接口路径（config.json 中 api 下的 "组/名"），由 ConfigureUtils.getUrl(String) 取地址。
 */
public class LoginBaseApi {

    /**
     * 应用内绑定手机号
     */
    public static String getBind() {
        return "userInfo/m_bind";
    }

    /**
     * 强制绑定手机号
     */
    public static String getMandatoryBind() {
        return "userInfo/m_mandatory_bind";
    }
}
