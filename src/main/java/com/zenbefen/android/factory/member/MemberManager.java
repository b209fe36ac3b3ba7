package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 会员状态：登录与否看当前用户的 token。
 */
public class MemberManager {

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }
}
