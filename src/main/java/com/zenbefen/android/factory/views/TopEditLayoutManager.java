/*
 * Lazily creates one banner TextView at the top of a given FrameLayout and switches its visibility
 * on later calls, reusing the view kept in the field. The banner shows only when the caller asks
 * for it and Variable.IDENTITY_VERIFICATION_ISVERIFY is not "1". Tapping it navigates through
 * Go2Util to mine#ModUserCenterAuthentication.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 首页顶部的实名认证入口：未认证时在首页内容上方显示，点击打开认证页（mine#ModUserCenterAuthentication）。
 */
public class TopEditLayoutManager {
    private TextView entrance;

    public void showTopEditView(FrameLayout parent, boolean show) {
        if (parent == null) {
            return;
        }
        // Any value other than exactly "1", including null, counts as not verified.
        boolean verified = TextUtils.equals("1", Variable.IDENTITY_VERIFICATION_ISVERIFY);
        if (!show || verified) {
            Util.setVisibility(entrance, View.GONE);
            return;
        }
        // The banner is created only once, against the first parent. A later call with a different
        // parent just re-shows it in the original parent.
        if (entrance == null) {
            entrance = new TextView(parent.getContext());
            entrance.setText("完成实名认证，享受更多服务");
            entrance.setTextColor(Color.WHITE);
            entrance.setBackgroundColor(Variable.MAIN_COLOR);
            entrance.setGravity(Gravity.CENTER);
            entrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(v.getContext(), "", "mine#ModUserCenterAuthentication", "", null);
                }
            });
            // The banner is Util.toDip(36) tall, spans the full width and is pinned to the top.
            // Because it is added after the parent's existing children, it is drawn over them.
            parent.addView(entrance, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.toDip(36), Gravity.TOP));
        }
        entrance.setVisibility(View.VISIBLE);
    }
}
