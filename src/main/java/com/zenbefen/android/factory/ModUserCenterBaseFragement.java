/*
 * Base fragment for a user-centre screen. When its content view is built, it reads module settings
 * into fields and show_* flags, registers with the login helper, the event bus and a minute-tick
 * receiver, and then hands layout to the subclass's initViews. Subclasses supply initViews,
 * setUserData and setOnResume. The base refreshes the user by drawing the locally stored UserBean
 * for the current token and then requesting fresh info, passing each result to setUserData. That
 * refresh runs on resume, on every minute tick and on a "success" event for this sign. onDestroy
 * undoes all three registrations.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {
    protected String contributeText;//投稿板块自定义文字

    protected String donationLink;// 捐赠功能的跳转链接

    protected LinearLayout info_renwu_btn;
    protected View info_renwu_btn_line;
    protected LinearLayout info_jifen_btn;

    /**
     * Each show_* flag is set once by initConfigs and is true only when its key is in the module's
     * solidify list. show_invitationCode is the exception and is copied from a global.
     */
    protected boolean show_usercentermessage;
    protected boolean show_collect;
    protected boolean show_checkin;
    protected boolean show_pingfen;
    protected boolean show_myBaoLiao;
    protected boolean show_myComment;
    protected boolean show_tuijian;
    protected boolean show_tuisong;
    protected boolean show_recommendUser;//推荐用户给好友
    protected boolean show_yijian;
    protected boolean show_jubao;
    protected boolean show_qrcode;
    protected boolean show_invitationCode;//邀请码
    protected boolean show_Version;
    protected boolean show_InviterUser;//用户邀请用户功能
    protected boolean show_renwu;//任务中心
    protected boolean show_jifen;//我的积分
    protected boolean show_donation;//我的捐赠
    protected boolean show_browseHistory;//浏览历史
    protected boolean show_videoCache;//播放器缓存
    protected boolean show_userProtocal;//用户协议
    protected boolean show_privacyPolicy;//隐私政策

    protected boolean goToInvitePersonNew;
    protected String shouldOpenEdit;

    /**
     * Static, so every instance shares it. Each getContentView overwrites it, which means
     * isHasSolidify reads whichever fragment's module was built last.
     */
    private static List<String> solidify;
    protected boolean showCertificationLogo;
    protected boolean showTopFunctionButton;
    protected boolean isCloudServicesWeather;
    protected boolean showWeatherDataView;
    protected boolean userSettingIconGravity;
    /**
     * Stays 0 when sign is a "more" module. Otherwise it is attrs/menuActualHeight, falling back
     * to attrs/menuHeight, then to 0.
     */
    protected int menuHight = 0;

    private TimeTickReceiver mTimeTickReceiver;
    protected UserBean dataBean;
    protected UserSettingUtil settingUtil;
    /**
     * Filled only by setTvData, and only when a count was appended. It maps each label view to its
     * plain name without the count.
     */
    protected Map<TextView, String> msg = new HashMap<>();
    @Override
    protected View getContentView(LayoutInflater mInflater) {
        // Registered before any view exists and unregistered in onDestroy. Every tick re-runs
        // onResume.
        registerTimeTickReceiver();
        // Must run before initConfigs, because isHasSolidify reads this list.
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        shouldOpenEdit = ConfigureUtils.getMultiValue(module_data, "attrs/shouldOpenEdit", "");
        goToInvitePersonNew = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/goToInvitePersonNew", "1"));
        showCertificationLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCertificationLogo", "1"));
        showTopFunctionButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTopFunctionButton", "1"));
        // Read from the global config_map rather than module_data, with an empty default instead
        // of "1".
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));
        showWeatherDataView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeatherDataView", "1"));
        userSettingIconGravity = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/userSettingIconGravity","1"));
        contributeText = ConfigureUtils.getMultiValue(module_data, "attrs/contributeText", "");
        if(!ConfigureUtils.isMoreModule(sign)){
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // Both registrations are paired with unregister calls in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        // Built before initViews so that subclass view setup can use it.
        settingUtil = new UserSettingUtil(mContext,fdb, mSharedPreferenceService,sign);
        initConfigs();
        initViews(mInflater);
        // The guide dialog is checked only when no user token is stored.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            checkDensity();
        }
        return mContentView;
    }

    /**
     * getContentView returns mContentView right after this call, so the implementation is expected
     * to assign it.
     */
    abstract void initViews(LayoutInflater mInflater);

    /**
     * The same show_renwu flag drives both the button and its divider line. Each view is
     * null-checked so that a layout may leave it out.
     */
    protected void initView() {
        if (info_renwu_btn != null) {
            info_renwu_btn.setVisibility(show_renwu ? View.VISIBLE : View.GONE);
        }

        if (null != info_renwu_btn_line) {
            info_renwu_btn_line.setVisibility(show_renwu ? View.VISIBLE : View.GONE);
        }
        if (null != info_jifen_btn) {
            info_jifen_btn.setVisibility(show_jifen ? View.VISIBLE : View.GONE);
        }
    }

    private void checkDensity() {
        // Chooses the guide by aspect ratio. 2160/1080 = 2.0 exceeds 16/9 and picks the 2160 key.
        // 1920/1080 equals 16/9, is not strictly greater, and picks the 1920 key.
        float WHP = (Variable.HEIGHT * 1.0f) / Variable.WIDTH;
        if (WHP > 16.00f / 9) {
            GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_2160_usercenter");
        } else {
            GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_1920_usercenter");
        }
    }

    /**
     * Turns the solidify list and module attributes into the flags that subclasses read while
     * building their views.
     */
    private void initConfigs() {
        show_usercentermessage = isHasSolidify(SolidifyData.usercentermessage);
        show_collect = isHasSolidify(SolidifyData.collect);
        show_checkin = isHasSolidify(SolidifyData.checkin);
        show_recommendUser = isHasSolidify(SolidifyData.recommendUser);
        show_pingfen = isHasSolidify(SolidifyData.pingfen);
        show_myBaoLiao = isHasSolidify(SolidifyData.myBaoLiao);
        show_myComment = isHasSolidify(SolidifyData.myComment);
        show_browseHistory = isHasSolidify(SolidifyData.browseHistory);
        show_tuijian = isHasSolidify(SolidifyData.tuijian);
        show_tuisong = isHasSolidify(SolidifyData.tuisong);
        show_yijian = isHasSolidify(SolidifyData.yijian);
        show_jubao = isHasSolidify(SolidifyData.jubao);
        show_qrcode = isHasSolidify(SolidifyData.qrcode);
        show_invitationCode = Variable.HAS_INVITATIONCODE;
        show_Version = isHasSolidify(SolidifyData.Version);
        show_InviterUser = isHasSolidify(SolidifyData.inviterUser);
        show_videoCache = isHasSolidify(SolidifyData.videoCache);
        show_renwu = isHasSolidify(SolidifyData.renwu);
        show_jifen = isHasSolidify(SolidifyData.jifen);
        show_donation = isHasSolidify(SolidifyData.donation);
        show_userProtocal = isHasSolidify(SolidifyData.userProtocal);
        show_privacyPolicy = isHasSolidify(SolidifyData.privacyPolicy);

        donationLink = ConfigureUtils.getMultiValue(module_data, "attrs/myDonation_link", "");
    }

    /**
     * Exact string match against the module's solidify entries.
     */
    protected boolean isHasSolidify(String str) {
        return solidify.contains(str);
    }

    /**
     * Both buttons route through Go2Util with this fragment's sign. Only the "renwu" or "jifen"
     * target differs.
     */
    protected void setListeners() {
        if (null != info_renwu_btn) {
            info_renwu_btn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "renwu", "", null);
                }
            });
        }

        if (null != info_jifen_btn) {
            info_jifen_btn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "jifen", "", null);
                }
            });
        }
    }

    /**
     * Shows cached user data first, then always asks the network. setUserData can therefore run
     * twice per refresh: once with the stored row and once with the fresh one.
     */
    private void getUserFromDB() {
        if (fdb == null) {
            fdb = Util.getFinalDb();
        }
        // Selects rows whose access_token equals the current global token. Only the first row is
        // used.
        List<UserBean> beans = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN + "'");
        if (beans != null && beans.size() > 0) {
            UserBean bean = beans.get(0);
            if (bean != null) {
                dataBean = bean;
                setUserData(bean);
            }
        }
        // Runs whether or not a stored row was found.
        getUserInfo();
    }

    /**
     * Called from both the stored-data path and the network path, and always on the main event
     * flow of this fragment.
     */
    abstract void setUserData(UserBean userBean);

    //设置界面具体逻辑
    abstract void setOnResume();
    /**
     * The error callback does nothing, so any stored data already shown stays on screen.
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                if (bean != null) {
                    dataBean = bean;
                    setUserData(bean);
                }
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    public void onResume() {
        try {
            if (fdb == null) {
                return;
            }
            super.onResume();
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getUserFromDB();
            }
            setOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTimeTickReceiver();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Reloads the user only for a "success" event tagged with this fragment's sign.
        if (EventUtil.isEvent(event, sign, "success")) {
            getUserFromDB();
        }
    }

    /**
     * ACTION_TIME_TICK fires once per minute and can only be received by a receiver registered in
     * code like this one.
     */
    private void registerTimeTickReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void isTimeTick() {
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, intentFilter);
    }

    private void unregisterTimeTickReceiver() {
        // The catch absorbs the exception unregisterReceiver throws for a receiver that is not
        // registered. Nulling the field stops a second unregister attempt.
        try {
            if (null != mTimeTickReceiver) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the menu URL from app version fields. It first draws any response stored under that
     * same URL, then requests it again, saves the new result under the URL key and redraws. The
     * adapter's removeAllViews keeps the second draw from duplicating rows. With no error
     * listener, a failed request leaves the stored rows in place.
     */
    protected void getMenuFrameWebContentData(final LinearLayout info_web_layout, final int mine_bx_weblayout_item, final int itemHeight) {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        final String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, menuUrl);
        if (dbListBean != null) {
            String data = dbListBean.getData();
            if (data != null) {
                adapterMenuFrameWebContent(info_web_layout, mine_bx_weblayout_item, data, itemHeight);
            }
        }
        mDataRequestUtil.request(menuUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                Util.save(fdb, DBListBean.class, result, menuUrl);
                adapterMenuFrameWebContent(info_web_layout, mine_bx_weblayout_item, result, itemHeight);
            }
        }, null);
    }
    /**
     * An empty result leaves the container untouched, while a parsed empty list hides it. Every
     * row gets the same height of dip2px(itemHeight) + 1 pixels. If dip2px returns 100, three rows
     * make each row 101 and the container 303.
     */
    public void adapterMenuFrameWebContent(final LinearLayout info_web_layout, int mine_bx_weblayout_item, String result, int itemHeight) {
        float height = itemHeight;
        if (TextUtils.isEmpty(result)) {
            return;
        }
        List<ModuleBean> beans = JsonUtil.parseModule(result);
        if (beans == null || beans.size() == 0) {
            info_web_layout.setVisibility(View.GONE);
            return;
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(height) + 1);
            // Clears rows from any earlier draw, such as the one made from stored data.
            info_web_layout.removeAllViews();
            info_web_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < beans.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(mine_bx_weblayout_item, null);
                final ImageView iv = (ImageView) view.findViewById(R.id.mine_web_item_iv);
                final TextView tv = (TextView) view.findViewById(R.id.mine_web_item_name);
                final ModuleBean bean = beans.get(i);
                if (tv != null && bean != null) {
                    // A missing name shows as an empty label rather than a stale one from a reused
                    // layout.
                    if (TextUtils.isEmpty(bean.getName())) {
                        tv.setText("");
                    } else {
                        tv.setText(bean.getName());
                    }
                }
                if (iv != null) {
                    // R.drawable.icon_heart2x is the fallback image passed to the loader.
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), iv, R.drawable.icon_heart2x, 0, 0);
                }

                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target page receives this fragment's sign in the bundle,
                            // together with the module id and outlink of the clicked row.
                            Bundle b = new Bundle();
                            b.putString("sign", sign);
                            UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), b);
                        }
                    });
                }
                info_web_layout.addView(view, params);
            }
            // Casting to LinearLayout.LayoutParams requires the container's parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info_web_layout.getLayoutParams();
            layoutParams.height = (Util.dip2px(height) + 1) * beans.size();
            info_web_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills a label through one of three paths. User data already in hand is used directly. With
     * no token, the plain name is shown. Otherwise user info is fetched, stored in dataBean and
     * then used, and a fetch error or a null result falls back to the plain name.
     */
    private void setMyData(final TextView tv, final ModuleBean bean) {
        if (dataBean != null) {
            setTvData(tv,bean);
        } else if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (tv != null) {
                tv.setText(bean.getName());
            }
        } else {

            Util.getUserInfo(mContext, new LoadUserInfoListener() {
                @Override
                public void success(UserBean userBean) {
                    dataBean = userBean;
                    if(dataBean != null){
                        setTvData(tv, bean);
                    }else{
                        if (tv != null) {
                            tv.setText(bean.getName());
                        }
                    }
                }

                @Override
                public void error() {
                    if (tv != null) {
                        tv.setText(bean.getName());
                    }
                }
            });
        }
    }

    /**
     * Matches each MineRemindBean mark against the module id. A match with a non-empty total
     * appends it: name "Orders" with total "3" shows "Orders(3)" and records the view in msg.
     * Every match is applied in turn, so the last one decides the text. Any exception falls back
     * to the plain name.
     */
    protected void setTvData(TextView tv, ModuleBean bean){
        try {
            boolean isHasData = false;
            List<MineRemindBean> datas = dataBean.getMyDate();
            for (int j = 0; j < datas.size(); j++) {
                MineRemindBean rb = datas.get(j);
                if (TextUtils.equals(rb.getMark(), bean.getModule_id())) {
                    isHasData = true;
                    if (tv != null) {
                        if (!TextUtils.isEmpty(rb.getTotal())) {
                            tv.setText(bean.getName() + "(" + rb.getTotal() + ")");
                            msg.put(tv, bean.getName());
                        } else {
                            tv.setText(bean.getName());
                        }
                    }
                }
            }
            if (!isHasData) {
                tv.setText(bean.getName());
            }
        } catch (Exception e) {
            if (tv != null) {
                tv.setText(bean.getName());
            }
        }
    }

    /**
     * Returning false lays the content out without offsetting it below the action bar.
     */
    @Override
    protected boolean isBelowActionBar() {
        return false;
    }
}
