/*
 * Backs the settings screen, with each public method serving one row, and one instance is bound to
 * a context, a FinalDb, the preferences and a module sign. Choosing an avatar takes two steps:
 * goSelectUserAvatar or goSelectUserAvatar2 start the picker with AVATAR_PICK, and the activity
 * forwards the result to goHandelAvatarFile. That method copies the image into the cache and
 * uploads it, and setImageField can send the next upload to another profile field. Font size and
 * night mode are read from and written to the FinalDb rows myFontUrl and myStyleUrl. The cache
 * size is computed, and the cache cleared, by walking the cache directories.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * 设置页各项：缓存、正文字号（myFontUrl）、夜间模式（myStyleUrl）、推送开关、退出登录、关于、评分、推荐、检查更新。
 */
public class UserSettingUtil {

    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    public interface UploadUserAvatarListener {
        void uploadUserAvatar();
    }

    /**
     * Request code shared by the pickers and goHandelAvatarFile, which ignores results carrying
     * any other code.
     */
    private static final int AVATAR_PICK = 1001;
    /**
     * Upload field for the next picked image; null or empty means "avatar".
     */
    private String imageField;

    private final Context mContext;
    private final FinalDb fdb;
    private final SharedPreferenceService mSharedPreferenceService;
    /**
     * Module sign used for the night-mode event and for the About page.
     */
    private final String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sharedPreferenceService, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.mSharedPreferenceService = sharedPreferenceService;
        this.sign = sign;
    }

    /**
     * 选头像的结果：把选中的图片存到缓存目录，连同当前 token 上传（userInfo/m_update_avatar，字段 avatar），
     * 成功后显示在 avatarView 上并回调 listener；showTip 为 true 时提示结果
     */
    public void goHandelAvatarFile(final ImageView avatarView, int requestCode, int resultCode, Intent data,
                                   final UploadUserAvatarListener listener, final boolean showTip) {
        // Skips results from other requests, cancelled picks and picks without a URI.
        if (requestCode != AVATAR_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The copy always goes to the same file and overwrites the previous pick; clearCacheSize
        // deletes it as well.
        final File file = new File(mContext.getCacheDir(), "avatar.jpg");
        try {
            InputStream in = mContext.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            // A failed copy shows the failure toast whatever showTip is, and leaves imageField set
            // for the next pick.
            CustomToast.showToast(mContext, mContext.getString(R.string.user_update_fail), 101);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The current user token is sent with the file.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // setImageField 指定了资料项时，图片存为该项；用过即清掉
        params.put(TextUtils.isEmpty(imageField) ? "avatar" : imageField, file);
        // Cleared before the request is sent, so a later pick goes to "avatar" even if this upload
        // fails.
        imageField = null;
        DataRequestUtil.getInstance(mContext).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_avatar"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Replies rejected by ValidateHelper.isHogeValidData stop here, with no image, tip
                // or callback.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                if (avatarView != null) {
                    // The image is decoded from the cached copy only after the server has accepted
                    // it.
                    avatarView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
                if (showTip) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.user_update_success), 102);
                }
                if (listener != null) {
                    listener.uploadUserAvatar();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // A failed request shows a toast only when showTip is true, and the listener is
                // not called.
                if (showTip) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.user_update_fail), 101);
                }
            }
        }, params);
    }

    /**
     * 从相册选一张图片作头像，结果交给 goHandelAvatarFile
     */
    public void goSelectUserAvatar() {
        // mContext must be an Activity, because the picker is started for a result; on a device
        // without a picker, a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            ((Activity) mContext).startActivityForResult(intent, AVATAR_PICK);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), 0);
        }
    }

    /**
     * 同 goSelectUserAvatar，选图页标题为 title
     */
    public void goSelectUserAvatar2(String title) {
        // Works like goSelectUserAvatar, but wraps the picker in a chooser titled with title.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, title), AVATAR_PICK);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), 0);
        }
    }

    /**
     * 下一张选中的图片存为资料项 field（不是头像）
     */
    public void setImageField(String field) {
        // Applies only to the next successful pick, since goHandelAvatarFile clears it.
        imageField = field;
    }

    /**
     * 显示缓存目录（内部与外部缓存）的大小
     */
    public void getCacheSize(TextView sizeView) {
        // Sums the internal and external caches; a null external directory counts as 0.
        long size = folderSize(mContext.getCacheDir()) + folderSize(mContext.getExternalCacheDir());
        // Converts bytes to megabytes with two decimals, e.g. 3,670,016 bytes show as "3.50M";
        // Locale.US keeps a dot as the decimal separator.
        Util.setText(sizeView, String.format(Locale.US, "%.2fM", size / 1024f / 1024f));
    }

    /**
     * 删掉缓存目录中的文件，再显示大小
     */
    public void clearCacheSize(TextView sizeView) {
        // Only the contents are removed; the cache directories themselves stay.
        deleteChildren(mContext.getCacheDir());
        deleteChildren(mContext.getExternalCacheDir());
        // Recomputes the size so the view shows what is left after deletion.
        getCacheSize(sizeView);
        CustomToast.showToast(mContext, mContext.getString(R.string.setting_clear_success), 102);
    }

    /**
     * 正文字号：单选组的第几项即字号 0-3（默认 1），存入 myFontUrl
     */
    public void setNewsDetailFont(final RadioGroup group, final RadioGroup.OnCheckedChangeListener listener) {
        DBDetailBean font = Util.find(fdb, DBDetailBean.class, "myFontUrl");
        // The stored index is clamped to the group's buttons, e.g. "7" with four buttons gives 3.
        // A value that is not a number gives 1 through toInt, and a missing row also gives 1. The
        // group must have at least one child.
        int size = font == null ? 1 : Math.max(0, Math.min(group.getChildCount() - 1, toInt(font.getData())));
        // The button is checked before the listener is attached, so restoring the saved size
        // neither saves it again nor calls the caller's listener.
        group.check(group.getChildAt(size).getId());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The position of the checked button is stored, not its view id.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                Util.save(fdb, DBDetailBean.class, String.valueOf(index), "myFontUrl");
                if (listener != null) {
                    listener.onCheckedChanged(radioGroup, checkedId);
                }
            }
        });
    }

    /**
     * 夜间模式开关，存入 myStyleUrl（"1" 为夜间）
     */
    public void setNewsDetailNeight(CheckBox checkBox) {
        DBDetailBean style = Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        // Only "1" means night mode; a missing row or any other value means day mode.
        checkBox.setChecked(style != null && "1".equals(style.getData()));
        // The state is set before the listener is attached, so restoring it posts no event.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Util.save(fdb, DBDetailBean.class, isChecked ? "1" : "0", "myStyleUrl");
                // Other parts of this module learn of the change through the "night_mode" event on
                // sign.
                EventUtil.getInstance().post(sign, "night_mode", isChecked);
            }
        });
    }

    /**
     * 推送开关：记在 Variable.IS_RECEIVE_NOTIFY 与偏好 is_receive_notify
     */
    public void setPushSwitcher2(CheckBox checkBox) {
        // Only listens for changes; the box's current state is not set here.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Variable.IS_RECEIVE_NOTIFY = isChecked;
                // The Variable field is read at runtime, for example by PushUtil.mxuCheckPush,
                // while the preference keeps the choice across process restarts.
                mSharedPreferenceService.put("is_receive_notify", isChecked);
            }
        });
    }

    /**
     * 确认后退出登录，再做调用方的事
     */
    public void goLoginOut(final LoginOutExtraActionListener listener) {
        MMAlert.showAlert(mContext, null, mContext.getString(R.string.user_login_out_ask), mContext.getString(R.string.app_tip),
                null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String text) {
                        // The caller's action runs only after logout reports success; cancelling
                        // does nothing.
                        LoginBaseUtil.loginOut(mContext, true, new LoginOutListener() {
                            @Override
                            public void loginOutSuccess() {
                                if (listener != null) {
                                    listener.loginOutExtraAction();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                    }
                }, true);
    }

    /**
     * 关于我们：模块配置了 attrs/aboutUsLink 时打开该链接，否则打开本模块的 About 页
     */
    public void goAboutUs() {
        // The link is read from this module's own configuration.
        String link = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/aboutUsLink", "");
        if (!TextUtils.isEmpty(link)) {
            Go2Util.goTo(mContext, sign, link, "", null);
        } else {
            // Without a link, opens the About page of this module, built from sign.
            Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", new Bundle());
        }
    }

    /**
     * 去应用市场评分
     */
    public void goScoreAction() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
        // NEW_TASK allows the start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no app handles market: links.
            CustomToast.showToast(mContext, mContext.getString(R.string.setting_no_market), 101);
        }
    }

    /**
     * 把应用推荐给朋友：系统分享应用名和下载链接
     */
    public void goRecommendbyShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, Variable.APP_NAME);
        // The share text is the setting_recommend_text template, filled with the app name and the
        // default share link.
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.setting_recommend_text, Variable.APP_NAME, Variable.SHARE_Default_Link));
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.setting_recommend)));
    }

    /**
     * 检查新版本（有新版本时提示下载）
     */
    public void goCheckUpdate() {
        // Skipped when the context is not an Activity, because the update check needs one.
        if (mContext instanceof Activity) {
            UpDateInfoUtil.checkUpdate((Activity) mContext);
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // Sizes that cannot be parsed fall back to the default 1.
            return 1;
        }
    }

    private static long folderSize(File file) {
        // Null or missing files count as 0, which covers a missing external cache.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for directories that cannot be read, and those add 0.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Works depth-first, so each directory is emptied before it is deleted itself. Delete
            // results are not checked, so files that cannot be deleted stay.
            deleteChildren(child);
            child.delete();
        }
    }
}
