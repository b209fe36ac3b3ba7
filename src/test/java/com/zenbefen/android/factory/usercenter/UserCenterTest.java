/*
 * Walks the user centre with a signed-in member. Served JSON replies answer the server requests,
 * signIn stores a member locally, openUserCentre opens the user centre from the menu, and next and
 * click follow each tap to the screen it starts. The tests cover menu entries, harvest codes,
 * recommending a person, identity photos, admission, and the profile editors for nickname, sex,
 * platforms, birthday, avatar, ID and address. Each one checks the local validation toasts first
 * and then the request bodies that requestsTo records. Every test starts and ends signed out.
 */
package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.ModUserCenterApplyAdmissionActivity;
import com.zenbefen.android.factory.ModUserCenterAuthenticationActivity;
import com.zenbefen.android.factory.ModUserCenterAuthenticationResultActivity;
import com.zenbefen.android.factory.ModUserCenterHarvestDialogActivity;
import com.zenbefen.android.factory.ModUserCenterHarvestValidateActivity;
import com.zenbefen.android.factory.ModUserCenterRecommendPersonActivity;
import com.zenbefen.android.factory.ModUserCenterUpdateInfoActivity;
import com.zenbefen.android.factory.SettingForCZActivity;
import com.zenbefen.android.factory.UpdateInfoActivity;
import com.zenbefen.android.factory.UpdateInfoCreateAddressActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class UserCenterTest extends MenuTestBase {
    /**
     * A user detail reply in the one-element array shape. Tests derive variants with replace("}]",
     * ...), which inserts extra fields before the closing brace of the single object. Its credit1
     * of 120 is what the header shows as 积分：120.
     */
    static final String USER = "[{\"access_token\":\"tok1\",\"member_id\":\"7\",\"member_name\":\"zhang\",\"nick_name\":\"张三\",\"credit\":{\"credit1\":\"120\"}}]";
    /**
     * Holds the user centre built by openUserCentre; signedOut tears it down.
     */
    private ActivityController<ModuleActivity> mine;

    @Before
    @After
    public void signedOut() {
        MemberManager.onUserInfoClear();
        if (mine != null) {
            mine.pause().stop().destroy();
        }
    }

    /** Signs in as LoginUtil does: the user stored as the current user. */
    static void signIn() {
        // Only the token, member id and nickname are set. onUserInfoUpdate stores the bean as the
        // current member for the application.
        UserBean bean = new UserBean();
        bean.setAccess_token("tok1");
        bean.setMember_id("7");
        bean.setNick_name("张三");
        MemberManager.onUserInfoUpdate(RuntimeEnvironment.getApplication(), bean);
    }

    /** The user centre as the action bar's right button opens it. */
    private Activity openUserCentre() throws Exception {
        // The menu activity starts first because goUserCenterActivity is called on it; the user
        // centre is then built from the intent that call really started.
        startMenu();
        Go2Util.goUserCenterActivity(activity, "mine");
        Intent next = shadowOf(activity).getNextStartedActivity();
        mine = Robolectric.buildActivity(ModuleActivity.class, next).setup();
        // Idling lets the work posted during setup run before callers read the view tree.
        idle();
        return mine.get();
    }

    /**
     * Takes the next activity started from the given activity or, if there is none, from the
     * application, since some screens start through the application context. It asserts the class
     * and returns the activity after setup. If neither started anything, the intent is null and
     * the call throws.
     */
    static <T extends Activity> T next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row or button that holds this text. */
    static void click(View root, String text) {
        View view = findByText(root, text);
        // The text usually sits in a view inside the clickable row, so the loop climbs parents
        // until it reaches a clickable ancestor. A text that is not found leaves view null, and
        // the loop throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles after the click so handlers posted to the main looper have run before the next
        // assertion.
        idle();
    }

    @Test
    public void showsSignedInUserAndRoutesMenuEntries() throws Exception {
        serve("userInfo/m_detail.json", USER);
        // The right-hand menu has one entry whose link routes to SettingForCZ.
        serve("userInfo/rmenu.json", "{\"module\":[{\"module_id\":\"set\",\"name\":\"设置\",\"link\":\"mine#SettingForCZ\"}]}");
        signIn();
        Activity page = openUserCentre();
        View root = page.getWindow().getDecorView();
        // Waits for both the detail reply, which gives the credit line, and the menu reply, which
        // gives its entry, because they arrive separately.
        waitFor(() -> texts(root).contains("积分：120") && texts(root).contains("设置"));
        assertTrue(texts(root).contains("张三"));
        // 名字不在导航栏下面
        int[] name = new int[2];
        int[] bar = new int[2];
        findByText(root, "张三").getLocationInWindow(name);
        // Compares vertical window positions: the name's top must be at or below the bottom of the
        // view with id 1. The assertion message shows both values on failure.
        page.findViewById(1).getLocationInWindow(bar);
        assertTrue(name[1] + " " + bar[1], name[1] >= bar[1] + page.findViewById(1).getHeight());
        click(root, "设置");
        next(SettingForCZActivity.class, page);
    }

    /** Signed in, taps the user centre's menu entry that the server gives this link. */
    private <T extends Activity> T openEntry(String link, Class<T> type) throws Exception {
        // Serves the user detail and a one-entry menu named 入口 with the given link, signs in,
        // opens the user centre and taps that entry. The caller names the activity the link must
        // start.
        serve("userInfo/m_detail.json", USER);
        serve("userInfo/rmenu.json", "{\"module\":[{\"module_id\":\"e\",\"name\":\"入口\",\"link\":\"" + link + "\"}]}");
        signIn();
        Activity page = openUserCentre();
        waitFor(() -> findByText(page.getWindow().getDecorView(), "入口") != null);
        click(page.getWindow().getDecorView(), "入口");
        return next(type, page);
    }

    @Test
    public void harvestCodeIsCheckedAndOpensTheValidation() throws Exception {
        ModUserCenterHarvestDialogActivity dialog = openEntry("bindHarves", ModUserCenterHarvestDialogActivity.class);
        // An empty code is refused locally with a toast, before any request is made.
        dialog.findViewById(R.id.harvest_btn).performClick();
        assertEquals("请输入授权码", ShadowToast.getTextOfLatestToast());
        serve("userInfo/m_harves_verify.json", "{\"error_code\":\"1\"}");
        ((EditText) dialog.findViewById(R.id.harvest_code)).setText(" X1 ");
        dialog.findViewById(R.id.harvest_btn).performClick();
        waitFor(() -> dialog.findViewById(R.id.harvest_error_text).getVisibility() == View.VISIBLE);
        assertTrue(requestsTo("m_harves_verify.json").get(0).contains("code=X1"));
        // With error_code 0, the dialog closes and opens the validation screen. That screen lists
        // the holder's name, phone and expiry, and ticks each authority whose is_selected is 1.
        serve("userInfo/m_harves_verify.json", "{\"error_code\":\"0\",\"data\":{\"user_name\":\"李四\",\"phone\":\"139\","
                + "\"expire_time\":\"2027-01-01\",\"authority\":[{\"id\":\"3\",\"authority_name\":\"发布\",\"is_selected\":\"1\"}]}}");
        dialog.findViewById(R.id.harvest_btn).performClick();
        waitFor(dialog::isFinishing);
        ModUserCenterHarvestValidateActivity validate = next(ModUserCenterHarvestValidateActivity.class, dialog);
        View root = validate.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("李四", "139", "2027-01-01")));
        GridView grid = (GridView) validate.findViewById(R.id.harvest_grid);
        // getView(0, null, grid) asks the adapter for a fresh view of the first authority, so the
        // check does not depend on the grid's layout pass.
        assertTrue(((CheckBox) grid.getAdapter().getView(0, null, grid)).isChecked());
    }

    @Test
    public void recommendPersonChecksTheNumberAndShowsTheAnswer() throws Exception {
        ModUserCenterRecommendPersonActivity page = openEntry("mine#ModUserCenterRecommendPerson", ModUserCenterRecommendPersonActivity.class);
        EditText tel = (EditText) page.findViewById(R.id.user_tel);
        // A three-digit number is rejected locally with the mobile error toast, and no request is
        // sent.
        tel.setText("123");
        page.findViewById(R.id.edit_ok_recom_btn).performClick();
        assertEquals(page.getString(R.string.user_mobile_error), ShadowToast.getTextOfLatestToast());
        serve("userInfo/recommend_user.json", "{\"msg\":\"已推荐\"}");
        tel.setText("13912345678");
        page.findViewById(R.id.edit_ok_recom_btn).performClick();
        // The valid eleven-digit number is sent as mobile, the server's msg is shown as a toast,
        // and the page then finishes.
        waitFor(() -> "已推荐".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(requestsTo("recommend_user.json").get(0).contains("mobile=13912345678"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void authenticationPhotoIsUploadedAndTheResultShowsTheServersState() throws Exception {
        ModUserCenterAuthenticationActivity page = openEntry("mine#ModUserCenterAuthentication", ModUserCenterAuthenticationActivity.class);
        // 拒绝一次相机权限后，按钮仍可再点
        page.findViewById(R.id.identity_verification_camera_iv_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED; after one denial the button must still respond to a new tap.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // checkedPerformClick also asserts that the view is enabled and visible, so a button left
        // disabled after the denial would fail here.
        shadowOf((View) page.findViewById(R.id.identity_verification_camera_iv_layout)).checkedPerformClick();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // 相机把照片写到页面给的路径
        Field field = ModUserCenterAuthenticationActivity.class.getDeclaredField("imgPath");
        field.setAccessible(true);
        Files.write(new File((String) field.get(page)).toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        // The result makes the page start the upload service. Robolectric does not run started
        // services, so the test builds the service from that intent and calls startCommand itself,
        // after serving the replies it needs.
        Intent upload = shadowOf(page).getNextStartedService();
        serve("userInfo/m_update_baseinfo.json", "[{\"status\":\"1\"}]");
        // The detail reply adds isVerify 3 and a refusal description; the result screen shows the
        // refused state, that description and the retake button.
        serve("userInfo/m_detail.json", USER.replace("}]", ",\"isVerify\":\"3\",\"verfy_refuse_desc\":\"照片模糊\"}]"));
        Robolectric.buildService(ModUserCenterAuthenticationService.class, upload).create().startCommand(0, 1);
        waitFor(page::isFinishing);
        assertTrue(requestsTo("m_update_baseinfo.json").get(0).contains("real_name_certificate"));
        ModUserCenterAuthenticationResultActivity result = next(ModUserCenterAuthenticationResultActivity.class, page);
        View root = result.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("认证未通过", "照片模糊", "重新拍照")));
    }

    @Test
    public void applyAdmissionNeedsTheProtocolAndAType() throws Exception {
        // Both replies are served before the entry is opened, because the page requests the type
        // list and the protocol while it starts.
        serve("userInfo/apply_type_list.json", "{\"error_code\":0,\"data\":[{\"id\":\"1\",\"name\":\"本科\"},{\"id\":\"2\",\"name\":\"专科\"}]}");
        serve("userInfo/apply_protocol.json", "[{\"content_read\":\"协议内容\"}]");
        ModUserCenterApplyAdmissionActivity page = openEntry("applyadmission", ModUserCenterApplyAdmissionActivity.class);
        View root = page.getWindow().getDecorView();
        // The protocol text is held in a private field. The wait reads it by reflection until it
        // is non-empty and the second type is shown.
        java.lang.reflect.Field content = ModUserCenterApplyAdmissionActivity.class.getDeclaredField("admissionProtocolContent");
        content.setAccessible(true);
        waitFor(() -> {
            try {
                return findByText(root, "专科") != null && content.get(page) != null && !"".equals(content.get(page));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Next first shows the protocol dialog. Agreeing without a chosen type gives the
        // choose-type toast.
        page.findViewById(R.id.next_step_tv).performClick();
        waitFor(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("协议内容"));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("协议内容"));
        click(latestDialog().getWindow().getDecorView(), "同意");
        assertEquals(page.getString(R.string.enter_apply2_choose_type), ShadowToast.getTextOfLatestToast());
        click(root, "专科");
        // Runs a simulated second of main-looper time, so delayed work posted after the selection
        // is done before Next is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.next_step_tv).performClick();
        // 下一步（InputApplyAdmissionDetail）不在本应用中，按缺少模块处理
        assertEquals(page.getString(R.string.no_support_the_function), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileSavesNicknameAndSexAndListsBoundPlatforms() throws Exception {
        // The detail reply lists weixin as bound and the platform list has two entries, so the
        // edit screen holds one child per platform.
        serve("userInfo/m_detail.json", USER.replace("}]", ",\"bind\":[{\"type\":\"weixin\"}]}]"));
        serve("userInfo/m_plat.json", "{\"plat\":[{\"name\":\"QQ\",\"mark\":\"qq\"},{\"name\":\"微信\",\"mark\":\"weixin\"}]}");
        serve("userInfo/rmenu.json", "{\"module\":[]}");
        signIn();
        Activity page = openUserCentre();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("积分：120"));
        click(root, "张三");
        ModUserCenterUpdateInfoActivity edit = next(ModUserCenterUpdateInfoActivity.class, page);
        LinearLayout plats = (LinearLayout) edit.findViewById(R.id.update_plat_ll);
        waitFor(() -> plats.getChildCount() == 2);
        serve("userInfo/m_update_baseinfo.json", "[{\"member_id\":\"7\"}]");
        edit.findViewById(R.id.update_nickname_layout).performClick();
        EditText input = (EditText) find(latestDialog().getWindow().getDecorView(), EditText.class);
        // A two-letter nickname is refused with the name-rule toast. Because that attempt sends
        // nothing, the accepted nickname is the first update request.
        input.setText("ab");
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(edit.getString(R.string.user_name_rule), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.update_nickname_layout).performClick();
        input = (EditText) find(latestDialog().getWindow().getDecorView(), EditText.class);
        input.setText("小明ab");
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("小明ab"));
        // The accepted nickname appears percent-encoded as UTF-8 in the form body.
        assertTrue(requestsTo("m_update_baseinfo.json").get(0).contains("nick_name=%E5%B0%8F%E6%98%8Eab"));
        edit.findViewById(R.id.update_sex_layout).performClick();
        click(latestDialog().getWindow().getDecorView(), "女");
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("女"));
        // Choosing 女 sends sex=2 as the second update request.
        assertTrue(requestsTo("m_update_baseinfo.json").get(1).contains("sex=2"));
        // A saved nickname is also copied into Variable.SETTING_USER_NAME.
        assertEquals("小明ab", Variable.SETTING_USER_NAME);
    }

    /** Signed in (birthday 1991-5-12), taps the user centre's header: the edit-profile screen. */
    private <T extends Activity> T openEdit(Class<T> type) throws Exception {
        // The detail reply adds a birthday so the pickers have a stored date to show. The update
        // reply is served up front for whichever field the caller edits.
        serve("userInfo/m_detail.json", USER.replace("}]", ",\"birthday\":\"1991-5-12\"}]"));
        serve("userInfo/rmenu.json", "{\"module\":[]}");
        serve("userInfo/m_update_baseinfo.json", "[{\"member_id\":\"7\"}]");
        signIn();
        Activity page = openUserCentre();
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("积分：120"));
        click(page.getWindow().getDecorView(), "张三");
        return next(type, page);
    }

    /** The picker the row opens shows the stored 1991-5-12; picking 1990 sends and shows 1990-5-12. */
    private static void pickBirthday(Activity edit, int row) throws Exception {
        edit.findViewById(row).performClick();
        View picker = latestDialog().getWindow().getDecorView();
        // 各列显示日期（Robolectric 的 NumberPicker 只记下要显示的值）
        ViewGroup columns = (ViewGroup) find(picker, NumberPicker.class).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < columns.getChildCount(); i++) {
            NumberPicker column = (NumberPicker) columns.getChildAt(i);
            shown.append(column.getDisplayedValues()[column.getValue()]).append('|');
        }
        assertEquals("1991|5|12|", shown.toString());
        ((NumberPicker) columns.getChildAt(0)).setValue(60);
        click(picker, edit.getString(R.string.usercenter_harvest_ok));
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("1990-5-12"));
        assertTrue(requestsTo("m_update_baseinfo.json").get(0).contains("birthday=1990-5-12"));
    }

    @Test
    public void pickedBirthdayIsSavedAndShown() throws Exception {
        pickBirthday(openEdit(ModUserCenterUpdateInfoActivity.class), R.id.update_birthday_layout);
    }

    @Test
    public void pickedAvatarIsUploadedAndShown() throws Exception {
        ModUserCenterUpdateInfoActivity edit = openEdit(ModUserCenterUpdateInfoActivity.class);
        edit.findViewById(R.id.update_head_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        // The zero-filled array grants every requested permission, because PERMISSION_GRANTED is
        // 0.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 3x2 PNG in the cache dir is returned as the picked file URI. A header bitmap 3 pixels
        // wide shows that this picture is the one displayed.
        File picture = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        serve("userInfo/m_update_avatar.json", "{\"avatar\":\"a.png\"}");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView head = (ImageView) edit.findViewById(R.id.update_head_img);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 3);
        assertEquals(3, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        // The avatar goes up as a multipart part named avatar.
        assertTrue(requestsTo("m_update_avatar.json").get(0).contains("name=\"avatar\""));
    }

    @Test
    public void anIdEndingInXIsSaved() throws Exception {
        ModUserCenterUpdateInfoActivity edit = openEdit(ModUserCenterUpdateInfoActivity.class);
        edit.findViewById(R.id.update_id_layout).performClick();
        // An eighteen-character number ending in X is accepted and sent unchanged as ID.
        enter("11010119900101123X");
        waitFor(() -> !requestsTo("m_update_baseinfo.json").isEmpty());
        assertTrue(requestsTo("m_update_baseinfo.json").get(0).contains("ID=11010119900101123X"));
    }

    @Test
    public void newAddressNeedsRegionAndDetailAndIsSaved() throws Exception {
        ModUserCenterUpdateInfoActivity edit = openEdit(ModUserCenterUpdateInfoActivity.class);
        edit.findViewById(R.id.update_address_layout).performClick();
        UpdateInfoCreateAddressActivity address = next(UpdateInfoCreateAddressActivity.class, edit);
        // Each call repeats the same menu click. The toast it leaves names the first field still
        // lacking: the region first, then the detail.
        address.onMenuClick(9, null);
        assertEquals(address.getString(R.string.user_add_location), ShadowToast.getTextOfLatestToast());
        // 地区选择页（本应用没有）送回的结果
        Method result = UpdateInfoCreateAddressActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(address, UpdateInfoCreateAddressActivity.ADDRESSCALLBACK, Activity.RESULT_OK, new Intent().putExtra("address", "上海,上海,浦东"));
        address.onMenuClick(9, null);
        assertEquals(address.getString(R.string.user_add_detail_location), ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.create_address_detail)).setText("世纪大道1号");
        address.onMenuClick(9, null);
        // The saved address is shown as the region parts joined without commas, followed by the
        // detail.
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("上海上海浦东世纪大道1号"));
        assertTrue(requestsTo("m_update_baseinfo.json").get(0).contains("address="));
    }

    /** Types text into the input dialog on top and taps OK. */
    private static void enter(String text) {
        ((EditText) find(latestDialog().getWindow().getDecorView(), EditText.class)).setText(text);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's handling and any toast have run before the caller asserts.
        idle();
    }

    /** The header opens UpdateInfoActivity when the mine module's attrs/shouldOpenEdit names it. */
    private UpdateInfoActivity openUpdateInfo() throws Exception {
        // Parses the mine module's JSON config, sets shouldOpenEdit and userCenter_realName in its
        // attrs and writes it back. The finally block restores the original string after openEdit,
        // so later tests see the config unchanged, while the screen has already read the altered
        // config during setup.
        String mine = ConfigureUtils.module_map.get("mine");
        JSONObject module = new JSONObject(mine);
        module.getJSONObject("attrs").put("shouldOpenEdit", "UpdateInfo").put("userCenter_realName", "1");
        ConfigureUtils.module_map.put("mine", module.toString());
        try {
            return openEdit(UpdateInfoActivity.class);
        } finally {
            ConfigureUtils.module_map.put("mine", mine);
        }
    }

    @Test
    public void realNameAndIdAreCheckedAndSentFromTheUpdateInfoScreen() throws Exception {
        UpdateInfoActivity edit = openUpdateInfo();
        edit.findViewById(R.id.update_info_identification_layout).performClick();
        // Five digits fail the ID check locally with a toast. Eighteen digits are sent and
        // answered with the success toast.
        enter("12345");
        assertEquals(edit.getString(R.string.user_id_uncorrect), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.update_info_identification_layout).performClick();
        enter("110101199001011234");
        waitFor(() -> edit.getString(R.string.user_update_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(requestsTo("m_update_baseinfo.json").get(0).contains("ID=110101199001011234"));
        edit.findViewById(R.id.update_info_realname_layout).performClick();
        // An empty real name is refused locally. The name becomes the second update request, after
        // the ID, because the refused inputs sent nothing.
        enter("");
        assertEquals(edit.getString(R.string.user_realname_notempty), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.update_info_realname_layout).performClick();
        enter("王小明");
        waitFor(() -> requestsTo("m_update_baseinfo.json").size() == 2);
        assertTrue(requestsTo("m_update_baseinfo.json").get(1).contains("name=%E7%8E%8B%E5%B0%8F%E6%98%8E"));
    }

    @Test
    public void birthdayIsSavedFromTheUpdateInfoScreen() throws Exception {
        pickBirthday(openUpdateInfo(), R.id.update_info_birth_layout);
    }

    @Test
    public void signedOutShowsTheSignInEntry() throws Exception {
        // Opened without signIn, the header shows the sign-in entry. LoginActivity is started
        // through the application, so its intent is read from the application's shadow.
        Activity page = openUserCentre();
        View root = page.getWindow().getDecorView();
        assertTrue(texts(root).contains("登录 / 注册"));
        click(root, "登录 / 注册");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.LoginActivity", login.getComponent().getClassName());
    }
}
