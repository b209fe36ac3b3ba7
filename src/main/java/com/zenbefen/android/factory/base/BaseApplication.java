/*
 * Application entry point. It records itself as a static singleton and fills the Variable globals
 * with the package name, storage path, app label and version name. It then initializes the
 * configuration and other app-wide setup, and holds one current-activity reference that callers
 * manage through setActivity.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;

/**
 * 应用入口：保存单例和当前界面，启动时读入配置和应用信息。
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private Activity mActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other startup work, so getInstance returns this object from here on.
        instance = this;
        Variable.PACKAGE_NAME = getPackageName();
        Variable.FILE_PATH = StorageUtils.getPath(this);
        Variable.APP_NAME = getString(getApplicationInfo().labelRes);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Variable.APP_VERSION_NAME = info.versionName;
        } catch (Exception e) {
            Variable.APP_VERSION_NAME = "";
        }
        ConfigureUtils.init(this);
        InitUtil.init(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 结束界面并退出进程
     */
    public void killProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // The process is killed even when activity is null; finish only runs first when an
        // activity is given.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
