/*
 * Shows the style-8 share panel as two rows: share targets from getSharePlats and function entries
 * such as collect, night mode, font, brightness, report and ID card from initFuncPlats. Both rows
 * are driven by boolean flags that initParams reads from the launch bundle. iconResMap maps each
 * SharePlatform key to its drawable, and initFuncPlats may swap labels or icons to match the
 * current collect or night state. setViewListener sizes the rows from initIconSize, fills
 * CompShareView and CompShareFuncView, hides any row with no entries, and closes the activity on
 * cancel or a tap outside the panel. These methods override hooks of CompShareBaseActivity and use
 * inherited fields such as bundle, sign, isNightMode and isFullVideo.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.func.Brightness;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.IDCard;
import com.zenbefen.android.factory.utils.func.NewReport;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 * 第三方分享(style8)
 */

public class CompShareStyle8Activity extends CompShareBaseActivity {

    /**
     * Copy link, the share menu and the function menu default to shown; every other entry defaults
     * to hidden.
     */
    private boolean showCopyLink, showCollection, showNewReport, showNightMode, showFont, showBrightness, showShareMenu, showFuncMenu, showIdCard;

    /**
     * Handed to ShareCollection; 0 when the bundle lacks it, since Bundle.getInt defaults to 0.
     */
    private int currentPosition;

    /**
     * Panel for the font setting; fontNext toggles it, and setViewListener gives it the sign and
     * the current font size.
     */
    private CompShareFontView mFontView;

