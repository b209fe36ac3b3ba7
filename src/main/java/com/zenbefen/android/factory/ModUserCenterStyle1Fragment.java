/*
 * Member-center style 1. initViews inflates the layout, binds the header and menu views, and wires
 * the header and collect clicks. setUserData fills the header from a UserBean only while a user
 * token exists. setOnResume resets the header to the login prompt once the token is gone, so the
 * header always follows Variable.SETTING_USER_TOKEN.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import android.content.Context;

/**
 * 会员中心样式1：头部显示登录用户（头像、昵称、积分），未登录时显示登录入口；
 * 下面是收藏和服务端配置的菜单（userInfo/rmenu），每一项交给 UserCenterGo2Util 跳转。
 */
public class ModUserCenterStyle1Fragment extends ModUserCenterBaseFragement {
    private ImageView user_avatar;
    private TextView user_name;
    private TextView user_credit;
    private LinearLayout info_web_layout;

    @Override
    void initViews(LayoutInflater mInflater) {
        mContentView = mInflater.inflate(R.layout.usercenter1_main, null);
        user_avatar = (ImageView) mContentView.findViewById(R.id.user_avatar);
        user_name = (TextView) mContentView.findViewById(R.id.user_name);
        user_credit = (TextView) mContentView.findViewById(R.id.user_credit);
        info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);
        info_renwu_btn = (LinearLayout) mContentView.findViewById(R.id.info_renwu_btn);
        info_jifen_btn = (LinearLayout) mContentView.findViewById(R.id.info_jifen_btn);
        // show_collect decides visibility before listeners are attached. A hidden button keeps its
        // listener but cannot be tapped.
        mContentView.findViewById(R.id.info_collect_btn).setVisibility(show_collect ? View.VISIBLE : View.GONE);
        initView();
        setListeners();
        mContentView.findViewById(R.id.user_head_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty token means the user is logged out. The tap then opens login, and a
                // successful login calls onResume so the header refreshes.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            onResume();
                        }
                    });
                    return;
                }
                // 编辑资料页：模块配置 shouldOpenEdit 指定页面名，默认 ModUserCenterUpdateInfo
                Bundle bundle = new Bundle();
                // Passes the currently loaded dataBean, which setOnResume sets to null after
                // logout.
                bundle.putSerializable("bean", dataBean);
                Go2Util.startDetailActivity(mContext, sign, TextUtils.isEmpty(shouldOpenEdit) ? "ModUserCenterUpdateInfo" : shouldOpenEdit, null, bundle);
            }
        });
        mContentView.findViewById(R.id.info_collect_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                UserCenterGo2Util.goBuiltInLink(mContext, sign, "collect", null);
            }
        });
        // Menu rows are built into info_web_layout from the usercenter1_menu_item layout.
        getMenuFrameWebContentData(info_web_layout, R.layout.usercenter1_menu_item, 48);
    }

    @Override
    void setUserData(UserBean userBean) {
        // Skipped before initViews has bound the views, or while logged out, so stale data never
        // overwrites the login prompt.
        if (user_name == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        // The nick name is preferred, with the member name used when it is empty. Further down, an
        // empty credit shows as "0".
        user_name.setText(TextUtils.isEmpty(userBean.getNick_name()) ? userBean.getMember_name() : userBean.getNick_name());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, userBean.getAvatar(), user_avatar, R.drawable.usercenter1_avatar_default, 0, 0);
        user_credit.setVisibility(View.VISIBLE);
        user_credit.setText(getString(R.string.usercenter1_credit, TextUtils.isEmpty(userBean.getCredit1()) ? "0" : userBean.getCredit1()));
    }

    @Override
    void setOnResume() {
        if (user_name == null) {
            return;
        }
        // Only the logged-out case is handled here. While logged in, the header keeps what
        // setUserData last showed.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Clearing dataBean stops the edit page from receiving the previous user's data.
            dataBean = null;
            user_name.setText(R.string.usercenter1_login);
            user_avatar.setImageResource(R.drawable.usercenter1_avatar_default);
            user_credit.setVisibility(View.GONE);
        }
    }
}
