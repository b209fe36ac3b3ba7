/*
 * Base activity for screens that edit the signed-in user's profile: nickname, real name, ID
 * number, passport, sex, birthday, brief, address, avatar and the icons of bound login platforms.
 * Each edit opens a dialog or picker, checks the input, and then funnels into the eight-argument
 * updateNameSexBriefBirthDay, which posts only the non-empty fields to the base-info API. A
 * successful reply writes the same values into the shared userBean and then asks the subclass to
 * redraw through updateChangedInfo. Events on the bus (platform rebinding, address changes) and
 * avatar results from onActivityResult feed the same bean. Subclasses supply the layout, the
 * avatar view and the platform refresh.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BirthDataView;
import com.zenbefen.android.factory.views.SelectSexView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户信息基类
 */
public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {
    /**
     * Profile shown and edited by the screen; read from the "bean" extra in onCreate, mutated
     * after each successful update and replaced wholesale by getUserInfo.
     */
    protected UserBean userBean;
    /**
     * Progress dialog of the most recent update request; each request assigns a new one and both
     * response listeners close it.
     */
    protected ProgressDialog mDialog;

    //选择出生日期
    private int current_year = 1985;
    /**
     * Birthday picker state, defaulting to 1985-1-1; it persists between openings of the picker
     * and is overwritten by the stored birthday or the last chosen date.
     */
    private int current_month = 1;
    private int current_day = 1;

    /**
     * Built in onCreate and used for avatar selection and for processing the picked image.
     */
    protected UserSettingUtil settingUtil;
    /**
     * Parsed from the module's usercenter_showInvite attribute in initConfig.
     */
    protected boolean isShowInVite;
    public String userLoginType;
    /**
     * Login platforms filtered to the qq, sina and weixin marks; setBindLayout draws one icon per
     * entry.
     */
    private ArrayList<UserBean> platlist;
    /**
     * Source of the available login platforms; created in onCreate before setContentView so the
     * subclass can load platform icons while building its layout.
     */
    private MobileLoginUtil loginUtil;
    /**
     * Space-separated bind types of the user, rebuilt on every setBindLayout call, e.g. types qq
     * and weixin give "qq weixin ".
     */
    private String bindPlatStr = "";

    /**
     * Called after an "updatePlat" event has replaced the user's bound platforms, so the subclass
     * can redraw the platform icons.
     */
    abstract void setBindPlats();

    /**
     * Called last in onCreate, after userBean, the config flags and loginUtil are ready.
     */
    abstract void setContentView();

    /**
     * 更新用户信息
     */
    abstract void updateChangedInfo();

    /**
     * Order matters: settingUtil and userBean must exist before initConfig and setContentView,
     * because the subclass layout reads them; the bus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);

        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        userBean = (UserBean) bundle.getSerializable("bean");
        initConfig();

        loginUtil = MobileLoginUtil.getInstance(mActivity, 2);
        setContentView();
    }

    /**
     * Reads the invite flag from this module's data and the login type from the global config map,
     * using an empty string when either key is absent.
     */
    protected void initConfig() {
        String bindThird = ConfigureUtils.getMultiValue(module_data, "attrs/usercenter_showInvite", "");
        isShowInVite = ConvertUtils.toBoolean(bindThird);

        userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
    }

    /**
     * Fetches the login platforms and keeps only those marked qq, sina or weixin; a null or empty
     * result leaves platlist as it was.
     */
    private void getPlat() {
        loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(Object obj) {
                if (obj == null) {
                    return;
                }

                ArrayList<UserBean> list = (ArrayList<UserBean>) obj;
                if (null != list && list.size() > 0) {
                    platlist = new ArrayList<>();
                    for (UserBean item : list) {
                        if (item != null && ("qq".equals(item.getMark())
                                || "sina".equals(item.getMark())
                                || "weixin".equals(item.getMark()))) {
                            platlist.add(item);
                        }
                    }

                }
            }
        });
    }

    /**
     * Opens a text dialog prefilled with the current brief (cursor at the end) or a hint; an empty
     * entry is ignored, otherwise the brief is sent through the four-argument overload.
     */
    protected void updateBrief() {
        MMAlert.showInputDialog(mContext,
                getResources().getString(R.string.user_update_brief),
                Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String value) {
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        updateNameSexBriefBirthDay(null, null, value, null);
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        if (null != userBean && !Util.isEmpty(userBean.getBrief())) {
                            et.setText(userBean.getBrief());
                            et.setSelection(userBean.getBrief().length());
                        } else {
                            et.setHint(getResources().getString(R.string.user_brief));
                        }
                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                });
        showWindowSoft();


    }

    /**
     * Asks for camera permission with request code 0 and, if granted, starts avatar selection; the
     * picked image comes back through onActivityResult. A denial does nothing.
     */
    protected void updateHead() {
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                settingUtil.goSelectUserAvatar();
            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    /**
     * Opens a text dialog for the nickname; the value must pass judgeNickName and is not sent when
     * it equals the current nickname, which saves a request that would change nothing.
     */
    protected void updateName() {
        MMAlert.showInputDialog(mContext,
                getResources().getString(R.string.user_update_nickname),
                Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String value) {
                        if (!judgeNickName(value)) {
                            return;
                        }

                        if (null != userBean && !Util.isEmpty(userBean.getNick_name()) && TextUtils.equals(value, userBean.getNick_name())) {
                            return;
                        }

                        updateNameSexBriefBirthDay(value, null, null, null);
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        if (null != userBean && !Util.isEmpty(userBean.getNick_name())) {
                            et.setText(userBean.getNick_name());
                            et.setSelection(userBean.getNick_name().length());
                        } else {
                            et.setHint(getResources().getString(R.string.user_nickname));
                        }
                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                });
        showWindowSoft();


    }

    /**
     * The title depends on whether an ID number is already stored; the dialog always starts empty,
     * showing only a hint.
     */
    protected void updateIdentification() {
        if (null == userBean) {
            return;
        }

        String more = "";
        if (!Util.isEmpty(userBean.getIdentification())) {
            more = getResources().getString(R.string.user_update_id);
        } else {
            more = getResources().getString(R.string.user_set_id);
        }

        MMAlert.showInputDialog(mContext,
                more,
                Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String value) {
                        // Only 17 digits followed by a digit or X are accepted as an ID number.
                        // Anything else shows an error and sends nothing.
                        if (isIDENNO(value)) {
                            // The ID goes in the third slot of the eight-argument overload, which
                            // is IDNO.
                            updateNameSexBriefBirthDay(null, null, value, null, null, null, null, null);
                        } else {
                            showToast(R.string.user_id_uncorrect, 0);
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        et.setHint(getResources().getString(R.string.user_id));
                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                });
        showWindowSoft();
    }

    /**
     * Returns false for null or empty input before calling checkID, e.g. "12345678901234567X"
     * passes, "1234567890123456" (16 digits) fails.
     */
    protected boolean isIDENNO(String IDENNO) {
        if (TextUtils.isEmpty(IDENNO)) {
            return false;
        }
        boolean isChecked = true;
        /**
         *  身份证验证
         */
        isChecked = checkID(IDENNO);
        return isChecked;
    }

    /**
     * A lowercase x is accepted as well; only format is checked, with no checksum or date test.
     */
    public static boolean checkID(String IDNO) {
        // The pattern matches 17 ASCII digits followed by a digit or X.
        if (IDNO.matches("\\d{17}[\\dXx]")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same flow as updateName, but the value is stored as the real name in the second slot of the
     * eight-argument overload and the field starts empty with a hint.
     */
    protected void updateRealName() {
        if (null == userBean) {
            return;
        }

        String more = "";
        if (!Util.isEmpty(userBean.getName())) {
            more = getResources().getString(R.string.user_update_real_name);
        } else {
            more = getResources().getString(R.string.user_set_real_name);
        }

        MMAlert.showInputDialog(mContext,
                more,
                Color.parseColor("#007aff"), true, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String value) {
                        if (!judgeNickName(value)) {
                            return;
                        }

                        if (!Util.isEmpty(userBean.getName()) && TextUtils.equals(value, userBean.getName())) {
                            return;
                        }

                        updateNameSexBriefBirthDay(null, value, null, null, null, null, null, null);
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        et.setHint(getResources().getString(R.string.user_real_name));
                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                });
        showWindowSoft();
    }

    /**
     * Rejects blank input with a toast, then measures the untrimmed name by the weighted length
     * below; the result must lie in 4..14.
     */
    protected boolean judgeNickName(String name) {
        if (TextUtils.isEmpty(name.trim())) {
            showToast(getResources().getString(R.string.user_nick_empty));
            return false;
        }

        // Chinese characters count as two, everything else as one
        int nameLength = 0;
        for (int i = 0, length = name.length(); i < length; i++) {
            String temp = name.substring(i, i + 1);
            if (temp.matches("[\u4e00-\u9fa5]")) {
                nameLength += 2;
            } else {
                nameLength += 1;
            }
        }
        // Examples: "张三" weighs 2+2 = 4 and passes, "abc" weighs 3 and fails, and seven Chinese
        // characters (14) is the largest all-Chinese name accepted.
        if (nameLength < 4 || nameLength > 14) {
            showToast(R.string.user_name_rule, 0);
            return false;
        }
        return true;
    }

    /**
     * Any non-empty value is sent as the passport (first slot of the eight-argument overload); an
     * empty value only shows a toast.
     */
    protected void updatePassport() {
        if (null == userBean) {
            return;
        }

        String more = "";
        if (!Util.isEmpty(userBean.getPassport())) {
            more = getResources().getString(R.string.user_update_passport);
        } else {
            more = getResources().getString(R.string.user_set_passport);
        }
        MMAlert.showInputDialog(mContext,
                more,
                Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String value) {
                        if (Util.isEmpty(value)) {
                            showToast("护照号不能为空");
                        } else {
                            updateNameSexBriefBirthDay(value, null, null, null, null, null, null, null);
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        et.setHint(getResources().getString(R.string.passport_id));
                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                });
        showWindowSoft();
    }

    /**
     * Opens the sex picker, preselected with the stored sex if there is one, in an alert 75% of
     * the screen width wide; the height -2 equals Android's WRAP_CONTENT value.
     */
    protected void updateSex() {
        if (null == userBean) {
            return;
        }

        String sex = "";
        String more = "";
        if (!Util.isEmpty(userBean.getSex())) {
            more = getResources().getString(R.string.user_update_sex);
            sex = userBean.getSex();
        } else {
            more = getResources().getString(R.string.user_set_sex);
        }
        final SelectSexView selectSexView = new SelectSexView(mActivity, more, sex);
        final Dialog dialog = MMAlert.showAlert(mActivity, selectSexView, true, (int) (Variable.WIDTH * 0.75), -2);
        selectSexView.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {

            @Override
            public void onSexSelect(String sex) {
                // The picker gives the display text; choosing the stored value sends nothing. The
                // male string is sent as "1" and any other non-empty choice as "2".
                if (!Util.isEmpty(sex)) {
                    if (!Util.isEmpty(userBean.getSex()) && TextUtils.equals(sex, userBean.getSex())) {
                        return;
                    }
                    if (sex.equals(getResources().getString(
                            R.string.user_male))) {
                        updateNameSexBriefBirthDay(null, "1", null, null);

                    } else {
                        updateNameSexBriefBirthDay(null, "2", null, null);
                    }
                }
            }

            @Override
            public void goFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the birthday picker at the stored date, or at the last picked or default date when
     * none is stored; the picker indexes years from 1930 and months and days from 0.
     */
    protected void updateBirthDay() {
        if (null == userBean) {
            return;
        }

        String more = "";
        if (!Util.isEmpty(userBean.getBirthday())) {
            more = getResources().getString(R.string.user_update_birthday);
            // A stored "1990-5-20" splits into three parts and sets the picker to (60, 4, 19); a
            // value with fewer than three parts keeps the previous date.
            String[] birthdayArr = userBean.getBirthday().split("-");
            if (birthdayArr.length >= 3) {
                current_year = ConvertUtils.toInt(birthdayArr[0]);
                current_month = ConvertUtils.toInt(birthdayArr[1]);
                current_day = ConvertUtils.toInt(birthdayArr[2]);
            }
        } else {
            more = getResources().getString(R.string.user_set_birthday);
        }
        final BirthDataView view = new BirthDataView(mActivity, more);
        view.setTime(current_year - 1930, current_month - 1, current_day - 1);
        view.setCyclic(true);
        // The dialog is 75% of the screen width wide and 80% of the width tall.
        final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), (int) (Variable.WIDTH * 0.8));
        view.setOnDateSelectListener(new BirthDataView.OnDateSelectListener() {

            @Override
            public void onDateSelect(String startYear, String startMonth,
                                     String startDay) {
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                // A year after the current one is refused: the picker jumps to the current year,
                // first month, index 1 of the day column, and the dialog stays open.
                if (Integer.parseInt(startYear) + 1930 > nowYear) {
                    view.setTime(nowYear - 1930, 0, 1);
                    return;
                }
                // Converts indexes back to a date, e.g. (55, 0, 0) becomes 1985-1-1; the value is
                // sent unpadded as "1985-1-1" and the dialog closes.
                current_year = Integer.parseInt(startYear) + 1930;
                current_month = Integer.parseInt(startMonth) + 1;
                current_day = Integer.parseInt(startDay) + 1;
                updateNameSexBriefBirthDay(null, null, null, current_year + "-" + current_month + "-" + current_day);
                dialog.dismiss();
            }

            @Override
            public void goFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shortcut used by the nickname, sex, brief and birthday editors; the other four fields are
     * passed as null so they are left out of the request.
     */
    protected void updateNameSexBriefBirthDay(String nickName, String sex, String brief, String birthday) {
        updateNameSexBriefBirthDay(null, null, null, null, nickName, sex, brief, birthday);
    }

    //更新userBean
    protected void updateNameSexBriefBirthDay(final String passport, final String realName, final String IDNO, final String address, final String nickName, final String sex, final String brief, final String birthday) {
        // Without a connection nothing is sent and no progress dialog appears.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);

        // Only non-empty arguments become request parameters, so one call can change any subset of
        // fields while the others stay untouched on the server.
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(nickName)) {
            String name = "";
            try {
                // Nickname and brief are trimmed and UTF-8 encoded before sending; the other
                // fields are sent as given.
                name = Util.enCodeUtf8(nickName.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            params.put("nick_name", name);
        }
        if (!Util.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!Util.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(brief)) {
            String encodedBrief = brief;
            try {
                encodedBrief = Util.enCodeUtf8(brief.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("brief", encodedBrief);
        }
        if (!Util.isEmpty(realName)) {
            params.put("name", realName);
        }
        if (!Util.isEmpty(IDNO)) {
            params.put("ID", IDNO);
        }
        if (!Util.isEmpty(address)) {
            params.put("address", address);
        }
        if (!Util.isEmpty(passport)) {
            params.put("passport", passport);
        }
        // The endpoint comes from the API config map under userInfo/m_update_baseinfo, with the
        // parameters passed to getUrl.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }

                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // A reply with both ErrorCode and ErrorText is an error; the text is shown
                    // unless it is empty, starts with "0x" or is "null", in which case the code is
                    // shown instead.
                    if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                        JSONObject object = new JSONObject(response);
                        String error = JsonUtil.parseJsonBykey(object,
                                "ErrorText");
                        if (TextUtils.isEmpty(error) || error.startsWith("0x") || error.equalsIgnoreCase("null")) {
                            error = JsonUtil.parseJsonBykey(object,
                                    "ErrorCode");
                        }
                        showToast(error, 100);
                    } else {
                        // The parsed bean only confirms success; the local userBean is then
                        // updated with the raw values that were sent, not with what the server
                        // returned.
                        UserBean backBean = (UserBean) JsonUtil.getSettingList(response).get(0);
                        if (backBean != null) {
                            if (!TextUtils.isEmpty(nickName)) {
                                userBean.setNick_name(nickName);
                            }
                            if (!TextUtils.isEmpty(brief)) {
                                userBean.setBrief(brief);
                            }

                            if (!TextUtils.isEmpty(sex)) {
                                // Sex is kept locally as its display text, so "1" is stored as the
                                // male string and anything else as the female string, matching
                                // what updateSex compares against.
                                if (TextUtils.equals("1", sex)) {
                                    userBean.setSex(getResources().getString(R.string.user_male));
                                } else {
                                    userBean.setSex(getResources().getString(R.string.user_female));
                                }
                            }
                            if (!TextUtils.isEmpty(birthday)) {
                                userBean.setBirthday(birthday);
                            }
                            if (!TextUtils.isEmpty(realName)) {
                                userBean.setName(realName);
                            }
                            if (!TextUtils.isEmpty(IDNO)) {
                                userBean.setIdentification(IDNO);
                            }
                            if (!TextUtils.isEmpty(address)) {
                                userBean.setAddr(address);
                            }
                            if (!Util.isEmpty(passport)) {
                                userBean.setPassport(passport);
                            }
                            // After the bean is updated, the subclass redraws its fields,
                            // MemberManager is told about the new profile, and a success toast is
                            // shown.
                            updateChangedInfo();
                            MemberManager.onUserInfoUpdate(mContext, userBean);
                            showToast(R.string.user_update_success, 102);
                        } else {
                            showToast(R.string.user_update_fail, 101);
                        }
                        // A credit animation plays when the bean's copywriting_credit holds
                        // something other than empty, "false" or "0".
                        if (!TextUtils.isEmpty(userBean.getCopywriting_credit()) && !"false".equals(userBean.getCopywriting_credit()) && !"0".equals(userBean.getCopywriting_credit())) {
                            ShareCallBack.showScoreAnimofCenterText(mContext, userBean.getCopywriting_credit(), "", 0, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMessage) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                // A failure while still connected is reported as a connection error, otherwise as
                // no connection.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Toggles the soft keyboard 100 ms later through mHandler, after the input dialog has been
     * opened, so the user can type straight away.
     */
    protected void showWindowSoft() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * 设置绑定平台的图标
     */
    protected void setBindPlats(final LinearLayout update_plat_ll, final TextView update_third_platform_tv) {
        loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(Object obj) {
                if (obj == null) {
                    return;
                }

                ArrayList<UserBean> list = (ArrayList<UserBean>) obj;
                if (null != list && list.size() > 0) {
                    platlist = new ArrayList<>();
                    for (UserBean item : list) {
                        if (item != null && ("qq".equals(item.getMark())
                                || "sina".equals(item.getMark())
                                || "weixin".equals(item.getMark()))) {
                            platlist.add(item);
                        }
                    }

                }
                setBindLayout(update_plat_ll, update_third_platform_tv);
            }
        });
    }

    /**
     * Shows the icon row and hides the text view, then adds a 26 dp square icon with a 10 dp left
     * margin for each available platform: in color if the user's bind types contain its mark, gray
     * otherwise.
     */
    private void setBindLayout(LinearLayout update_plat_ll, TextView update_third_platform_tv) {
        Util.setVisibility(update_plat_ll, View.VISIBLE);
        Util.setVisibility(update_third_platform_tv, View.GONE);
        List<BindPlatBean> bindPlats = null;
        if (null != userBean) {
            bindPlats = userBean.getBindPlats();
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(26.0F), Util.toDip(26.0F));
        lp.leftMargin = Util.toDip(10.0F);

        // Clearing first keeps icons from piling up when the row is redrawn after an "updatePlat"
        // event.
        update_plat_ll.removeAllViews();
        bindPlatStr = "";
        if (bindPlats != null && bindPlats.size() > 0) {
            for (BindPlatBean bean : bindPlats) {
                bindPlatStr = bindPlatStr + bean.getType() + " ";
            }
        }
        if (null != platlist && platlist.size() > 0) {
            for (int i = 0; i < platlist.size(); i++) {
                UserBean item = platlist.get(i);
                // If the user has no bound platforms, no icons are added at all, leaving the row
                // empty.
                if ((null == bindPlats || bindPlats.size() <= 0)) {
                    continue;
                }
                // The check is a substring match on bindPlatStr, e.g. "qq weixin " marks qq and
                // weixin in color and sina gray.
                if ("qq".equals(item.getMark())) {
                    if (bindPlatStr.contains("qq") && bindPlatStr != null) {
                        resetItemOfBind(lp, update_plat_ll, R.drawable.bind_qq);
                    } else {
                        resetItemOfBind(lp, update_plat_ll, R.drawable.bind_qq_gray);
                    }
                } else if ("sina".equals(item.getMark())) {
                    if (bindPlatStr.contains("sina") && bindPlatStr != null) {
                        resetItemOfBind(lp, update_plat_ll, R.drawable.bind_sina);
                    } else {
                        resetItemOfBind(lp, update_plat_ll, R.drawable.bind_sina_gray);
                    }
                } else if ("weixin".equals(item.getMark())) {
                    if (bindPlatStr.contains("weixin") && bindPlatStr != null) {
                        resetItemOfBind(lp, update_plat_ll, R.drawable.bind_weixin);
                    } else {
                        resetItemOfBind(lp, update_plat_ll, R.drawable.bind_weixin_gray);
                    }
                }
            }
        }
    }

    /**
     * Adds one themed icon to the row using the shared layout params.
     */
    private void resetItemOfBind(LinearLayout.LayoutParams lp, LinearLayout final_third_platform_ll, int img) {
        ImageView itemImg = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext,itemImg,img);
        final_third_platform_ll.addView(itemImg, lp);
    }

    /**
     * Only events carrying this activity's sign are handled; others return before the base handler
     * runs.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(EventBean event) {
        if (event == null || !TextUtils.equals(sign, event.sign)) {
            return;
        }
        super.onEventMainThread(event);
        // "updatePlat" carries the new list of bound platforms, which replaces the bean's list
        // before the subclass redraws.
        if (TextUtils.equals(event.action, "updatePlat")) {
            userBean.setBindPlats((List<BindPlatBean>) event.object);
            setBindPlats();
        }

        // "updateAddress" carries the address string, which is sent in the fourth slot of the
        // eight-argument overload.
        if (TextUtils.equals(event.action, "updateAddress")) {
            updateNameSexBriefBirthDay(null, null, null, (String) event.object, null, null, null, null);
        }
    }

    /**
     * Hands any result to settingUtil, which updates the subclass's avatar view; after the upload
     * finishes, the profile is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        settingUtil.goHandelAvatarFile(getImageView(), requestCode, resultCode, data, new UserSettingUtil.UploadUserAvatarListener() {
            @Override
            public void uploadUserAvatar() {
                getUserInfo();
            }
        }, true);
    }

    /**
     * View in which the processed avatar image is shown.
     */
    abstract ImageView getImageView();

    /**
     * Replaces userBean with a freshly loaded profile; on error the old bean is kept.
     */
    protected void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean itemBean) {
                userBean = itemBean;
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Unregisters from the event bus, matching the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
