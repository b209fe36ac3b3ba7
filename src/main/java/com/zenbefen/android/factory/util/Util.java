/*
 * Static helpers for an Android app, with no instances and no shared state except a lazily opened
 * FinalDb database. The remote calls (the module check, the agreement text and two user-info
 * variants) build a URL with ConfigureUtils, often adding the current Variable.SETTING_USER_TOKEN.
 * They send it through DataRequestUtil and report back only through the listener passed in. save
 * and find use reflection on the fields url, data and save_time to keep one cached response string
 * per URL in a FinalDb table, usually the one from getFinalDb. The rest reads device, network and
 * package facts, adjusts views and WebViews, unpacks zips, installs packages and opens other apps
 * or intents.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import java.util.ArrayList;
import android.media.MediaScannerConnection;
import android.os.Environment;

/**
 * 常用工具方法。
 */
public class Util {
    /**
     * Database file opened by getFinalDb; every caller of getFinalDb shares this one file.
     */
    private static final String DB_NAME = "aijian.db";
    /**
     * Cached database handle, built together with finalDbContext and replaced when the application
     * instance changes.
     */
    private static FinalDb finalDb;
    /**
     * Application instance that finalDb was created with, kept so getFinalDb can tell when the
     * handle is stale.
     */
    private static Context finalDbContext;

