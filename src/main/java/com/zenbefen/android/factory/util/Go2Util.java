/*
 * Central navigation that turns module tags, in-app links and web addresses into intents for pages
 * looked up by class name at run time. goTo parses a link of the form tag#Page?k=v into extras. It
 * then picks a Page Activity, a Page Fragment hosted in ModuleActivity, or the module itself. The
 * named helpers call startDetailActivity with fixed page names. Every start goes through
 * detailIntent and startActivity, which turn a missing class or a failed launch into a toast
 * instead of a crash.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转。外链格式为 "模块标识#页面名?参数"，由 join 拼出、goTo 解析；
 * 页面名对应 com.zenbefen.android.factory 下的 "页面名Activity"，或在 ModuleActivity 中打开的 "页面名Fragment"，
 * 都找不到时提示不支持。
 */
public class Go2Util {
    /**
     * Prefix joined to page names for Class.forName, so pages must sit directly in this package
     * with the Activity or Fragment suffix.
     */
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
        // CLEAR_TOP finishes everything above an existing MainActivity, and SINGLE_TOP reuses that
        // instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(context, intent);
    }

    /**
     * 打开手机号绑定流程（输入手机号页 MobileMandatoryEnter）
     */
    public static void goBindActivity(Context context, String sign) {
        goBindActivity(context, sign, null, false);
    }

    public static void goBindActivity(Context context, String sign, Bundle bundle) {
        goBindActivity(context, sign, bundle, false);
    }

    /**
     * loginNeedBind 为真时是登录后的强制绑定，不绑定就返回会退出登录
     */
    public static void goBindActivity(Context context, String sign, Bundle bundle, boolean loginNeedBind) {
        // A caller's Bundle is written to in place, so the loginNeedBind flag stays in it after
        // the call.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putBoolean("loginNeedBind", loginNeedBind);
        startDetailActivity(context, sign, "MobileMandatoryEnter", null, extras);
    }

    /**
     * 打开分享面板（CompShareStyle8）；map 中的 title、content、content_url 在分享时覆盖 bundle 中的
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> map) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        if (map != null) {
            // Copied into a HashMap so the extra is Serializable whatever Map type the caller
            // passed.
            extras.putSerializable("share_map", new HashMap<>(map));
        }
        startDetailActivity(context, sign, "CompShareStyle8", null, extras);
    }

    /**
     * 拼出外链：sign#className?k=v&k2=v2
     */
    public static String join(String sign, String className, Map<String, String> params) {
        // Null parts become empty strings. Example: sign news with page Comment gives
        // news#Comment, to which ConfigureUtils.getUrl then adds params.
        String link = (sign == null ? "" : sign) + "#" + (className == null ? "" : className);
        return ConfigureUtils.getUrl(link, params);
    }

    /**
     * 有外链时按外链跳转，否则按 sign（join 的结果或模块标识）跳转
     */
    public static void goTo(Context context, String sign, String outlink, String title, Bundle bundle) {
        // outlink takes priority over sign when both are set.
        String link = TextUtils.isEmpty(outlink) ? sign : outlink;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // 网页在应用的 WebActivity 中打开
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Bundle extras = bundle == null ? new Bundle() : bundle;
            if (!TextUtils.isEmpty(title)) {
                extras.putString("title", title);
            }
            // sign is forwarded only when the web address came from outlink; when the address is
            // sign itself, the page gets an empty sign.
            startDetailActivity(context, TextUtils.isEmpty(outlink) ? "" : sign, "Web", link, extras);
            return;
        }
        String query = "";
        // Splits at the first '?', so everything after it, including any later '?', belongs to the
        // query.
        int q = link.indexOf('?');
        if (q >= 0) {
            query = link.substring(q + 1);
            link = link.substring(0, q);
        }
        // Limit 2 keeps any later '#' inside the page name. Example: news#NewsDetail?id=5 gives
        // moduleSign news, className NewsDetail and an extra id of 5.
        String[] parts = link.split("#", 2);
        String moduleSign = parts[0];
        String className = parts.length > 1 ? parts[1] : "";
        Bundle extras = bundle == null ? new Bundle() : bundle;
        // Pairs without '=' or with an empty key are skipped. Values are percent-decoded but keys
        // are not, and a query key overwrites the same key in the caller's extras.
        for (String pair : query.split("&")) {
            int e = pair.indexOf('=');
            if (e > 0) {
                extras.putString(pair.substring(0, e), Uri.decode(pair.substring(e + 1)));
            }
        }
        // Applied after the query, so a non-empty title argument overrides a title parameter in
        // the link.
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        // 没有页面名时：有内容 id 打开该内容的详情页（图集 PhotosDetail，其他 NewsDetail），否则打开模块本身
        if (TextUtils.isEmpty(className) && extras.containsKey("id")) {
            // Example: tuji?id=9 opens PhotosDetail with id 9, while a bare news tag with no id
            // falls through to open the module.
            className = "tuji".equals(moduleSign) ? "PhotosDetail" : "NewsDetail";
        }
        // 页面名是 Fragment 时（同模块的 native_ui）在 ModuleActivity 中打开，链接参数作为 mxu_params 交给它
        if (pageClass(className + "Activity") == null && pageClass(className + "Fragment") != null) {
            extras.putString("native_ui", className);
            extras.putString("mxu_params", query);
            className = "";
        }
        if (TextUtils.isEmpty(className)) {
            // The parsed tag replaces any sign already in the extras.
            extras.putString("sign", moduleSign);
            startExtraModule(context, extras);
            return;
        }
        // outlink, not the parsed link, is forwarded, so it is empty when navigation came from
        // sign.
        startDetailActivity(context, moduleSign, className, outlink, extras);
    }

    /**
     * 打开模块的评论页（页面名 Comment）；showInput 为 true 时打开即显示输入框
     */
    public static void goToComment(Context context, String sign, boolean showInput, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        // Set after the caller's bundle is taken, so it overrides any show_input value already in
        // it.
        extras.putBoolean("show_input", showInput);
        startDetailActivity(context, sign, "Comment", null, extras);
    }

    /**
     * 打开会员中心模块（标识 mine）
     */
    public static void goUserCenterActivity(Context context, String sign) {
        Bundle bundle = new Bundle();
        // Always opens the mine module regardless of the sign argument.
        bundle.putString("sign", "mine");
        startExtraModule(context, bundle);
    }


    /**
     * 打开会员中心；sign 是从哪个模块进来的
     */
    public static void goUserCenterActivity(Context context, String sign, boolean isFromMain) {
        goUserCenterActivity(context, sign);
    }

    /**
     * 打开扫一扫页面（EWMActivity）
     */
    public static void gotoEWM(Context context) {
        startDetailActivity(context, "", "EWM", null, null);
    }

    /**
     * 打开扫一扫；callBack 为 true 时扫描结果交回发起的页面（网页）
     */
    public static void gotoEWM(Context context, boolean callBack) {
        Bundle bundle = new Bundle();
        // Carried as an extra named callBack for EWMActivity to read.
        bundle.putBoolean("callBack", callBack);
        startDetailActivity(context, "", "EWM", null, bundle);
    }

    /**
     * 打开模块 sign 的登录页
     */
    public static void goLoginActivity(Context context, String sign) {
        startDetailActivity(context, sign, "Login", null, null);
    }

    /**
     * 打开选图页面（ImagesSelectionActivity），参数见 CameraConfig
     */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        startDetailActivity(context, "", "ImagesSelection", null, bundle);
    }

    /**
     * 打开右侧滑出的列表页面（RightSlideListActivity）
     */
    public static void gotoRightSlideList(Context context) {
        startDetailActivity(context, "", "RightSlideList", null, null);
    }

    /**
     * 页面 className 的 Intent（带上 sign、outlink 和 extras）；应用里没有该页面时提示不支持并返回 null
     */
    private static Intent detailIntent(Context context, String sign, String className, String outlink, Bundle extras) {
        // Checks assignability as well, so a class of that name that is not an Activity also
        // counts as unsupported.
        Class<?> clazz = pageClass(className + "Activity");
        if (clazz == null || !Activity.class.isAssignableFrom(clazz)) {
            showToast(context, context.getString(R.string.no_support_the_function));
            return null;
        }
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            // sign is put after the extras, so it overrides any sign already in them.
            intent.putExtras(extras);
        }
        intent.putExtra("sign", sign);
        if (!TextUtils.isEmpty(outlink)) {
            intent.putExtra("outlink", outlink);
        }
        return intent;
    }

    /**
     * com.zenbefen.android.factory 下名为 name 的类；没有时为 null
     */
    private static Class<?> pageClass(String name) {
        try {
            // A found class is loaded and initialised by Class.forName; only a missing class maps
            // to null.
            return Class.forName(ACTIVITY_PACKAGE + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 打开模块 sign 的页面 className（com.zenbefen.android.factory.{className}Activity）
     */
    public static void startDetailActivity(Context context, String sign, String className, String outlink, Bundle extras) {
        Intent intent = detailIntent(context, sign, className, outlink, extras);
        if (intent == null) {
            return;
        }
        startActivity(context, intent);
    }

    public static void startDetailActivityForResult(Context context, String sign, String className, String outlink,
                                                    Bundle extras, int requestCode) {
        startDetailActivityForResult(context, null, sign, className, outlink, extras, requestCode);
    }

    /**
     * 同 startDetailActivity，等页面返回结果（requestCode）：fragment 不为空时由它接收结果，否则由 context（界面）接收
     */
    public static void startDetailActivityForResult(Context context, Fragment fragment, String sign, String className, String outlink,
                                                    Bundle extras, int requestCode) {
        Intent intent = detailIntent(context, sign, className, outlink, extras);
        if (intent == null) {
            return;
        }
        // When there is no fragment and the context is not an Activity, nothing is started and no
        // toast is shown.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 在单独的界面（ModuleActivity）中打开模块 bundle.sign
     */
    public static void startExtraModule(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ModuleActivity.class);
        // Callers in this class always put sign in the bundle before calling.
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg, 0);
    }

    static void startActivity(Context context, Intent intent) {
        // A non-Activity context has no task to join, so NEW_TASK is needed to start an activity
        // from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(context, context.getString(R.string.no_support_the_function));
        }
    }

    /**
     * 打开直播互动页（sign#LiveInteractive?params）；有外链时按外链
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Bundle bundle, String outlink) {
        // join builds sign#LiveInteractive?params as the sign argument, and a non-empty outlink
        // still takes priority inside goTo.
        goTo(context, join(sign, "LiveInteractive", params), outlink, "", bundle);
    }}
