/*
 * Runs one certificate upload per start request and reports its progress by broadcast.
 * onStartCommand gathers the token and the photo files and sends them with
 * DataRequestUtil.postWithProgress. Each outcome calls stopSelf with its own startId, so a later
 * start request keeps the service running.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.ModUserCenterAuthenticationActivity;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 实名认证照片上传：把 picUrlList 中的照片（字段 real_name_certificate）和当前 token 发到 uploadUrl，
 * 用广播 ModUserCenterAuthenticationActivity.BRACTION 报告 upload_state：start、update（progress）、
 * success 或 fail。
 */
public class ModUserCenterAuthenticationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent leaves both values null, which ends in the fail branch below.
        String url = intent == null ? null : intent.getStringExtra("uploadUrl");
        ArrayList<String> picUrlList = intent == null ? null : intent.getStringArrayListExtra("picUrlList");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        if (picUrlList != null) {
            for (String path : picUrlList) {
                // Missing or nonexistent paths are skipped. Existing ones all go under the same
                // key, so the map ends up holding the last existing file in the list.
                if (path != null && new File(path).exists()) {
                    params.put("real_name_certificate", new File(path));
                }
            }
        }
        // Fails before any request when there is no upload url or no existing photo; the start
        // broadcast is not sent in that case.
        if (url == null || !params.containsKey("real_name_certificate")) {
            sendState("fail", 0);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        sendState("start", 0);
        DataRequestUtil.getInstance(this).postWithProgress(this, url, null, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply counts as success only if ValidateHelper accepts it. Either way, the
                // final broadcast carries progress 100.
                sendState(ValidateHelper.isHogeValidData(ModUserCenterAuthenticationService.this, response) ? "success" : "fail", 100);
                stopSelf(startId);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                sendState("fail", 0);
                stopSelf(startId);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                sendState("update", progress);
            }
        }, params);
        return START_NOT_STICKY;
    }

    private void sendState(String state, int progress) {
        Intent intent = new Intent(ModUserCenterAuthenticationActivity.BRACTION);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }
}
