/*
 * A share-panel action that opens the report page. It builds a URL from newReportLink with the
 * app, module and content ids as parameters, navigates there with Go2Util, and closes the share
 * screen.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报：打开举报页（newReportLink），带上应用、模块和内容标识
 */
public class NewReport extends IShare {

    public NewReport(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_NEW_REPORT;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_function_report;
    }

    @Override
    public void send(Bundle bundle) {
        // Keys missing from the bundle go into the map as null values.
        Map<String, String> params = new HashMap<>();
        params.put("app_uniqueid", bundle.getString("app_uniqueid"));
        params.put("mod_uniqueid", bundle.getString("mod_uniqueid"));
        params.put("content_id", bundle.getString("content_id"));
        // The URL built by ConfigureUtils.getUrl is the target, and the empty strings and null are
        // passed unchanged.
        Go2Util.goTo(mActivity, "", ConfigureUtils.getUrl(bundle.getString("newReportLink"), params), "", null);
        finishActivity();
    }
}
