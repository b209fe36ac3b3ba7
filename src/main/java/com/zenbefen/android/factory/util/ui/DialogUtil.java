/*
 * Builds the app's dialogs on CustomDialog, plus one progress indicator from MMProgress. The
 * progress dialog lives in a static field, so showProgress, isShowing and dismissProgress all
 * share it, and showProgress closes any earlier one first. The location dialog reads and writes
 * Variable.CITY_NAME and two preference keys. The language dialog writes Variable.APP_LANGUAGE and
 * a preference. These globals change only when the user presses the matching button.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 常用对话框。
 */
public class DialogUtil {
    /**
     * Preference key for the chosen city, used both by the lazy load and by the switch button.
     */
    private static final String SP_CITY_NAME = "city_name";
    /**
     * Preference key for the last located city the user was asked about, so each located city
     * prompts only once.
     */
    private static final String SP_LOCATION_ASKED = "location_change_city";
    /**
     * The only open progress dialog, held statically; a Dialog keeps the Context it was built with
     * until the field is cleared.
     */
    private static Dialog progressDialog;

    /**
     * 关掉 showProgress 打开的加载框
     */
    public static void dismissProgress() {
        MMProgress.dismissProgress(progressDialog);
        // Cleared after dismissing, so isShowing reports false from now on.
        progressDialog = null;
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 对话框的取消
     */
    public interface OnDialogCancleListener {
        void cancel();
    }

    /**
     * 对话框的确定
     */
    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * 入学申请协议：标题和协议内容，可查看全部协议（url），同意后记下不再提示（showAdmissionProtocolTip）
     * 并回调 listener，不同意时回调 cancleListener。cancelable 为 true 时点外面可关闭。
     */
    public static void showAdmissionProtocolTipDialog(final Context context, boolean cancelable, final OnDialogClickListener listener,
                                                      final OnDialogCancleListener cancleListener, String title, String content,
                                                      final SharedPreferenceService preferences, final String url, final String sign) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setDialogCancleable(cancelable);
        // An empty title falls back to the string resource, and null content is shown as an empty
        // message.
        dialog.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.admission_protocol_title) : title);
        dialog.setMessage(content == null ? "" : content, 14);
        // The "view all" button appears only when a url is given.
        if (!TextUtils.isEmpty(url)) {
            dialog.addButton(context.getString(R.string.admission_protocol_all), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the full protocol records nothing and calls neither listener.
                    Go2Util.goTo(context, Go2Util.join(sign, "", null), url, "", null);
                }
            });
        }
        dialog.addButton(context.getString(R.string.admission_protocol_disagree), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancleListener != null) {
                    // Disagreeing stores nothing, so the tip can be shown again later.
                    cancleListener.cancel();
                }
            }
        });
        dialog.addButton(context.getString(R.string.admission_protocol_agree), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preferences must not be null; the flag is written before the listener runs, so
                // the listener already sees it, and it is written even when the listener is null.
                preferences.put("showAdmissionProtocolTip", "1");
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        dialog.show();
    }

    /**
     * 标题、内容加两个按钮的对话框：确定在右，取消在左；按任一按钮关闭后执行它的 listener（可为 null）。
     * cancelable 为 true 时点对话框外也能关闭
     */
    public static void showCustomDialog(Context context, boolean cancelable, String title, String message,
                                        String okText, final OnDialogClickListener okListener,
                                        String cancelText, final OnDialogClickListener cancelListener) {
        // This overload takes the ok pair before the cancel pair and forwards them in the other
        // order, with showCancel true and titleTextSize 0; swapping arguments here would swap the
        // buttons.
        showCustomDialog(context, cancelable, title, message, cancelText, cancelListener, true, okText, okListener, 0);
    }

    /**
     * 标题、内容加取消（左）和确定（右）的对话框；showCancel 为 false 时只有确定。按任一按钮关闭后执行它的
     * listener（可为 null）。titleTextSize 为标题文字大小（sp），0 为默认的 17
     */
    public static void showCustomDialog(Context context, boolean cancelable, String title, String message,
                                        String cancelText, final OnDialogClickListener cancelListener, boolean showCancel,
                                        String okText, final OnDialogClickListener okListener, int titleTextSize) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setDialogCancleable(cancelable);
        // An empty title or message leaves that part of the dialog unset.
        if (!TextUtils.isEmpty(title)) {
            // Only 0 means "use the default"; any other value, including a negative one, is passed
            // on as given.
            dialog.setTitle(title, titleTextSize == 0 ? 17 : titleTextSize);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message, 15);
        }
        if (showCancel) {
            dialog.addButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick();
                    }
                }
            });
        }
        dialog.addButton(okText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick();
                }
            }
        });
        dialog.show();
    }

    /**
     * 定位到的城市和当前城市不同时，询问是否切换；切换后保存城市并通知栏目刷新。
     * 同一个定位城市只问一次，askAgain 为 true 时再问。
     */
    public static void showLocationChangeDialog(Activity activity, boolean askAgain, final SharedPreferenceService preferences) {
        // Copied into a final local, so the switch button saves the city that was shown, even if
        // the located city changes while the dialog is open.
        final String location = Variable.LOCATION_CITY_NAME;
        if (TextUtils.isEmpty(Variable.CITY_NAME)) {
            // Loads the saved city when the in-memory value is empty, so the comparison below uses
            // the stored choice.
            Variable.CITY_NAME = preferences.get(SP_CITY_NAME, "");
        }
        // Nothing to ask when there is no located city or it matches the current one.
        if (TextUtils.isEmpty(location) || TextUtils.equals(location, Variable.CITY_NAME)) {
            return;
        }
        // For example, if city X was asked before, askAgain false returns here, while askAgain
        // true asks again.
        if (!askAgain && TextUtils.equals(location, preferences.get(SP_LOCATION_ASKED, ""))) {
            return;
        }
        // Marked as asked before the dialog shows, so pressing cancel also counts, and the next
        // call for the same city returns early.
        preferences.put(SP_LOCATION_ASKED, location);
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("定位显示您在" + location + "，是否切换到" + location + "？", 15);
        // Cancel leaves the city unchanged.
        dialog.addButton("取消", null);
        dialog.addButton("切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Variable.CITY_NAME = location;
                preferences.put(SP_CITY_NAME, location);
                // The refresh event is posted only on switch and carries the new city name.
                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", location);
            }
        });
        dialog.show();
    }

    /**
     * 打开一个加载框（同时只有一个）
     */
    public static void showProgress(Context context, String message, boolean cancelable) {
        // Closing the earlier dialog first keeps only one on screen and stops the field from
        // losing track of a dialog that is still open.
        dismissProgress();
        progressDialog = MMProgress.showProgress(context, message, cancelable);
    }

    /**
     * 切换应用语言（中文、韩文）：保存选择，换导航栏上的语言图标
     */
    public static void showSwitchingLanguageDialog(final Context context, final ImageView languageIcon) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.switch_language), 15);
        // Each pair is a label and the value that gets stored; the stored value is what
        // AppLanguageUtils.SP_APP_LANGUAGE holds.
        String[][] languages = {{"中文", "Chinese"}, {"한국어", "Korean"}};
        // The loop variable is final, so each click listener keeps its own pair.
        for (final String[] language : languages) {
            dialog.addButton(language[0], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Variable.APP_LANGUAGE = language[1];
                    SharedPreferenceService.getInstance(context).put(AppLanguageUtils.SP_APP_LANGUAGE, language[1]);
                    // Any value other than "Korean" shows the Chinese icon; this handler changes
                    // only the global, the stored choice and the icon.
                    ThemeUtil.setImageResource(context, languageIcon, "Korean".equals(language[1])
                            ? R.drawable.switch_korean_icon : R.drawable.switch_chinese_icon);
                }
            });
        }
        dialog.show();
    }
}