    @Override
    protected void initView() {
        // The layout must be set before any lookup, and night mode is applied only after the views
        // exist.
        setContentView(getResLayoutId());
        mShareLayout = (LinearLayout) findViewById(R.id.share_layout);
        mShareView = (CompShareView) findViewById(R.id.share_view);
        mShareFuncView = (CompShareFuncView) findViewById(R.id.func_view);
        mCancleTv = (TextView) findViewById(R.id.share_cancel_tv);
        mShareRootLayout = (RelativeLayout)findViewById(R.id.share_root_layout);
        mFontView=findViewById(R.id.font_view);
        if (isNightMode) {
            setNightMode();
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        showCopyLink = bundle.getBoolean("showCopyLink", true);
        showCollection= bundle.getBoolean("showCollection", false);
        showNightMode=bundle.getBoolean("showNightMode", false);
        showFont=bundle.getBoolean("showFont", false);
        showBrightness=bundle.getBoolean("showBrightness", false);
        showNewReport=bundle.getBoolean("showNewReport", false);
        showShareMenu =bundle.getBoolean("showShareMenu", true);
        showFuncMenu =bundle.getBoolean("showFuncMenu", true);
        showIdCard =bundle.getBoolean("showIdCard", false);
        currentPosition=bundle.getInt("currentPosition");
    }

    @Override
    protected int getResLayoutId() {

        return R.layout.share_style8_layout;
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.share_8_font);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_8_collect);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.share_8_night);
        iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.share_8_copy);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.share_8_report);
        iconResMap.put(SharePlatform.SHARE_BRIGHTNESS, R.drawable.share_bright);
        iconResMap.put(SharePlatform.SHARE_ID_CARD, R.drawable.share_id_card);
    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        // A fresh list on each call, so repeat calls add no duplicates; with the function menu off
        // it stays empty and setViewListener hides the function row.
        mFuncPlats = new ArrayList<>();
        if (!showFuncMenu){
            return;
        }
        //添加收藏
        if (showCollection) {
            // When collectState is "1" the item counts as collected, so the entry gets the
            // cancel-collection label and the collected icon replaces the default one.
            ShareCollection mShareFunction=new ShareCollection(mActivity, id_2, currentPosition, collectState);
            if ("1".equals(collectState)){
                mShareFunction.setPlatName(getString(R.string.share_function_cancel_collection));
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_8_collected);
            }
            mFuncPlats.add(mShareFunction);
        }
        //添加夜间模式
        if (showNightMode) {
            NightMode mNightMode=new NightMode(mActivity);
            if (isNightMode){
                mNightMode.setPlatName(getString(R.string.share_style_day));
                iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.share_8_night);
            }
            mFuncPlats.add(mNightMode);
        }
        // Written only when the function menu is on, because the early return above skips it; the
        // same bundle later reaches CompShareFuncView through mBundle.
        bundle.putString("FontStyle", "2");//切换新文字缩放style
        //添加字号
        if (showFont) {
            mFuncPlats.add(new Font(mActivity));
        }
        //屏幕亮度
        if (showBrightness){
            mFuncPlats.add(new Brightness(mActivity));
        }
        //添加举报
        if (showNewReport&&!TextUtils.isEmpty(newReportLink)){
            NewReport share = new NewReport(mActivity);
            mFuncPlats.add(share);
        }
        //添加证件号码
        if (showIdCard){
            IDCard share = new IDCard(mActivity);
            mFuncPlats.add(share);
        }
        // Only fontNext acts, toggling the font panel between VISIBLE and GONE; the collect and
        // night callbacks do nothing here.
        mFuncListener = new CompShareFuncView.IShareFuncCallBack() {
            @Override
            public void collectNext(boolean collect) {

            }

            @Override
            public void nightModeNext(boolean isNightModel) {

            }

            @Override
            public void fontNext(IShare mShare) {
                if (mFontView.getVisibility()==View.VISIBLE){
                    ShareCommonUtil.setVisibility(mFontView, View.GONE);
                }else {
                    ShareCommonUtil.setVisibility(mFontView, View.VISIBLE);
                }
            }

        };

    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // Builds a new list on each call; setViewListener calls this up to three times, and each
        // call rebuilds the list.
        ArrayList<IShare> mShareList = new ArrayList<>();
        if (showShareMenu){
            mShareList.addAll(ShareUtils.getSharePlats(mActivity));
            if (showCopyLink)
                mShareList.add(new CopyLink(mActivity));
        }
        // Picture sharing is removed when the global "attrs/isClosePicShare" is true, unless sign
        // is set and that module's "attrs/isOpenPicShare" is true. Example: global 1 with an empty
        // sign removes it; global 1 with module 1 keeps it; global 0 always keeps it.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isClosePicShare", "0")) && (TextUtils.isEmpty(sign) || !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/isOpenPicShare", "0")))) {
            //不显示分享图片
            int index = -1;
            // Only the first PicShare found is removed.
            for (int a = 0; a < mShareList.size(); a++) {
                Object o = mShareList.get(a);
                if (o instanceof PicShare) {
                    index = a;
                    break;
                }
            }
            if (index >= 0) {
                mShareList.remove(index);
            }
        }
        return mShareList;
    }

    @Override
    protected void initIconSize() {
        // Full-screen video uses the screen height as the panel width, and five items share that
        // width minus 40; if toDip(40) gives 120, a WIDTH of 1080 yields (1080 - 120) / 5 = 192
        // per item.
        if (ConvertUtils.toBoolean(isFullVideo)) {
            itemWidth = (Variable.HEIGHT - ShareCommonUtil.toDip(40)) / 5;
        } else {
            itemWidth = (Variable.WIDTH - ShareCommonUtil.toDip(40)) / 5;
        }

        itemTopPadding = ShareCommonUtil.toDip(12);
        iconWidth = ShareCommonUtil.toDip(30);
        fontSize = 14;
        fontTextColor = ColorUtil.getColor("#666666");
    }

    @Override
    protected void initWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.AnimBottom;


        // The window width follows the same height-or-width choice as initIconSize, so the items
        // fill the panel.
        if (ConvertUtils.toBoolean(isFullVideo)){
            layoutParams.width = ShareVariable.HEIGHT;
        }else{
            layoutParams.width = ShareVariable.WIDTH;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void setViewListener() {
        initIconSize();
        if (mShareView != null) {
            if (getSharePlats() == null || getSharePlats().size() == 0) {
                ShareCommonUtil.setVisibility(mShareView, View.GONE);
            } else {
                ShareCommonUtil.setVisibility(mShareView, View.VISIBLE);
                // isFullVideo counts as full screen only when it equals "1".
                mShareView.setData(this, iconResMap, getSharePlats(), bundle, "1".equals(isFullVideo) ? true : false);
                mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
                mShareView.setiShareCallBack(new CompShareView.IShareCallBack() {

                    @Override
                    public void next(IShare mShare) {
                        // Keeps the last chosen share entry in the inherited iShare.
                        iShare = mShare;
                    }
                });
            }
        }

        if (mShareFuncView != null) {
            if (mFuncPlats == null || mFuncPlats.size() == 0) {
                ShareCommonUtil.setVisibility(mShareFuncView, View.GONE);
            } else {
                // mBundle is the same object as bundle, so the puts below change the activity's
                // own bundle.
                Bundle mBundle = bundle;
                if (mBundle == null){
                    mBundle = new Bundle();
                }
                mBundle.putBoolean("news_change_nightmode", isNightMode);
                mBundle.putString("sign", sign);
                mBundle.putString("share_brightness", bundle.getString("share_brightness"));
                mShareFuncView.setData(iconResMap, mBundle, mFuncPlats);
                mShareFuncView.setIconSize(iconWidth, fontSize, itemPadding);
                if (mFuncListener != null) {
                    mShareFuncView.setFuncListener(mFuncListener);
                }
            }
        }

        // The cancel text and a tap on the root layout both close the activity.
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShareRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mShareLayout != null) {
            // 拦截点击，避免点到分享面板时关闭页面
            mShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Both rows get the six-value size form again after filling, which replaces the
        // three-value form the function row got above.
        mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
        mShareFuncView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);

        //加载个性化动画
        mShareView.setAnimationToRecycleview(mActivity);
        mShareFuncView.setAnimationToRecycleview(mActivity);

        if (mFontView!=null){
            // The font size is 0 when the bundle has no "share_font_size".
            mFontView.setData(sign, bundle.getInt("share_font_size"));
        }
    }
}
