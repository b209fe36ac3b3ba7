/*
 * Hosts the main menu fragment and runs the startup, lifecycle and background work around it.
 * onCreate posts MAINACTIVITY_DO_NEXT, and onEventMainThread answers it by showing the privacy
 * dialog when this app version has not been accepted yet. Agreeing stores the version and leads to
 * a clipboard read that looks for an invite phrase and submits the invite code to the server. A
 * scheduled task started in cacul and stopped in release counts one-minute ticks while the
 * activity is in front, capped at 30 per day. Most of this setup, and its teardown in onPause and
 * onDestroy, is skipped in multi-app mode.
 */
package com.zenbefen.android.factory.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fileupload.SingleFileUploadService;
import com.zenbefen.android.factory.util.CacheUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.PushUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.system.AntiHijackingUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public static boolean is_landscape = false;


    /**
     * Used both as the event name and as the key when posting and when matching the event in
     * onEventMainThread.
     */
    public static final String MAINACTIVITY_DO_NEXT = "MAINACTIVITY_DO_NEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_layout);
        // The fragment shown in the container comes from configuration, not from this class.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, ConfigureUtils.getMenuFragment()).commit();
        EventUtil.getInstance().register(this);
        // Update checks, push checks and the upgrade and location dialogs run only in single-app
        // mode.
        if (!ConfigureUtils.isMultiAppModle()) {
            UpDateInfoUtil.checkUpdate(this);
            PushUtil.mxuCheckPush(this);
            CacheUtil.showUpgradeDialog(fdb, mContext, mSharedPreferenceService);
            DialogUtil.showLocationChangeDialog(mActivity, false, mSharedPreferenceService);
        }
        // Starts the daily tick counter; onResume also calls it, but only when service is still
        // null, so it is not started twice.
        cacul();
        ThemeUtil.checkTheme(mContext);
        // Does nothing until the privacy dialog has been accepted, because getClipBoardContent
        // checks that first.
        getClipBoardContent();
        EventUtil.getInstance().post(MAINACTIVITY_DO_NEXT, MAINACTIVITY_DO_NEXT, null);
    }

    /**
     * Fetches the agreement text asynchronously and passes it to showPrivacyPolicyView only when
     * this version still needs the dialog; a failed fetch shows nothing.
     */
    private void showPrivacyPolicy() {
        // 显示隐私政策弹窗
        if (isFirstShowPrivacyPolicyViewForNewVersion()) {
            // When this config value is empty, the disagree button kills the process; otherwise
            // disagreeing counts as agreeing.
            String exitAgreementAndPrivacy = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/exitAgreementAndPrivacy", "");
            Util.getUserAgreement(mContext, new Util.UserAgreementListen() {
                @Override
                public void success(String content, String title) {
                    showPrivacyPolicyView(content, exitAgreementAndPrivacy, title);
                }

                @Override
                public void error() {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the init flag and stops the upload and download services only in single-app mode;
        // release and unregister always run.
        if (!ConfigureUtils.isMultiAppModle()) {
            Variable.initSuccess = false;
            SingleFileUploadService.stopUpload(mContext);
            DownloadService.stopService();
        }
        release();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The event named MAINACTIVITY_DO_NEXT, posted at the end of onCreate, is what starts the
        // privacy dialog.
        if (EventUtil.isEvent(eventBean, MAINACTIVITY_DO_NEXT, MAINACTIVITY_DO_NEXT)) {
            showPrivacyPolicy();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.isRunInBack = false;
        // isCurrentRunningForeground is captured in onStop, so a false value means the app was
        // truly in the background and the clipboard is read again on return.
        if (!isCurrentRunningForeground) {
            //从后台切换到前台
            getClipBoardContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().setActivity(this);
        if (!ConfigureUtils.isMultiAppModle()) {
            Variable.initSuccess = true;
            ThirdStatisticsUtil.onResume(this);
            // A null service means counting stopped in onPause or finished for today; cacul checks
            // the daily cap again before it restarts.
            if (service == null) {
                cacul();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here means only time with the activity in front is counted.
        if (!ConfigureUtils.isMultiAppModle()) {
            ThirdStatisticsUtil.onPause(this);
            release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recorded before isRunInBack is set, for onStart to read on the next return.
        isCurrentRunningForeground = isRunningForeground();
        this.isRunInBack = true;
        // The three AntiHijackingUtil checks run on a new thread rather than on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isTopActivity = AntiHijackingUtil.checkActivity(getApplicationContext());
                boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
                boolean isReflect = AntiHijackingUtil.isReflectScreen(getApplicationContext());

                // The toast shows only when all three checks are false, meaning this app is not on
                // top, the home screen is not showing and the screen is not being mirrored.
                if (!isTopActivity && !isHome && !isReflect) {
                    // The toast is shown on the UI thread, so this thread can finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(
                                    mContext,
                                    String.format(
                                            getString(R.string.hijack_toast), Variable.APP_NAME),
                                    100);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Handle of the running tick task; null when no counting is active, and release sets it back
     * to null.
     */
    private ScheduledExecutorService service;

    /**
     * Counts one tick per minute of foreground use in preferences, resetting the count when the
     * stored start time is not today. For example, a count of 29 from earlier today is raised to
     * 30 by the next tick, which calls the credit operation and stops the task.
     */
    private void cacul() {
        long lastTime = SharedPreferenceService.getInstance(mContext).get("use_client_three_minutetime", 0L);
        boolean today = MXUTimeFormatUtil.isToday(lastTime);
        // A new day resets the count to 0 and stores the current time as the day marker.
        if (!today) {
            //重新计算
            SharedPreferenceService.getInstance(mContext).put("use_client_three_minute", 0);
            SharedPreferenceService.getInstance(mContext).put("use_client_three_minutetime", System.currentTimeMillis());
        } else {
            //判断是不是30分钟
            int oCount = SharedPreferenceService.getInstance(mContext).get("use_client_three_minute", 0);
            // Once 30 ticks are reached today, no task is started, so service stays null.
            if (oCount >= 30) {
                //超过30分钟
                return;
            }
        }
        // First run after 60 seconds, then every 60 seconds.
        service = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Backing off here catches a task still running after onStop even where onPause
                // did not release it, such as in multi-app mode.
                if (isRunInBack) {
                    release();
                    return;
                }
                int count = SharedPreferenceService.getInstance(mContext).get("use_client_three_minute", 0);
                int newCount = 1 + count;
                // 30 is stored too, so a later run today stops at the oCount check above.
                SharedPreferenceService.getInstance(mContext).put("use_client_three_minute", newCount);
                // The credit call happens once per day, because later calls today return at the
                // oCount check.
                if (newCount >= 30) {
                    CCMemberCreditUtil.creditOpration("use_client_three_minute", null);
                    release();
                }
            }
        }, 1000 * 60, 1000 * 60);
    }

    /**
     * Safe to call repeatedly; the null check and reset make a second call do nothing.
     */
    private void release() {
        if (service != null) {
            ThreadPoolUtil.releaseThreadPool(service);
            service = null;
        }

    }

    /**
     * True between onStop and onStart; the tick task reads it to stop itself.
     */
    private boolean isRunInBack;
    /**
     * Starts true so that the first onStart does not count as a return from the background.
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * Does nothing unless APP_AUTO_KILL is set.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!Variable.APP_AUTO_KILL) {
            return;
        }
        LogUtil.e("robin level: " + level);
        // The process is killed only for these three levels, only while the app is in the
        // background, and only when SDK_INT is 28 or lower.
        if ((level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
                || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
                && Util.isBackground(mContext)
                && Build.VERSION.SDK_INT <= 28) {
            LogUtil.d("appplant", "低内存自动回收>>>>>>>>>" + level);
            BaseApplication.getInstance().killProcess(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled; other requests go to the superclass alone.
        if (requestCode == 12345) {
            // When permission is granted, the APK path from the update flow is installed again,
            // and nothing happens if no path is stored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意了权限
                //重新安装
                String path = UpDateInfoUtil.getFileApkPath();
                if (!TextUtils.isEmpty(path)) {
                    Util.InstallApp(mContext, path);
                }
            } else {
                // When permission is refused, a dialog offers the unknown-sources settings page
                // for this package, and its result returns to onActivityResult under 10012.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("提示")
                        .setMessage("请设置允许安装程序")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent installSettingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(installSettingsIntent, 10012);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings page started in onRequestPermissionsResult, the stored APK
        // goes through the Android O install check.
        if (requestCode == 10012) {
            //重新安装
            String path = UpDateInfoUtil.getFileApkPath();
            if (!TextUtils.isEmpty(path)) {
                Util.checkIsAndroidO(mContext, path);
            }
        }
    }

    /**
     * The dialog and its inflated view; dismiss clears mPrivacyPolicy, but privacyView is never
     * cleared in this class.
     */
    private AlertDialog mPrivacyPolicy;
    private View privacyView;

    /**
     * In-memory only; it lets a process that has agreed, or has received empty content, skip the
     * dialog even before the preference is read back.
     */
    private boolean isFirstShowPrivacyPolicyView = true;

    /**
     * Returns false when the stored accepted version equals the current version name. Otherwise it
     * returns the in-memory flag, so an empty or older stored version with the flag still true
     * means the dialog must show.
     */
    private boolean isFirstShowPrivacyPolicyViewForNewVersion() {
        String versionForPrivacy = mSharedPreferenceService.get(Constants.SP_VERSION_FOR_PRIVACY, "");
        if (!TextUtils.isEmpty(versionForPrivacy) && TextUtils.equals(Variable.APP_VERSION_NAME, versionForPrivacy)) {
            //已经展示过了，并且不是新版本
            return false;
        }
        return isFirstShowPrivacyPolicyView;
    }

    /**
     * Empty content clears the flag without showing anything, which also lets the clipboard read
     * go ahead later.
     */
    private void showPrivacyPolicyView(String content, String exitAgreementAndPrivacy, String title) {
        if (TextUtils.isEmpty(content)) {
            isFirstShowPrivacyPolicyView = false;
            return;
        }
        // Once the view has been inflated, later calls in this activity return at once and no
        // second dialog is built.
        if (privacyView != null) {
            return;
        }
        // The listener callback may arrive off the main thread, so the dialog is built on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
                    return;
                }
                privacyView = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_policy, null, false);
                mPrivacyPolicy = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setView(privacyView)
                        .create();
                mPrivacyPolicy.setCanceledOnTouchOutside(false);
                mPrivacyPolicy.show();
                Window window = mPrivacyPolicy.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                // In landscape the width is 72% of the screen height and the height is 55% of the
                // width; in portrait a 1080x1920 screen gives 777 by 1056.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp.width = (int) (ScreenUtil.getScreenHeight(getApplicationContext()) * 0.72);
                    lp.height = (int) (ScreenUtil.getScreenWidth(getApplicationContext()) * 0.55);
                } else {
                    lp.height = (int) (ScreenUtil.getScreenHeight(getApplicationContext()) * 0.55);
                    lp.width = (int) (ScreenUtil.getScreenWidth(getApplicationContext()) * 0.72);
                }
                window.setAttributes(lp);
                WebView webView = privacyView.findViewById(R.id.content);
                WebSettings settings = webView.getSettings();
                settings.setSupportMultipleWindows(false);
                settings.setLoadWithOverviewMode(true);
                settings.setDisplayZoomControls(false);
                settings.setJavaScriptCanOpenWindowsAutomatically(false);
                // JavaScript is enabled for the agreement page, while file-URL cross access and
                // password saving are turned off.
                settings.setJavaScriptEnabled(true);
                settings.setSavePassword(false);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                // Links to the privacy or login-rules pages open through Go2Util instead of inside
                // this WebView; other links use default handling.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        if (TextUtils.isEmpty(url)) {
                            return true;
                        }
                        if (url.contains("privacyProvision") || url.contains("loginRules")) {
                            if (url.contains("http:")) {
                                String[] urlArr = url.split("http://");
                                if (urlArr != null && urlArr.length > 1) {
                                    url = urlArr[1];
                                }
                            }
                            Go2Util.goTo(mContext, null, url, null, null);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                });
                // Fills the WebView with the HTML content from the listener.
                Util.setUserAgreementData(webView, content);
                TextView sure = privacyView.findViewById(R.id.txt_i_know);
                TextView disagree = privacyView.findViewById(R.id.txt_i_no);
                TextView titleTv = privacyView.findViewById(R.id.title);
                titleTv.setText(title);
                sure.setTextColor(Variable.MAIN_COLOR);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        agreeAgreementAndPrivacy();
                    }
                });
                disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no exit config the process is killed; the dialog is then dismissed,
                        // which also schedules a clipboard read.
                        if (TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                            BaseApplication.getInstance().killProcess(MainActivity.this);
                            dismiss();
                        } else {
                            agreeAgreementAndPrivacy();
                        }
                    }
                });
            }
        });
    }

    /**
     * Storing the version name makes isFirstShowPrivacyPolicyViewForNewVersion return false until
     * the version name changes.
     */
    private void agreeAgreementAndPrivacy() {
        //标记已同意
        isFirstShowPrivacyPolicyView = false;
        mSharedPreferenceService.put(Constants.SP_VERSION_FOR_PRIVACY, Variable.APP_VERSION_NAME);
        dismiss();
    }

    /**
     * Every path that closes the dialog also leads to the clipboard read, so an invite phrase
     * copied before install is checked right after consent.
     */
    private void dismiss() {
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
        }
        getClipBoardContent();
    }

    /**
     * The return value is always empty; the work happens in a runnable posted one second later,
     * and only after the privacy check passes.
     */
    public String getClipBoardContent() {
        if (!isFirstShowPrivacyPolicyViewForNewVersion()) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Once FIRST_INVATE_OPEN is true, the clipboard is not read again.
                        if (null != clipboard && !mSharedPreferenceService.get("FIRST_INVATE_OPEN", false)) {
                            if (clipboard.hasPrimaryClip()) {
                                // A clip whose first item has no text throws here, and the catch
                                // below ignores it.
                                String content = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                                if (!Util.isEmpty(content)) {
                                    String inviteNic = "";
                                    String inviteCode = "";
                                    String button = "";
                                    // The groups are the inviter text before the marker phrase,
                                    // the code in the first brackets and the button title in the
                                    // last brackets. For example, "nick邀请您复制这行话[AB12]打开[" +
                                    // APP_NAME + "][Join]" gives nick, AB12 and Join.
                                    Pattern pattern = Pattern.compile("(.*?)邀请您复制这行话\\[(.*?)\\]打开\\[+" + Variable.APP_NAME + "\\]\\[(.*?)\\]");
                                    Matcher m = pattern.matcher(content);
                                    if (m.find()) {
                                        if (!TextUtils.isEmpty(m.group(1))) {
                                            inviteNic = m.group(1);
                                        }
                                        if (!TextUtils.isEmpty(m.group(2))) {
                                            inviteCode = m.group(2);
                                        }
                                        if (!TextUtils.isEmpty(m.group(3))) {
                                            button = m.group(3);
                                        }
                                        // The request is sent only when both nickname and code are
                                        // present; an empty button title is allowed.
                                        if (!TextUtils.isEmpty(inviteNic) && !TextUtils.isEmpty(inviteCode)) {
                                            sendInvitePersonAction(inviteNic, inviteCode, button);
                                        }
                                    }
                                    // The clipboard is replaced with empty text whenever it held
                                    // non-empty text, matched or not.
                                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 剪贴板读取失败时忽略
                    }
                }
            }, 1000);
        }
        return "";
    }

    /**
     * Posts the code to the inviter-update URL with a=commit_code added, and chooses the dialog
     * from the response.
     */
    private void sendInvitePersonAction(final String name, String inviteCode, final String buttonTitle) {
        Map<String, String> map = new HashMap<>();
        map.put("invite_code", inviteCode);
        // The extra parameter is appended with "&", which assumes the built URL already has a
        // query string.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", map) + "&a=commit_code";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only the raw text is checked for ErrorCode; if it is absent, the status
                    // field decides success.
                    if (json.contains("ErrorCode")) {
                        //请求失败
                        String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                        // An unknown member shows an expired-code dialog with type "1", which also
                        // marks invites as handled.
                        if (TextUtils.equals("MEMBER_NOT_EXISTS", errorCode)) {
                            showInvateCodeDialog("该邀请码已失效", inviteCode, "1", "确定");
                        } else if (!TextUtils.equals("0", errorCode)) {
                            // Any other non-zero code shows the server's text or a default, with
                            // type "2", which does not set the handled flag. An ErrorCode of "0"
                            // shows nothing.
                            String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            if (TextUtils.isEmpty(errorText)) {
                                errorText = "该邀请码已失效";
                            }
                            showInvateCodeDialog(errorText, inviteCode, "2", "确定");
                        }
                    } else {
                        //请求成功
                        String status = JsonUtil.parseJsonBykey(jsonObject, "status");
                        // Only a status of "1" shows the success dialog, titled with the inviter's
                        // name.
                        if (TextUtils.equals("1", status)) {
                            //说明成功
                            showInvateCodeDialog(name, inviteCode, "0", buttonTitle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, null);
    }

    /**
     * Type "0" is success and "1" is an unknown member; both set FIRST_INVATE_OPEN so no later
     * invite is processed, while any other type only shows the message.
     */
    private void showInvateCodeDialog(String title, String inviteCode, String type, String buttonTitle) {
        // A flag set by an earlier dialog suppresses this one, for example when two reads overlap.
        if (mSharedPreferenceService.get("FIRST_INVATE_OPEN", false)) {
            return;
        }
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setDialogCancleable(false);
        if (TextUtils.equals("0", type)) {
            //成功的逻辑
            /*
             *  标记已经弹窗过
             * */
            mSharedPreferenceService.put("FIRST_INVATE_OPEN", true);
            dialog.setTitle("您已通过" + title + "的邀请", 17);
            dialog.setMessage("邀请码:" + inviteCode, 15);
        } else if (TextUtils.equals("1", type)) {
            //失败的逻辑
            /*
             *  标记已经弹窗过
             * */
            mSharedPreferenceService.put("FIRST_INVATE_OPEN", true);
            dialog.setTitle(title, 15);
        } else {
            // Other error types leave the flag unset, so a newly copied phrase can still be
            // checked later.
            dialog.setTitle(title, 15);
        }
        // The single button has a null listener; the dialog is not cancelable, so this button is
        // how it is closed.
        dialog.addButton(buttonTitle, null);
        dialog.show();
    }
}
