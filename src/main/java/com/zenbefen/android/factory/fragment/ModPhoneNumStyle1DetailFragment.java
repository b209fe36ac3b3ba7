/*
 * Phone entry detail: the title and image come from the arguments name and indexUrl, then loadData
 * fetches phone_know_detail for id and fills the name and number from the first entry. Tapping the
 * number opens the dialer with it filled in, and the correction button opens
 * ModPhoneNumStyle1Correct for the same id through Go2Util.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 电话详情：名称、号码，点号码拨号，可进入纠错
 */
public class ModPhoneNumStyle1DetailFragment extends BaseSimpleFragment {

    /**
     * Entry id, set only by the two-argument constructor and used for both the detail request and
     * the correction link.
     */
    protected String id;
    private TextView titleView, mobileView;
    private ImageView indexView;
    /**
     * Stays null until the detail request succeeds with at least one entry, so taps on the number
     * do nothing before then.
     */
    private MobileBean bean;

    public ModPhoneNumStyle1DetailFragment() {
    }

    public ModPhoneNumStyle1DetailFragment(String sign, String id) {
        this.sign = sign;
        this.id = id;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Without arguments the title is empty.
        actionBar.setTitle(getArguments() != null ? getArguments().getString("name", "") : "");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.phonenum_detail, null);
        titleView = (TextView) view.findViewById(R.id.phonenum_detail_title);
        mobileView = (TextView) view.findViewById(R.id.phonenum_detail_mobile);
        indexView = (ImageView) view.findViewById(R.id.phonenum_detail_img);
        ImageLoaderUtil.loadingImg(mContext, getArguments() != null ? getArguments().getString("indexUrl") : null, indexView);
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨号盘里填好号码，不直接呼出
                if (bean != null && !TextUtils.isEmpty(bean.getMobile())) {
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobile())));
                }
            }
        });
        view.findViewById(R.id.phonenum_detail_correct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is put in the map handed to Go2Util.join together with sign and the
                // ModPhoneNumStyle1Correct name.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Correct", map), "", "", null);
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        // The id is appended after an ampersand, so the configured URL is expected to hold a query
        // already; a null id becomes the text null.
        String url = ConfigureUtils.getUrl(api_data, "phone_know_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mActivity, json, false)) {
                    return;
                }
                ArrayList<MobileBean> list = MobileJsonUtil.getMobileList(json);
                // Only the first entry is shown; an empty list leaves the views and bean
                // unchanged.
                if (list.size() > 0) {
                    bean = list.get(0);
                    titleView.setText(bean.getTitle());
                    mobileView.setText(bean.getMobile());
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                showToast(R.string.error_connection, 0);
            }
        });
    }
}
