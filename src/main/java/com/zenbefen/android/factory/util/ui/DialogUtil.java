package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 常用对话框。
 */
public class DialogUtil {
    private static final String SP_CITY_NAME = "city_name";
    private static final String SP_LOCATION_ASKED = "location_change_city";

    /**
     * 标题、内容和两个按钮（确认在前、取消在后）的对话框；按钮文字为空时不加该按钮，按下后关闭对话框再回调
     */
    public static void showCustomDialog(Context context, boolean cancelable, String title, String message,
                                        String confirmText, final OnDialogClickListener confirmListener,
                                        String cancelText, final OnDialogClickListener cancelListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setDialogCancleable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title, 16);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message, 14);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.addButton(confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.addButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 定位到的城市和当前城市不同时，询问是否切换；切换后保存城市并通知栏目刷新。
     * 同一个定位城市只问一次，askAgain 为 true 时再问。
     */
    public static void showLocationChangeDialog(Activity activity, boolean askAgain, final SharedPreferenceService preferences) {
        final String location = Variable.LOCATION_CITY_NAME;
        if (TextUtils.isEmpty(Variable.CITY_NAME)) {
            Variable.CITY_NAME = preferences.get(SP_CITY_NAME, "");
        }
        if (TextUtils.isEmpty(location) || TextUtils.equals(location, Variable.CITY_NAME)) {
            return;
        }
        if (!askAgain && TextUtils.equals(location, preferences.get(SP_LOCATION_ASKED, ""))) {
            return;
        }
        preferences.put(SP_LOCATION_ASKED, location);
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("定位显示您在" + location + "，是否切换到" + location + "？", 15);
        dialog.addButton("取消", null);
        dialog.addButton("切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Variable.CITY_NAME = location;
                preferences.put(SP_CITY_NAME, location);
                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", location);
            }
        });
        dialog.show();
    }

    /**
     * 切换应用语言（中文、韩文）：保存选择，换导航栏上的语言图标
     */
    public static void showSwitchingLanguageDialog(final Context context, final ImageView languageIcon) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.switch_language), 15);
        String[][] languages = {{"中文", "Chinese"}, {"한국어", "Korean"}};
        for (final String[] language : languages) {
            dialog.addButton(language[0], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Variable.APP_LANGUAGE = language[1];
                    SharedPreferenceService.getInstance(context).put(AppLanguageUtils.SP_APP_LANGUAGE, language[1]);
                    ThemeUtil.setImageResource(context, languageIcon, "Korean".equals(language[1])
                            ? R.drawable.switch_korean_icon : R.drawable.switch_chinese_icon);
                }
            });
        }
        dialog.show();
    }

    public interface OnDialogClickListener {
        void onClick();
    }
}
