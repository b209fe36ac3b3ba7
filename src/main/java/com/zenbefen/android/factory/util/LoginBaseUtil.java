/*
 * Shared helpers for the login screens: a password strength meter, a local logout that clears the
 * member and broadcasts an event, a report of the logged-in user to statistics, and a screenshot
 * block. Each works on its own and runs synchronously.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsYiChunAccess;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;

/**
 * 登录模块公用：密码强度、退出登录、窗口防截屏、登录用户上报。
 */
public class LoginBaseUtil {

    /**
     * 密码强度：数字、小写、大写、其他字符各算一类，长度不足 8 位减一级；1 级弱，2 级中，3 级以上强
     */
    public static void checkPswSecurity(Context context, String pwd, ProgressBar progressBar, TextView levelView) {
        // Example: Abc12345 has digits, lower and upper case and eight characters, so level 3,
        // strong; abc1 has two classes minus one for length, level 1, weak.
        int level = 0;
        // matches needs the whole string to match, hence the surrounding .*; pwd must not be null.
        if (pwd.matches(".*[0-9].*")) {
            level++;
        }
        if (pwd.matches(".*[a-z].*")) {
            level++;
        }
        if (pwd.matches(".*[A-Z].*")) {
            level++;
        }
        // Anything outside ASCII letters and digits, including spaces and non-Latin letters,
        // counts as the fourth class.
        if (pwd.matches(".*[^0-9a-zA-Z].*")) {
            level++;
        }
        if (pwd.length() < 8) {
            level--;
        }
        int text;
        int progress;
        // An empty password reaches level -1 and falls in the weak band with 1 and 0.
        if (level <= 1) {
            text = R.string.login_psw_weak;
            progress = 33;
        } else if (level == 2) {
            text = R.string.login_psw_middle;
            progress = 66;
        } else {
            text = R.string.login_psw_strong;
            progress = 100;
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (levelView != null) {
            levelView.setText(context.getString(text));
        }
    }

    /**
     * 退出登录：清掉保存的用户，通知各界面，完成后回调
     */
    public static void loginOut(Context context, boolean showToast, LoginOutListener listener) {
        // User data is cleared before the event is posted, so listeners already see the logged-out
        // state.
        MemberManager.onUserInfoClear();
        EventUtil.getInstance().post("user", "loginOut", null);
        if (showToast) {
            CustomToast.showToast(context, context.getString(R.string.user_login_out_success), 102);
        }
        if (listener != null) {
            listener.loginOutSuccess();
        }
    }

    /**
     * 登录用户上报到统计平台
     */
    public static void sendStatisticsUserInfoToYichun(UserBean userBean) {
        // A null user sends nothing.
        if (userBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(StatsConstants.KEY_OP_TYPE, String.valueOf(StatsEventType.click));
        params.put(StatsConstants.KEY_ACTION_TYPE, String.valueOf(StatsActionType.login));
        params.put("paramsType", StatisticsYiChunAccess.TYPE_YICHUN_USER_INFO);
        // The user id comes from the shared Variable field, not from userBean.
        params.put(StatsConstants.KEY_DATA_USER_ID, Variable.SETTING_USER_ID);
        params.put("user_name", TextUtils.isEmpty(userBean.getMember_name()) ? "" : userBean.getMember_name());
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * 输入密码时禁止截屏和录屏
     */
    public static void setWindowSecure(Window window, boolean secure) {
        if (window == null) {
            return;
        }
        if (secure) {
            // FLAG_SECURE blocks screenshots and keeps the window's content out of screen
            // recordings.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
