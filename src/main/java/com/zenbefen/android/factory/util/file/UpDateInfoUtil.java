/*
 * Asks the server for the latest version, compares it with the running app's version name, and
 * when the server's version is newer shows a dialog whose update button downloads the package into
 * app storage and passes the saved file to Util.checkIsAndroidO. Control runs checkUpdate, then
 * the request callback, then isNewer, then showUpdateDialog, and download runs only when the user
 * clicks. The only shared state is fileApkPath: it stays empty until a download succeeds, and
 * after that it holds the absolute path of the last saved file, which other code reads through
 * getFileApkPath.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.io.File;

/**
 * 版本更新：向服务器查询最新版本（接口 version/check_url，返回 version、download_url、update_desc、is_force），
 * 有新版本时提示，用户同意后下载安装包并安装。
 */
public class UpDateInfoUtil {
    /**
     * Empty until the first successful download, then overwritten by each later one; a failed
     * download leaves the old value.
     */
    private static String fileApkPath = "";

    public static String getFileApkPath() {
        return fileApkPath;
    }

    public static void checkUpdate(final Activity activity) {
        // With no URL configured the check ends here silently and no request is made.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "version/check_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String version = object.optString("version");
                    String downloadUrl = object.optString("download_url");
                    // Stays quiet in three cases: there is no download link, the server version is
                    // not strictly newer (an equal version counts as not newer), or the activity
                    // is already finishing, because the dialog needs a live activity.
                    if (TextUtils.isEmpty(downloadUrl) || !isNewer(version, Variable.APP_VERSION_NAME)
                            || activity.isFinishing()) {
                        return;
                    }
                    // Only the exact string "1" in is_force makes the update forced; any other
                    // value, or a missing field, gives an optional update.
                    showUpdateDialog(activity, version, object.optString("update_desc"), downloadUrl,
                            "1".equals(object.optString("is_force")));
                } catch (Exception e) {
                    // 返回的不是版本信息时不提示
                }
            }
        }, null);
    }

    /**
     * 按点分的数字逐段比较，例如 1.10.0 比 1.9.3 新
     */
    static boolean isNewer(String version, String current) {
        // A missing server version is never treated as newer.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] a = version.split("\\.");
        // A null current version splits into no segments, so each of its segments reads as 0; for
        // example "1.0" against null compares 1 with 0 and returns true.
        String[] b = current == null ? new String[0] : current.split("\\.");
        // The shorter list is padded with zeros: "1.2" against "1.2.0" compares 1=1, 2=2 and 0=0,
        // then falls through to false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * A segment that is not a plain number reads as 0, so "1.2-beta" compares like "1.0".
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, String version, String desc,
                                         final String downloadUrl, boolean force) {
        CustomDialog dialog = new CustomDialog(activity);
        // A forced update can't be cancelled and gets no "later" button, so updating is the only
        // action left.
        dialog.setDialogCancleable(!force);
        dialog.setTitle("发现新版本 V" + version, 17);
        if (!TextUtils.isEmpty(desc)) {
            dialog.setMessage(desc, 15);
        }
        if (!force) {
            dialog.addButton("以后再说", null);
        }
        dialog.addButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(activity, downloadUrl);
            }
        });
        dialog.show();
    }

    private static void download(final Activity activity, String downloadUrl) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the code falls
        // back to internal files.
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        CustomToast.showToast(activity, "开始下载新版本", 0);
        // The file name is always the package name plus ".apk", so each download goes to the same
        // name in the chosen directory.
        DataRequestUtil.getInstance(activity).downLoad(activity, downloadUrl, dir.getAbsolutePath(),
                Variable.PACKAGE_NAME + ".apk", new HGLNet.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        // The path is stored before the install handoff, so getFileApkPath already
                        // returns it while that step runs.
                        fileApkPath = file.getAbsolutePath();
                        Util.checkIsAndroidO(activity, fileApkPath);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        CustomToast.showToast(activity, "下载失败", 0);
                    }
                }, null);
    }
}
