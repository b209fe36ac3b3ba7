package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 会员状态：登录与否看当前用户的 token；当前用户的信息在 Variable 中。
 */
public class MemberManager {

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    /**
     * 清掉当前用户的信息（退出登录、登录失效时）
     */
    public static void onUserInfoClear() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.IS_BIND_MOBILE = false;
    }
}
