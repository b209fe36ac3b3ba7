/*
 * Switches the running app over to another app's configuration package. A location lookup can
 * first resolve an app id; a package request then compares the server's fingerprint with any
 * cached zip, and downloads and unzips a fresh one when needed, before handing the id to
 * MultiAppsInitDateUtil.init. getOriginConfigData must have run beforehand to capture the current
 * app's user-center, harvest and search module configs into static fields. When app_switch_style
 * is "1", initUserCenter writes those captured configs into the unpacked package. Every failure
 * ends in showFilure, which toasts and closes the shared progress dialog.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.encrypt.MD5;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.file.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every call, so one switch's captured module configs and style
 * carry into the next.
 */
public class MultiAppsConfigureUtil {
    /**
     * Prefixes matched with startsWith against a module config's native_ui value to spot the three
     * modules that are carried over.
     */
    private static final String ModUserCenter = "ModUserCenter";
    private static final String ModHarvest = "ModHarvest";
    private static final String ModSearch = "ModSearch";
    /**
     * Per-app layout: FILE_PATH + "mxu/" + package + "/" + uuid + "/" holds config.zip, whose
     * contents unpack into the "config/" directory beneath it.
     */
    public static final String CONFIGZIPFDIR = "mxu/";
    public static final String CONFIGZIPDIR = "config/";
    public static final String CONFIGZIPNAME = "config.zip";
    /**
     * Set to true by getAppUUID just before a package is fetched.
     */
    public static boolean IS_MAIN_MODULE = true;
    /**
     * Read here only for attrs/app_switch_style when getAppConfigures starts.
     */
    public static Map<String, String> origin_config_map;
    /**
     * The *_date fields hold decoded config text and the *_name fields hold file names of the
     * original app's modules; they are filled by isSpecialConfig and stay null until a match is
     * found, which makes initUserCenter skip that module.
     */
    private static String search_date;
    private static String search_name;
    private static String usercenter_date;
    private static String hrvest_date;
    private static String hrvest_name;
    private static String usercenter_name;
    private static String searchOutlink;
    private static String voiceOutlink;
    private static String actionBarRightOutlink;
    /**
     * "1" turns on the module carry-over after unzipping and makes setActionBarRightOutlink ignore
     * values in multi-app mode.
     */
    public static String app_switch_style;

    /**
     * With package p and MULTI_APP_ID 42 this gives FILE_PATH + "mxu/p/42/config/", the same
     * directory downloadConfig unzips into once goInitApp has stored the id.
     */
    public static String getAppConfigDir(Context context) {
        return Variable.FILE_PATH + CONFIGZIPFDIR + context.getPackageName() + "/" + Variable.MULTI_APP_ID + "/" + CONFIGZIPDIR;
    }