    /**
     * Treats null, whitespace-only text and the literal word null as empty, after trimming, so "
     * null " gives true and "nil" gives false.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * 需要验证的模块（needVerifyPassword）能否进入：接口 url 回复的 is_enable 为 1 时可以，否则提示回复的 ErrorText
     */
    public static void isNeedCheck(final Context context, String url, String sign, final IGoNextListener listener) {
        // The sign identifies which module is being checked, and the token ties the check to the
        // logged-in user.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", sign);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(url, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Every failure path (an invalid payload, unparsable JSON or a network error)
                // answers false, so the caller only proceeds on an explicit enable flag.
                if (!ValidateHelper.isHogeValidData(context, response)) {
                    listener.goNext(false);
                    return;
                }
                try {
                    listener.goNext(ConvertUtils.toBoolean(new JSONObject(response).optString("is_enable")));
                } catch (Exception e) {
                    listener.goNext(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listener.goNext(false);
            }
        });
    }

    /**
     * Only plain digit strings pass, so "-1", "1.5" and "" all give false.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not on Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 退出登录：删掉存着的用户，清掉当前用户的信息
     */
    public static void loginOut(Context context) {
        MemberManager.onUserInfoClear();
    }

    /**
     * 按 url 缓存接口数据（DBListBean、DBDetailBean）：同一 url 的旧记录删掉后存入新的，有 save_time 的记下保存时间
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            // The cache bean class must declare String fields url and data, and it needs an
            // accessible no-argument constructor for newInstance. Otherwise the exception is only
            // logged and nothing is saved.
            Field urlField = clazz.getDeclaredField("url");
            urlField.setAccessible(true);
            // Loads the whole table and scans it, removing every row whose url matches, so
            // duplicates left from earlier saves are also cleared.
            for (Object old : fdb.findAll(clazz)) {
                if (TextUtils.equals(url, (String) urlField.get(old))) {
                    fdb.delete(old);
                }
            }
            Object bean = clazz.newInstance();
            urlField.set(bean, url);
            Field dataField = clazz.getDeclaredField("data");
            dataField.setAccessible(true);
            dataField.set(bean, data);
            try {
                // save_time is optional: classes without it are stored with only url and data, and
                // its value is the epoch-millisecond time as a string.
                Field timeField = clazz.getDeclaredField("save_time");
                timeField.setAccessible(true);
                timeField.set(bean, String.valueOf(System.currentTimeMillis()));
            } catch (NoSuchFieldException e) {
                // 该表不记保存时间
            }
            fdb.save(bean);
        } catch (Exception e) {
            // Errors are swallowed, so callers cannot tell from the return whether the row was
            // written.
            LogUtil.e("缓存 " + url + " 失败: " + e);
        }
    }

    /**
     * 当前用户：保存并记入 Variable（MemberManager.onUserInfoUpdate）
     */
    public static void saveUserInfo(UserBean bean) {
        // Always stores through the application instance, so it can be called without a screen
        // context.
        MemberManager.onUserInfoUpdate(BaseApplication.getInstance(), bean);
    }

    /**
     * 为空时不处理
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            // A null text becomes "" so the view is cleared instead of showing anything else.
            view.setText(text == null ? "" : text);
        }
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 机型
     */
    public static String getTypes() {
        return Build.MODEL;
    }

    public static int toDip(float value) {
        // Converts dp to pixels with Variable.DESITY and rounds half up by adding 0.5 before
        // truncation. At density 1.5, 10 becomes 15.5 and then 15, and 3 becomes 5.0 and then 5.
        return (int) (value * Variable.DESITY + 0.5f);
    }

    public static Handler getHandler(Context context) {
        // Each call makes a new Handler bound to the main looper, so posted work runs on the UI
        // thread whatever thread calls this.
        return new Handler(Looper.getMainLooper());
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /**
     * 应用内共用的数据库
     */
    public static synchronized FinalDb getFinalDb() {
        // Compares by identity: a new application instance, or the first call, opens the database
        // again. Synchronization keeps two threads from opening it at once.
        if (finalDb == null || finalDbContext != BaseApplication.getInstance()) {
            finalDbContext = BaseApplication.getInstance();
            finalDb = FinalDb.create(finalDbContext, DB_NAME);
        }
        return finalDb;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 应用的文件目录（StorageUtils.getPath），以 "/" 结尾
     */
    public static String getPath() {
        return StorageUtils.getPath(BaseApplication.getInstance());
    }

    public static String getPhoneIP(Context context) {
        // Delegates to getLocalIpAddress, so the result is the first non-loopback IPv4 address or
        // "".
        return getLocalIpAddress();
    }

    /**
     * "键;值;键;值" 形式的文字转为表，多出的末项不要
     */
    public static Map<String, String> getSplitMap(String value, String separator) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(value)) {
            return map;
        }
        // The separator is a regular expression for String.split, and trailing empty pieces are
        // dropped. With ";", "a;1;b;2;c" gives {a=1, b=2}, and a repeated key keeps its last
        // value.
        String[] parts = value.split(separator);
        for (int i = 0; i + 1 < parts.length; i += 2) {
            map.put(parts[i], parts[i + 1]);
        }
        return map;
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches on this process's pid, so a secondary process gets its own name. An
                // empty or null process list gives "".
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    public static String getProgramName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 截图（编辑后的图片）保存的目录：图片保存目录下的 screenshot，没有时建好，以 "/" 结尾
     */
    public static String getScreenShotSaveOnPath() {
        File dir = new File(getPicSavePath(), "screenshot");
        // mkdirs has no effect if the folder exists, so the returned path can be used straight
        // away for writing.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * context 是还没结束的界面时返回 true
     */
    public static boolean isActivityRun(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * 应用不在前台时返回 true
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process whose name equals the package name is checked. If it is not in
                // the list, or the list is null, the app counts as in the foreground (false).
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 当前有可用的网络连接
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the application context, so it can be called without passing one. A missing manager
        // or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Callback for getUserAgreement: success gets the body and title of the first entry, and error
     * covers both network and parsing failures.
     */
    public interface UserAgreementListen {
        void success(String content, String title);

        void error();
    }

    /**
     * 从服务器取用户协议与隐私政策（userInfo/agreement），取第一条的内容和标题；列表为空时内容为空
     */
    public static void getUserAgreement(Context context, final UserAgreementListen listen) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/agreement");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Any parsing exception goes to error() instead of success with partial data.
                    List<PrivacyBean> list = JsonUtil.getPrivacyList(response);
                    if (list.isEmpty()) {
                        listen.success("", "");
                    } else {
                        listen.success(list.get(0).getContent(), list.get(0).getTitle());
                    }
                } catch (Exception e) {
                    listen.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listen.error();
            }
        });
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    /**
     * 取当前用户的会员信息（userInfo/m_detail，带当前 token）
     */
    public static void getUserInfo(final Context context, final LoadUserInfoListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // Query parameters are merged into the api_map endpoint by ConfigureUtils.getUrl.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_detail", params);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isHogeValidData(context, response)) {
                        // An empty user list makes get(0) throw, which is caught and ends in
                        // error() below.
                        UserBean bean = JsonUtil.getSettingList(response).get(0);
                        // 取到的新信息存为当前用户
                        MemberManager.onUserInfoUpdate(context, bean);
                        listener.success(bean);
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                // Reached after an invalid payload or any exception, so each failed response ends
                // here exactly once.
                listener.error();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listener.error();
            }
        });
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 if the package lookup throws, so 0 cannot be told apart from a failed
            // lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Returns "" when the lookup fails, and the manifest may also leave versionName null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * fromCache 为 true 且已存有用户时直接回调存着的，否则取当前用户的会员信息
     */
    public static void getUserInfo(Context context, LoadUserInfoListener listener, boolean fromCache) {
        // Reads every stored UserBean from the shared database even when fromCache is false. When
        // the cache is used, the first row is taken as the current user.
        List<UserBean> saved = getFinalDb().findAll(UserBean.class);
        if (fromCache && !saved.isEmpty()) {
            listener.success(saved.get(0));
            return;
        }
        getUserInfo(context, listener);
    }

    /**
     * 按新华会员接口（userInfo/xinhua_detail，带当前 token）取当前用户的会员信息
     */
    public static void getXinHuaUserInfo(final Context context, final LoadUserInfoListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xinhua_detail", params);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid payload gives null, and a bean without access_token is also treated
                // as failure. Unlike getUserInfo, nothing is stored here, so storing is left to
                // the listener.
                UserBean bean = ValidateHelper.isHogeValidData(context, response) ? JsonUtil.getXinHuaUserData(response) : null;
                if (bean == null || TextUtils.isEmpty(bean.getAccess_token())) {
                    listener.error();
                } else {
                    listener.success(bean);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listener.error();
            }
        });
    }

    /**
     * 协议正文为 HTML 片段，放进网页中显示
     */
    public static void setUserAgreementData(WebView webView, String content) {
        // The content is put in the body as it is, with no escaping, so it must already be HTML. A
        // null content becomes the text null through string concatenation.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<meta charset=\"utf-8\"/></head><body>" + content + "</body></html>";
        // A null base URL and explicit utf-8 let non-ASCII text display correctly. The viewport
        // meta tag makes the page fit the device width instead of a desktop layout.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 为空时不处理
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 把 zip 解到 targetDir（以 "/" 结尾），deleteZip 为 true 时解完删掉 zip；解出的文件不能落在 targetDir 之外
     */
    public static void upZipFile(File zipFile, String targetDir, boolean deleteZip) throws IOException {
        // The canonical target plus a trailing separator is the prefix every entry must keep. The
        // separator stops a sibling folder such as target2 from matching target.
        String base = new File(targetDir).getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // An entry whose canonical path leaves the target, such as one named ../x, throws.
                // Extraction stops there, and files written before it stay on disk.
                if (!file.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // The parent is created for every file because entries may appear before, or
                // without, their directory entries.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // in.read returns -1 at the end of the current entry, so each output file
                    // receives only that entry's bytes.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
        // Only reached when every entry has been extracted without an exception, so a failed unzip
        // keeps the zip.
        if (deleteZip) {
            zipFile.delete();
        }
    }

    /**
     * 安装下载好的安装包；7.0 起不能把 file:// 地址交给别的应用，经 FileProvider（清单中的 .fileprovider）转交
     */
    public static void InstallApp(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 首页切换子模块：隐藏上一个模块的 Fragment，显示这个模块的（第一次显示时加入 containerId 并记入 fmap），
     * 再次显示时把 bundle 交给它（BaseSimpleFragment.setDynamicBundle）。返回当前显示的模块标识
     */
    public static String changeMainFragment(FragmentTransaction transaction, int containerId, HashMap<String, Fragment> fmap,
                                            String oldSign, String sign, Fragment fragment, Bundle bundle) {
        // The old fragment is found by its sign. The same fragment being shown again is not
        // hidden, so a repeated tap just shows it.
        Fragment old = oldSign == null ? null : fmap.get(oldSign);
        if (old != null && old != fragment) {
            transaction.hide(old);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
            // The bundle is handed over only when re-showing, so on first add it reaches the
            // fragment by some other route or not at all.
            if (bundle != null && fragment instanceof BaseSimpleFragment) {
                ((BaseSimpleFragment) fragment).setDynamicBundle(bundle);
            }
        } else {
            // The sign is also the fragment tag, so the fragment can be found by tag after
            // recreation.
            transaction.add(containerId, fragment, sign);
            fmap.put(sign, fragment);
        }
        // Commits here and allows state loss, so calling after onSaveInstanceState does not throw.
        // Each call therefore needs a fresh transaction, and the caller must not commit it again.
        transaction.commitAllowingStateLoss();
        return sign;
    }

    /**
     * Android 8.0 起安装未知来源应用需要授权：没有授权时先申请（请求码 12345），否则直接安装
     */
    public static void checkIsAndroidO(Context context, String path) {
        // The permission is requested only from an Activity. With any other context on 8.0+,
        // install is attempted directly even without the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()
                && context instanceof Activity) {
            ((Activity) context).requestPermissions(
                    new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, 12345);
            // Nothing is installed on this path, so the Activity must call checkIsAndroidO or
            // InstallApp again after the request returns.
            return;
        }
        InstallApp(context, path);
    }

    public static int dip2px(float value) {
        // Same conversion and rounding as toDip.
        return toDip(value);
    }

    public static String enCodeUtf8(String value) throws UnsupportedEncodingException {
        // Form encoding: null becomes "", and "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * 按 url 取缓存的接口数据（Util.save 存入的），没有时为 null
     */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        try {
            Field urlField = clazz.getDeclaredField("url");
            urlField.setAccessible(true);
            // Linear scan of the whole table, returning the first row with the URL. The class
            // needs a String url field, as in save.
            for (T bean : fdb.findAll(clazz)) {
                if (TextUtils.equals(url, (String) urlField.get(bean))) {
                    return bean;
                }
            }
        } catch (Exception e) {
            LogUtil.e("读取缓存 " + url + " 失败: " + e);
        }
        return null;
    }

    public static String getDebug() {
        // Text flag sent to the server: "1" in debug builds, "0" otherwise.
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /**
     * 推送用的设备标识（推送注册得到的安装 id）
     */
    public static String getDeviceToken(Context context) {
        // The context is not read, and the value is whatever Variable.AVOS_INSTALLATIONID holds at
        // call time, possibly null before registration.
        return Variable.AVOS_INSTALLATIONID;
    }

    /**
     * 带标签的调试日志
     */
    public static void logt(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    /**
     * 同步取 url 的内容（不可在主线程调用），失败时为 null
     */
    public static String loadUrl(String url) {
        // Blocking call that returns the response body. It runs on the calling thread, so it has
        // to be called from a background thread.
        return DataRequestUtil.getInstance(BaseApplication.getInstance()).getResponse(BaseApplication.getInstance(), url, 0, null, null);
    }

    /**
     * 打开写邮件界面：收件人 mailto，主题和正文可为 null
     */
    public static void sendEmail(Context context, String mailto, String subject, String content) {
        // The address is concatenated into the URI without encoding. Null subject or body extras
        // are simply absent fields in the composer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailto));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Go2Util.startActivity(context, intent);
    }

    /**
     * 打开写短信界面：收信号码 phone，正文可为 null
     */
    public static void sendMsg(Context context, String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // "sms_body" is the extra read by messaging apps for the prefilled text.
        intent.putExtra("sms_body", content);
        Go2Util.startActivity(context, intent);
    }

    /**
     * 网页请求带的头：设备标识、系统和应用版本
     */
    public static Map<String, String> getRequestHeader(Context context) {
        // A new map on each call, so getDeviceInfo can add keys without changing headers built
        // elsewhere.
        Map<String, String> headers = new HashMap<>();
        headers.put("device_token", getDeviceToken(context));
        headers.put("system", getSystem());
        headers.put("program_name", getProgramName(context));
        headers.put("program_version", getVersionName(context));
        return headers;
    }

    /**
     * 给网页的设备信息（JSON）：请求头的各项和定位的经纬度
     */
    public static String getDeviceInfo(Context context, String lat, String lng) {
        Map<String, String> info = getRequestHeader(context);
        info.put("types", getTypes());
        info.put("latitude", lat);
        info.put("longitude", lng);
        // Null latitude or longitude values are passed to JsonUtil.map2json as they are.
        return JsonUtil.map2json(info);
    }

    /**
     * 定位失败时的设备信息：error 为失败说明
     */
    public static String getDeviceInfo(Context context, String error) {
        Map<String, String> info = getRequestHeader(context);
        info.put("types", getTypes());
        info.put("error", error);
        return JsonUtil.map2json(info);
    }

    /**
     * 渠道名：清单中 meta-data UMENG_CHANNEL 的值，没有时返回 ""
     */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is needed because a numeric meta-data value comes back as an
                // Integer, not a String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            LogUtil.e("getUmengChannel: " + e.getMessage());
        }
        return "";
    }

    /**
     * SIM 卡序列号；没有读手机状态的权限或没有 SIM 卡时返回 ""
     */
    public static String getICCID(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing READ_PHONE_STATE permission throws a SecurityException, which the catch
            // turns into "".
            String iccid = manager.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本机的 IPv4 地址，没有时为 ""
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists
            // interfaces. With both Wi-Fi and mobile up, which one wins depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, so a device with only IPv6 gives
                    // "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("getPhoneIP: " + e);
        }
        return "";
    }

    /**
     * 本机号码；没有读手机状态的权限或读不到时返回 ""
     */
    public static String getPhoneNum(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Carriers often leave this field empty, so "" is common even when the permission is
            // granted.
            String number = manager.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 接口给的 HTML 片段放进网页中显示，同 setUserAgreementData
     */
    public static void setWebViewData(WebView webView, String content) {
        setUserAgreementData(webView, content);
    }

    /**
     * 把 TextView 第 index 个（左上右下）复合图改为 width x height
     */
    public static void setCompoundDrawables(TextView textView, int width, int height, int index) {
        if (textView == null) {
            return;
        }
        android.graphics.drawable.Drawable[] drawables = textView.getCompoundDrawables();
        // The index runs 0 to 3 (left, top, right, bottom), and a value outside that range throws.
        // An empty slot is left alone.
        if (drawables[index] == null) {
            return;
        }
        drawables[index].setBounds(0, 0, width, height);
        // setCompoundDrawables, unlike the intrinsic-bounds variant, keeps the bounds set just
        // above.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * 按 size 个一组切分，最后一组可不满，如 5 个按 2 分为 2、2、1
     */
    public static List splitList(List list, int size) {
        ArrayList<List> groups = new ArrayList<List>();
        // A null list or a size of 0 or less gives an empty result instead of looping forever.
        if (list == null || size <= 0) {
            return groups;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each group is copied out of the subList view, so later changes to the source list do
            // not affect the groups.
            groups.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }

    /**
     * 让相册看到新存的图片 path
     */
    public static void updateGallery(Context context, String path) {
        // Null MIME types and a null callback: the scan runs in the background and nothing reports
        // when it ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * 保存图片的目录（系统相册 Pictures 下的应用目录），以 "/" 结尾
     */
    public static String getPicSavePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only builds the path and does not create the folder, so getScreenShotSaveOnPath runs
        // mkdirs itself.
        return dir.getAbsolutePath() + "/" + Variable.APP_NAME + "/";
    }

    /**
     * 藏文界面（系统语言 bo）下的时间：按列表的时间格式显示，数字用藏文数字；其他语言时返回空串
     */
    public static String getTibetanTime(String time, String pattern) {
        // Only the device default locale is checked, so the app's own language setting has no
        // effect here.
        if (!"bo".equals(java.util.Locale.getDefault().getLanguage())) {
            return "";
        }
        String text = com.zenbefen.android.util.DataConvertUtil.standard_MixList(time, pattern);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? (char) ('\u0F20' + (c - '0')) : c);
        }
        return builder.toString();
    }

    /**
     * 广告点击上报：应用带有 AdHub 广告库（AdHubUtils）时交给它，没有时不做
     */
    public static void AdHubClickEvent(Object response) {
        invokeAdHub("clickEvent", response);
    }

    /**
     * 广告展示上报，同 AdHubClickEvent
     */
    public static void AdHubTrankEvent(Object response) {
        invokeAdHub("trackEvent", response);
    }

    /**
     * Looks the class up by name at runtime, so builds without it still compile and run. Any
     * lookup or invocation failure, including an exception thrown inside the target method, is
     * logged at debug level and ignored.
     */
    private static void invokeAdHub(String methodName, Object response) {
        if (response == null) {
            return;
        }
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            // The target must be a public static method taking one Object parameter, and null is
            // passed as the receiver.
            cls.getMethod(methodName, Object.class).invoke(null, response);
        } catch (Exception e) {
            LogUtil.d("AdHub " + methodName + " not available");
        }
    }

    /**
     * 状态栏高度（像素），没有时为 0
     */
    public static int getStatusBarHeight2(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimension, which is why 0 means
        // unknown.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 外部存储可写
     */
    public static boolean hasStorage() {
        // A read-only mount reports a different state string, so it gives false.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * 应用 packageName 是否已安装
     */
    public static boolean getAppState(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开已安装的应用：有入口类时打开该类，否则打开它的启动界面；extra 作为参数 "extra" 传入
     */
    public static void openApp(Context context, String packageName, String mainClass, String extra) {
        Intent intent;
        if (!TextUtils.isEmpty(mainClass)) {
            intent = new Intent();
            intent.setClassName(packageName, mainClass);
        } else {
            // This is null when the package is not installed or has no launcher activity, and that
            // case returns quietly.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("extra", extra);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit class that is not exported or does not exist throws on start; the exception
        // is logged and the call returns quietly.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("openApp " + packageName + " failed: " + e);
        }
    }

    /**
     * 按显示宽高取图片地址；图片服务按原图返回，地址不变，空地址为 ""
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // The width and height are not used.
        return url == null ? "" : url;
    }

    /**
     * 系统导航栏高度（像素），没有时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        // The dimension can exist even on devices using gesture navigation, so a nonzero value
        // does not prove a visible bar.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }}
