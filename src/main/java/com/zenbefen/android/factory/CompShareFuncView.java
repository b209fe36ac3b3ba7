/*
 * Function row of the share panel. It reuses CompShareView's grid and item layout but replaces the
 * click handling: each item's own send runs with the panel bundle, after the listener is told the
 * new collect or night-mode state.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享面板的功能一排（收藏、夜间模式、字号、举报……）：点一项即执行它（send）；
 * FontStyle 为 "2" 时字号交给 fontNext，由面板展开字号栏
 */
public class CompShareFuncView extends CompShareView {

    private IShareFuncCallBack mFuncListener;

    public CompShareFuncView(Context context) {
        super(context);
    }

    public CompShareFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Map<String, Integer> iconResMap, Bundle bundle, ArrayList<IShare> plats) {
        // No Activity is passed, because the overridden onItemClick never reaches the parent's
        // share path, which is the only code that uses it.
        setData(null, iconResMap, plats, bundle, false);
    }

    public void setIconSize(int iconWidth, int fontSize, int itemPadding) {
        // Keeps the current item width, text colour and top padding. With no earlier full call
        // these stay 0 and fall back to defaults in bindItem.
        setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
    }

    public void setFuncListener(IShareFuncCallBack mFuncListener) {
        this.mFuncListener = mFuncListener;
    }

    @Override
    protected void onItemClick(IShare share) {
        // With FontStyle "2" and a listener set, the font item is handed over and its send is
        // skipped.
        if (share instanceof Font && TextUtils.equals("2", bundle.getString("FontStyle")) && mFuncListener != null) {
            mFuncListener.fontNext(share);
            return;
        }
        if (mFuncListener != null) {
            if (share instanceof ShareCollection) {
                // The next state is the opposite of the current one: collect state "1" yields
                // false, and anything else yields true.
                mFuncListener.collectNext(!TextUtils.equals("1", bundle.getString("share_collect_state")));
            } else if (share instanceof NightMode) {
                mFuncListener.nightModeNext(!bundle.getBoolean("news_change_nightmode"));
            }
        }
        share.send(bundle);
    }

    public interface IShareFuncCallBack {
        void collectNext(boolean collect);

        void nightModeNext(boolean isNightModel);

        void fontNext(IShare mShare);
    }
}
