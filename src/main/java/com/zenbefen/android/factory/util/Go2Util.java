package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * 页面跳转。外链格式为 "模块标识#页面名?参数"，由 join 拼出、goTo 解析；
 * 页面名对应 com.zenbefen.android.factory 下的 "页面名Activity"，找不到时提示不支持。
 */
public class Go2Util {
    private static final String ACTIVITY_PACKAGE = "com.zenbefen.android.factory.";

    /**
     * 关掉模块页：模块页都开在首页之上，回到首页即全部关闭
     */
    public static void clearAllModuleActivity(Context context) {
        clearAllSecondActivity(context);
    }

    /**
     * 关掉首页之上的所有界面，回到首页
     */
    public static void clearAllSecondActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(context, intent);
    }

    /**
     * 打开分享面板（CompShareStyle8）；shareMap 中的 title、content、content_url 代替 bundle 中的
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        if (shareMap != null) {
            for (String key : new String[]{"title", "content", "content_url"}) {
                if (!TextUtils.isEmpty(shareMap.get(key))) {
                    extras.putString(key, shareMap.get(key));
                }
            }
        }
        startDetailActivity(context, sign, "CompShareStyle8", null, extras);
    }

    /**
     * 拼出外链：sign#className?k=v&k2=v2
     */
    public static String join(String sign, String className, Map<String, String> params) {
        String link = (sign == null ? "" : sign) + "#" + (className == null ? "" : className);
        return ConfigureUtils.getUrl(link, params);
    }

    /**
     * 有外链时按外链跳转，否则按 sign（join 的结果或模块标识）跳转
     */
    public static void goTo(Context context, String sign, String outlink, String title, Bundle bundle) {
        String link = TextUtils.isEmpty(outlink) ? sign : outlink;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(context, intent);
            return;
        }
        String query = "";
        int q = link.indexOf('?');
        if (q >= 0) {
            query = link.substring(q + 1);
            link = link.substring(0, q);
        }
        String[] parts = link.split("#", 2);
        String moduleSign = parts[0];
        String className = parts.length > 1 ? parts[1] : "";
        Bundle extras = bundle == null ? new Bundle() : bundle;
        for (String pair : query.split("&")) {
            int e = pair.indexOf('=');
            if (e > 0) {
                extras.putString(pair.substring(0, e), Uri.decode(pair.substring(e + 1)));
            }
        }
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        // 没有页面名时打开模块本身
        if (TextUtils.isEmpty(className)) {
            extras.putString("sign", moduleSign);
            startExtraModule(context, extras);
            return;
        }
        startDetailActivity(context, moduleSign, className, outlink, extras);
    }

    /**
     * 打开模块 sign 的评论页（Comment）；showInput 为是否直接弹出输入框
     */
    public static void goToComment(Context context, String sign, boolean showInput, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putBoolean("show_input", showInput);
        startDetailActivity(context, sign, "Comment", null, extras);
    }

    /**
     * 打开会员中心模块（标识 mine）
     */
    public static void goUserCenterActivity(Context context, String sign) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", "mine");
        startExtraModule(context, bundle);
    }

    /**
     * 打开模块 sign 的页面 className（com.zenbefen.android.factory.{className}Activity）
     */
    public static void startDetailActivity(Context context, String sign, String className, String outlink, Bundle extras) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(ACTIVITY_PACKAGE + className + "Activity");
        } catch (ClassNotFoundException e) {
            clazz = null;
        }
        if (clazz == null || !Activity.class.isAssignableFrom(clazz)) {
            showToast(context, context.getString(R.string.no_support_the_function));
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("sign", sign);
        if (!TextUtils.isEmpty(outlink)) {
            intent.putExtra("outlink", outlink);
        }
        startActivity(context, intent);
    }

    /**
     * 在单独的界面（ModuleActivity）中打开模块 bundle.sign
     */
    public static void startExtraModule(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ModuleActivity.class);
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg, 0);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(context, context.getString(R.string.no_support_the_function));
        }
    }
}
