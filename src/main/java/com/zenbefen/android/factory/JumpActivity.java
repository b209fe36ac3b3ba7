/*
 * Reads the notification data extra, falling back to the second extra when the first is empty. It
 * parses that as JSON, opens its outlink through Go2Util.goTo, then finishes at once.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.json.CoreJsonUtil;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息的落地页：用户打开推送通知后由推送 SDK 启动（AVOS 的数据在 "com.avos.avoscloud.Data"，
 * 极光的附加字段在 JPushInterface.EXTRA_EXTRA，都是 JSON），把其中的 outlink 交给 Go2Util.goTo 打开，然后关闭自己。
 */
public class JumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("com.avos.avoscloud.Data");
        if (TextUtils.isEmpty(data)) {
            data = getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA);
        }
        // Stays empty when the data is missing, is not JSON or lacks the key. goTo is still
        // called, with the empty link.
        String outlink = "";
        try {
            outlink = CoreJsonUtil.parseJsonBykey(new JSONObject(data), "outlink");
        } catch (Exception e) {
            // 没有数据或不是 JSON 时不跳转
        }
        Go2Util.goTo(this, "", outlink, "", null);
        finish();
    }
}