    /**
     * Sends the coordinates to the locateInformation endpoint. A reply then leads to one of three
     * outcomes: a failure toast, opening a microsite, or fetching the app's config package with
     * the progress dialog left open.
     */
    public static void getAppUUID(final Context mContext, String latitude, String longitude) {
        DialogUtil.showProgress(mContext, Util.getString(R.string.base_web_loading), false);
        Map<String, String> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "locateInformation", map);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String error_code = JsonUtil.parseJsonBykey(json, "error_code");
                    String error_message = JsonUtil.parseJsonBykey(json, "error_message");
                    // Any error_code other than the exact string "0" is treated as failure.
                    if (!TextUtils.equals("0", error_code)) {
                        showFilure(mContext);
                        return;
                    }
                    // The data field is read back as text and parsed again as its own object.
                    json = new JSONObject(JsonUtil.parseJsonBykey(json, "data"));
                    String app_uuid = json.optString("app_uuid");
                    String is_outlink = json.optString("is_outlink");
                    String mcrosite_url = json.optString("mcrosite_url");
                    // Outlink apps are not switched into; their microsite URL is opened instead,
                    // so the dialog is dismissed here because no later step will close it.
                    if (ConvertUtils.toBoolean(is_outlink)) {
                        DialogUtil.dismissProgress();
                        Go2Util.goTo(mContext, "", mcrosite_url, "", null);
                    } else {
                        if (Util.isEmpty(app_uuid)) {
                            DialogUtil.dismissProgress();
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_harvest));
                            return;
                        }
                        IS_MAIN_MODULE = true;
                        getAppConfigures(mContext, app_uuid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showFilure(mContext);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                showFilure(mContext);
            }
        });
    }

    /**
     * Checks the cache and either reuses the stored zip or downloads a new one. Both paths end in
     * goInitApp, or in showFilure on any error.
     */
    public static void getAppConfigures(final Context mContext, final String uuid) {
        // An empty uuid would make configDir equal baseDir and mix different apps' files together.
        if (TextUtils.isEmpty(uuid)) {
            showFilure(mContext);
            return;
        }
        // getAppUUID already opened the dialog; this avoids stacking a second one when called from
        // there.
        if (!DialogUtil.isShowing()) {
            DialogUtil.showProgress(mContext, Util.getString(R.string.base_web_loading), false);
        }
        final String baseDir = Variable.FILE_PATH + CONFIGZIPFDIR + mContext.getPackageName() + "/";
        final String configDir = baseDir + uuid + "/";
        // Rejects a uuid that resolves outside baseDir: "../x" canonicalizes to mxu/x, which does
        // not start with mxu/<package>/, so the call fails.
        if (!isInsideDir(baseDir, configDir)) {
            showFilure(mContext);
            return;
        }
        File dir = new File(configDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Captured before the network call so the download callback and initUserCenter see the
        // style in force when this switch began; the default is "1".
        app_switch_style = ConfigureUtils.getMultiValue(origin_config_map, "attrs/app_switch_style", "1");
        String ulr = "https://init-app.example/?m=clientapi&c=app&a=getAppConfigPackage&uuid=" + uuid;
        DataRequestUtil.getInstance(mContext).request(ulr, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, true)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String download_url = json.optString("download_url");
                        String unique_id = json.optString("unique_id");
                        // A cached zip whose MD5 equals unique_id is reused without unzipping
                        // again, relying on the config directory from its earlier unzip. A
                        // mismatched zip is deleted so the download writes a fresh file.
                        File cfile = new File(configDir + CONFIGZIPNAME);
                        if (cfile.exists()) {
                            if (TextUtils.equals(MD5.getFileMD5(cfile), unique_id)) {
                                goInitApp(mContext, uuid);
                                return;
                            } else {
                                FileHelper.deleteFile(cfile);
                            }
                        }
                        downloadConfig(mContext, uuid, configDir, download_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFilure(mContext);
                    }
                } else {
                    showFilure(mContext);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                showFilure(mContext);
            }
        });
    }

    /**
     * Saves the zip as configDir/config.zip, then unpacks it into configDir/config/.
     */
    private static void downloadConfig(final Context mContext, final String uuid, final String configDir, String download_url) {
        DataRequestUtil.getInstance(mContext).downLoad(download_url, configDir, CONFIGZIPNAME,
                new HGLNet.FileResponseListener() {

                    @Override
                    public void successResponse(File mFile) {
                        String targetdir = configDir + CONFIGZIPDIR;
                        try {
                            // If unpacking throws, the switch stops here and goInitApp is not
                            // reached.
                            Util.upZipFile(mFile, targetdir, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showFilure(mContext);
                            return;
                        }
                        // With style "1", goInitApp runs from the worker thread only after the
                        // carried-over module files are written; otherwise it runs straight away.
                        if (TextUtils.equals("1", app_switch_style)) {
                            initUserCenter(mContext, targetdir, new DoNextListener() {
                                @Override
                                public void doNext() {
                                    goInitApp(mContext, uuid);
                                }
                            });
                        } else {
                            goInitApp(mContext, uuid);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error_code) {
                        showFilure(mContext);
                    }
                }, null);
    }

    /**
     * Compares canonical paths with a trailing separator added. That way /a/b rejects both /a/bc
     * and /a/b itself. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shared end of every failure path; dismissing the dialog here means each failed step closes
     * the spinner.
     */
    public static void showFilure(Context context) {
        ToastUtil.showToast(context, ResourceUtils.getString(R.string.no_harvest));
        DialogUtil.dismissProgress();
    }

    /**
     * MULTI_APP_ID must be set before init, because getAppConfigDir builds its path from it.
     */
    private static void goInitApp(Context mContext, String uuid) {
        Variable.MULTI_APP_ID = uuid;
        MultiAppsInitDateUtil.init(mContext);
    }

    // Carries the original app's user center, search and harvest module configs into the unpacked config dir.
    private static void initUserCenter(final Context mContext, final String targetdir, final DoNextListener mDoNextListener) {
        // Runs on a pooled thread because it reads and writes every module file.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {

                try {
                    long date = System.currentTimeMillis();
                    File[] modLists = new File(targetdir).listFiles();
                    for (File file : modLists) {
                        // Only files named module_* are treated as module configs.
                        if (file.getName().startsWith("module_")) {
                            String config = FileHelper.readFromSDCard(file.getPath());
                            String data = ConfigureUtils.decodeJosn(config);
                            Map<String, String> map = ConfigureUtils.toMap(data);
                            String native_ui = ConfigureUtils.getMultiValue(map, "native_ui", "");
                            // User center: the downloaded module file is overwritten with the
                            // original app's config, keeping only the downloaded uniqueid and id.
                            // A copy is also written under the original file name unless one
                            // already exists.
                            if (native_ui.startsWith(ModUserCenter) && usercenter_date != null) {
                                String uniqueid = ConfigureUtils.getMultiValue(map, "uniqueid", "");
                                String id = ConfigureUtils.getMultiValue(map, "id", "");
                                JSONObject logic_json;
                                try {
                                    logic_json = new JSONObject(usercenter_date);
                                    logic_json.put("uniqueid", uniqueid);
                                    logic_json.put("id", id);
                                    FileIOUtils.writeFileFromBytesByStream(new File(file.getPath()), ConfigureUtils.encode(logic_json.toString()).getBytes());
                                    File initFile = new File(targetdir + usercenter_name);
                                    if (initFile.exists()) {
                                        // Skips the copy when a file by that name already exists;
                                        // the downloaded module file was rewritten above either
                                        // way.
                                        continue;
                                    }
                                    initFile.createNewFile();
                                    FileIOUtils.writeFileFromBytesByStream(initFile, ConfigureUtils.encode(logic_json.toString()).getBytes());
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            } else if (native_ui.startsWith(ModSearch) && search_date != null) {
                                Map<String, String> addMap = ConfigureUtils.toMap(search_date);
                                String uniqueid = ConfigureUtils.getMultiValue(addMap, "uniqueid", "");
                                String id = ConfigureUtils.getMultiValue(addMap, "id", "");
                                String modNativeUI = ConfigureUtils.getMultiValue(addMap, "native_ui", "");
                                JSONObject logic_json;
                                try {
                                    logic_json = new JSONObject(ConfigureUtils.decodeJosn(FileHelper.readFromSDCard(file.getPath())));
                                    logic_json.put("uniqueid", uniqueid);
                                    logic_json.put("id", id);
                                    logic_json.put("native_ui", modNativeUI);
                                    File initFile = new File(targetdir + search_name);
                                    if (initFile.exists()) {
                                        initFile.delete();
                                    }
                                    initFile.createNewFile();
                                    FileIOUtils.writeFileFromBytesByStream(initFile, ConfigureUtils.encode(logic_json.toString()).getBytes());
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }
                        }
                    }
                    // Harvest is copied over wholesale under its original name, overwriting
                    // whatever the package had under that name.
                    if (hrvest_date != null) {
                        File mFile = new File(targetdir + hrvest_name);
                        if (!mFile.exists()) {
                            mFile.createNewFile();
                        }
                        FileIOUtils.writeFileFromBytesByStream(mFile, ConfigureUtils.encode(hrvest_date).getBytes());
                    }
                    // Reached only when every write succeeded; an exception jumps to showFilure,
                    // and then goInitApp never runs.
                    if (mDoNextListener != null) {
                        mDoNextListener.doNext();
                    }

                } catch (Exception e) {
                    showFilure(mContext);
                }
            }
        });
    }

    /**
     * Must finish before a switch with style "1" so the static fields are filled. It scans the
     * assets "android" folder when IS_APK_CONFIG is set, and the written config directory
     * otherwise.
     */
    public static void getOriginConfigData(final Context mContext) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                if (Variable.IS_APK_CONFIG) {
                    try {
                        String[] apkconfigs = CoreUtils.getContext().getAssets().list("android");
                        for (String file : apkconfigs) {
                            if (file.startsWith("module_")) {
                                String config = FileHelper.readAssetFile(mContext, "android/" + file);
                                // If several files match one module prefix, the last one listed
                                // wins.
                                isSpecialConfig(file, config);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    File[] configs = new File(WriteConfigures.getConfigDir(mContext)).listFiles();
                    for (File file : configs) {
                        if (file.getName().startsWith("module_")) {
                            String config = FileHelper.readFromSDCard(file.getPath());
                            isSpecialConfig(file.getName(), config);
                        }
                    }
                }
                // Logs the scan time in milliseconds.
                LogUtil.d("getOriginConfigData>>>>>>" + (System.currentTimeMillis() - date));
            }
        });
    }

    /**
     * Decodes one module config and checks native_ui prefixes in a fixed order: user center,
     * harvest, search. The first match stores the decoded text and file name in that module's
     * fields.
     */
    private static boolean isSpecialConfig(String fileName, String config) {
        boolean special = false;
        String data = ConfigureUtils.decodeJosn(config);
        Map<String, String> map = ConfigureUtils.toMap(data);
        String native_ui = ConfigureUtils.getMultiValue(map, "native_ui", "");
        if (native_ui.startsWith(ModUserCenter)) {
            special = true;
            usercenter_date = data;
            usercenter_name = fileName;
        } else if (native_ui.startsWith(ModHarvest)) {
            special = true;
            hrvest_date = data;
            hrvest_name = fileName;
        } else if (native_ui.startsWith(ModSearch)) {
            special = true;
            search_date = data;
            search_name = fileName;
        }
        return special;
    }

    /**
     * All three getters return null until the matching setter has stored a value.
     */
    public static String getSearchOutlink() {
        return searchOutlink;
    }

    public static String getVoiceOutlink() {
        return voiceOutlink;
    }

    public static String getActionBarRightOutlink() {
        return actionBarRightOutlink;
    }

    /**
     * Stored only outside multi-app mode; in multi-app mode the earlier value stays.
     */
    public static void setSearchOutlink(String outerLink) {
        if (!ConfigureUtils.isMultiAppModle()) {
            searchOutlink = outerLink;
        }
    }

    public static void setVoiceOutlink(String outerLink) {
        if (!ConfigureUtils.isMultiAppModle()) {
            voiceOutlink = outerLink;
        }
    }

    /**
     * Ignored only when multi-app mode is on and app_switch_style is "1"; every other combination
     * stores the link.
     */
    public static void setActionBarRightOutlink(String outerLink) {
        if (!ConfigureUtils.isMultiAppModle() || !TextUtils.equals("1", app_switch_style)) {
            actionBarRightOutlink = outerLink;
        }
    }

}
