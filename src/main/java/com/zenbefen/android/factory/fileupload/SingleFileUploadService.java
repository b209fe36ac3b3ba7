/*
 * Service started and stopped by Intent; stopUpload stops it through any Context, and onBind
 * returns null, so binding yields no interface.
 */
package com.zenbefen.android.factory.fileupload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 单文件后台上传服务；应用退出时由 stopUpload 停止。
 */
public class SingleFileUploadService extends Service {

    public static void stopUpload(Context context) {
        context.stopService(new Intent(context, SingleFileUploadService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
