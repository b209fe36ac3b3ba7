/*
 * Keeps the current member in two places: static Variable fields that the app reads and a stored
 * UserBean table. Login state is only whether the token is non-empty. onUserInfoUpdate writes both
 * from a bean and onUserInfoClear empties both, so the two always change together.
 */
package com.zenbefen.android.factory.member;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 会员状态：登录与否看当前用户的 token。
 */
public class MemberManager {

    /**
     * 取当前用户的会员信息，取到后存为当前用户（Util.getUserInfo）
     */
    public static void getUserInfo(Context context, LoadUserInfoListener listener) {
        Util.getUserInfo(context, listener);
    }

    public static boolean isUserLogin() {
        // A null or empty token means logged out; onUserInfoClear sets it to an empty string.
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    /**
     * 退出登录：删掉保存的用户，清空当前用户的信息
     */
    public static void onUserInfoClear() {
        Util.getFinalDb().deleteByWhere(UserBean.class, null);
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.IS_FORCE_MOBILE_BIND = "";
        Variable.IS_BIND_MOBILE = false;
        Variable.IS_EXIST_PASSWORD = "";
        Variable.IDENTITY_VERIFICATION_ISVERIFY = "";
    }

    /**
     * 登录或取到新的会员信息：保存为当前用户（只留一条），并设置 Variable.SETTING_USER_*
     */
    public static void onUserInfoUpdate(Context context, UserBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getAccess_token())) {
            // A bean without a token keeps the current one, so updating member details does not
            // log the user out.
            bean.setAccess_token(Variable.SETTING_USER_TOKEN);
        }
        // Old rows are deleted before saving, so exactly one user is stored after a successful
        // update.
        Util.getFinalDb().deleteByWhere(UserBean.class, null);
        Util.getFinalDb().save(bean);
        Variable.SETTING_USER_TOKEN = bean.getAccess_token();
        Variable.SETTING_USER_ID = bean.getMember_id();
        // For example, an empty nick name with member name "abc" shows "abc".
        Variable.SETTING_USER_NAME = TextUtils.isEmpty(bean.getNick_name()) ? bean.getMember_name() : bean.getNick_name();
        Variable.SETTING_USER_MOBILE = bean.getMobile();
        Variable.SETTING_USER_AVATAR = bean.getAvatar();
        Variable.IS_FORCE_MOBILE_BIND = bean.getIs_force_mobile_bind();
        // Counts as bound when the flag is "1" or any mobile number is present; a flag of "0" with
        // a mobile set still gives true.
        Variable.IS_BIND_MOBILE = TextUtils.equals("1", bean.getIs_bind_mobile()) || !TextUtils.isEmpty(bean.getMobile());
        Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
        // A null value becomes an empty string, the same value that onUserInfoClear sets.
        Variable.IDENTITY_VERIFICATION_ISVERIFY = bean.getIsVerify() == null ? "" : bean.getIsVerify();
    }

    /**
     * 注册成功即登录
     */
    public static void onUserRegister(Context context, UserBean bean) {
        onUserInfoUpdate(context, bean);
    }
}
