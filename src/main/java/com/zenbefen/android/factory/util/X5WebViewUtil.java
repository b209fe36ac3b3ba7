/*
 * Connects an X5 bridge web view to native app features. registerHandler binds named bridge
 * handlers that page JavaScript calls with a JSON string and a CallBackFunction; each handler
 * either answers at once or stores the callback in a field, to be answered later by a public
 * method (chooseImage, handlerCameraResultData, scanQrObserver, authenticationHandlerCallBack and
 * others) that the host screen calls when the native result arrives. Share metadata lives in
 * public share_* fields, filled from URL query parameters by loadUrl and from page calls.
 * GeoClient handles full-screen views, progress, titles, geolocation prompts and file choosers,
 * and every picker is started through startActivityForResult on the fragment or activity. Payment
 * helpers are loaded by reflection by class name, and any failure there is only logged.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.CompShareStyle8Activity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.WebViewLifecycle;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Its lifecycle methods forward to the embedded video helper that registerHandler creates, so
 * before registerHandler runs they do nothing.
 */
public class X5WebViewUtil implements WebViewLifecycle {
    private static final String TAG = "X5WebViewUtil";
    /**
     * When set, startActivityForResult routes through this fragment, so the request codes below
     * come back to the fragment rather than to mActivity.
     */
    public BaseSimpleFragment mFragment;
    /**
     * Receives the InteractivePopDisabledHandler result; when null that handler does nothing.
     */
    private IWebViewCommonCallBack commonCallBack;
    /**
     * GoToCameraHandler opens the camera directly when this is null; openFileChooserOfSystem5
     * calls it to request camera and audio permission before it shows any chooser dialog.
     */
    private IWebViewPermission webViewPermission;
    public Context mContext;
    public Activity mActivity;
    public String mSign;
    public X5BridgeWebView mX5BridgeWebView;
    /**
     * Used to post bridge work and delayed callbacks, and it also receives SHOW_DATA and
     * SHOW_TOAST messages from uploadFormData, so the owner's Handler must handle those what
     * values.
     */
    public Handler mHandler;
    private HogeActionBar mActionBar;
    private boolean mIsMenuFramLeftWebFragment;
    /**
     * True only when the configured showWebTitle value is "0" (the default), and only then does
     * onReceivedTitle copy page titles to the action bar.
     */
    private boolean mShowWebTitle;
    /**
     * When this config value is "0", all three file-chooser entry points return without storing
     * the web view's callback; it defaults to "1".
     */
    private String mRemoveInputfileEvent;
    private boolean isHideProgress;
    public String containerSign;
    /**
     * Container in which showCustomView and hideCustomView swap the web view for a full-screen
     * view; setLayout must supply it before those run.
     */
    private RelativeLayout mRelativeLayout;
    private FrameLayout video_layout;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Created reflectively in the constructor and left null if that fails; unionPayInvoke and
     * handlerPayInvoke call their reflected methods on it.
     */
    private Object mUnionpayUtil;
    private WebAudioRecordUtil recordUtil;
    /**
     * Each of these callbacks is stored when the page calls the matching handler and is answered
     * later by a public method, so a newer call replaces the older one and only the latest page
     * request gets the result.
     */
    private CallBackFunction callBackFunction;//录音开始
    private CallBackFunction onShareSuccessObserverfunction;//分享成功
    private CallBackFunction onReadH5NewsContentFunction;//朗读H5
    private CallBackFunction voiceTimeObserverfunction;//刷新语音是否播放
    private CallBackFunction scanQrObserverfunction;//扫一扫获取二维码
    private CallBackFunction getLocationCityFunction;// 获取 地理城市
    private CallBackFunction authenticationHandlerfunction;// 个人实名认证
    /**
     * Closed in the finally block of handlerResultData when it is non-null.
     */
    private Cursor mCursor;
    /**
     * Request codes for startActivityForResult: the three *_SYSTEM codes serve the web file
     * chooser, TAKECAMERA_RESULTCODE the in-app camera, CHANGESIZE_RESULTCODE the share screen,
     * and REQUEST_AUDIO the record permission request.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int CHANGESIZE_RESULTCODE = 2;
    public static final int TAKECAMERA_RESULTCODE = 112;
    /**
     * SHOW_DATA and SHOW_TOAST are Message what values sent to mHandler by uploadFormData; they
     * are not request codes.
     */
    public static final int SHOW_DATA = 11;
    public static final int SHOW_TOAST = 12;
    public static final int GET_SHARE_IMG = 13;
    public static final int FILECHOOSER_RESULTCODE_SYSTEM = 14;
    public static final int TAKEPHOTO_RESULTCODE_SYSTEM = 15;
    public static final int TAKEVIDEO_RESULTCODE_SYSTEM = 16;
    public static final int REQUEST_AUDIO = 648;
    /**
     * handlerResultData uses mCurrentClickImg as the class and element id in its injected script
     * and mCurrentClickTag as the fileMap key, so both must be set before a picked image's result
     * arrives.
     */
    public String mCurrentClickImg;
    public String mCurrentClickTag;
    /**
     * Static, so it is shared by every instance: the latest GoToCameraHandler call in any web view
     * receives the next camera result.
     */
    private static CallBackFunction cameraFunction;
    /**
     * Set by updateShareData on every loadUrl; its MD5 becomes the share intent's content_id.
     */
    public String currentUrl = "";
    /**
     * Form target stored by getFormValue with a scheme ensured, then read by uploadFormData.
     */
    private String actionUrl;
    /**
     * Starts true; showShareBtn and a showShareButton value of "1" set it false. goShareInvoke
     * uses its own hideShare argument, not this field.
     */
    public boolean hideShare = true;
    /**
     * Maps a clicked form tag to a local file path; uploadFormData sends every entry as a File
     * parameter, and entries persist for the life of this object.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Becomes true once a loaded URL contains hgWebShareBrief; nothing here resets it.
     */
    public boolean hasBrief = false;
    private CallBackFunction choosefunction;//图片
    /**
     * End point and start offset of the page's slider area, set by GetViewPagerInfoHandler and
     * exposed through the getters further down.
     */
    private int sliderX;
    private int sliderY;
    private int startSliderX;
    private int startSliderY;
    private ProgressBar mProgressBar;
    private IWXAPI mWApi;
    /**
     * Path that takePic asks the camera to write to; onActivityResultAboveL reports it when the
     * camera returns no data intent.
     */
    private String imgPath;
    /**
     * Last camera result path; it is kept between calls, so a camera result with a null intent
     * reuses the previous path.
     */
    private String filepath;
    /**
     * Read from attrs/readNewsStyle (default 2) on each read-aloud request; 0 makes
     * ReadH5NewsContentHandler return without answering.
     */
    private int readNewsStyle;
    /**
     * Class name of the speech service helper whose static methods are called through ReflectUtil.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= 19;
    /**
     * Set true by ClearHistoryHandler and exposed through isClearHistory/setClearHistory.
     */
    private boolean mClearHistory = false;
    /**
     * The full-screen view currently replacing the web view and the X5 callback to tell when it is
     * hidden; inCustomView tests myView.
     */
    private View myView;
    private IX5WebChromeClient.CustomViewCallback myCallBack = null;
    /**
     * Single-Uri file chooser callback; handlResuleDataBySystem answers it only when
     * mUploadCallbackAboveL is null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Static flag: when true goShareInvoke discards its four arguments and shares the
     * zy_page_share_* fields instead.
     */
    public static boolean isNeedDynamicUpdateShareInfo = false;//是否动态替换share信息
    /**
     * page_share_title is filled by onReceivedTitle; the share_* fields are filled from URL
     * parameters and page calls and read by getShareDataJs.
     */
    public String page_share_title;
    public String page_share_content;
    public String page_share_content_url;
    public String page_share_imgurl;
    public String share_title;
    public String share_content;
    public String share_content_url;
    public String share_imgurl;

    public String zy_page_share_title;
    public String zy_page_share_content;
    public String zy_page_share_content_url;
    public String zy_page_share_imgurl;
    /**
     * 链接中带有分享参数时不隐藏分享
     */
    private boolean mHideShareByUrl = true;

    /**
     * Notified when GoShareHandler receives showShareButton "1".
     */
    public interface IShowOutlinkMenuListener {
        void ShowOutlink();
    }

    private IShowOutlinkMenuListener showOutlinkMenuListener;

    /**
     * Leaves every field unset; callers using it must fill the public fields before calling
     * registerHandler or loadUrl.
     */
    public X5WebViewUtil() {
    }

    /**
     * Copies the parameter object, reads two config values, gets the shared recorder and registers
     * the WeChat API through initPlat.
     */
    public X5WebViewUtil(X5WebViewParams params) {
        this.mContext = params.attrscontext;
        this.mActivity = params.attrsactivity;
        this.mSign = params.attrssign;
        this.mX5BridgeWebView = params.attrswebview;
        this.mHandler = params.attrshandler;
        this.mActionBar = params.attrsaractionBar;
        this.mIsMenuFramLeftWebFragment = params.attrsisMenuFramLeftWebFragment;
        this.isHideProgress = params.attrsisHideProgress;
        this.containerSign = params.attrscontainerSign;
        this.video_layout = params.attrsvideo_layout;
        this.mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // The union-pay helper is built by class name; any failure is printed and leaves
        // mUnionpayUtil null.
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
            Constructor<?> method = clazz.getConstructor(Context.class);
            mUnionpayUtil = method.newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mShowWebTitle = "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "showWebTitle", "0"));
        mRemoveInputfileEvent = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "removeInputfileEvent", "1");
        recordUtil = WebAudioRecordUtil.getInstance(mContext);
        initPlat();
    }


    public void setCommonCallBack(IWebViewCommonCallBack callBack) {
        this.commonCallBack = callBack;
    }

    public void setPermissionCallBack(IWebViewPermission webViewPermission) {
        this.webViewPermission = webViewPermission;
    }

    public void setLayout(RelativeLayout layout) {
        this.mRelativeLayout = layout;
    }


    /**
     * A null bar is ignored. The drawable is a solid config colour (attrs/colorScheme, default
     * white) clipped horizontally from the left, so the visible width follows the bar's progress
     * level.
     */
    public void setProgressBar(ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        this.mProgressBar = progressBar;
        ClipDrawable d = new ClipDrawable(new ColorDrawable(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff")),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        this.mProgressBar.setProgressDrawable(d);
    }

    /**
     * 设置所在的Fragment
     *
     * @param fragment
     */
    public void setFragment(BaseSimpleFragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Must run once after construction and before the page calls the bridge, since it also creates
     * the video helper used by the lifecycle methods and the embed/destroy handlers. The default
     * handler accepts any unregistered name and does nothing.
     */
    public void registerHandler() {
        mX5BridgeWebView.setDefaultHandler(new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
            }

        });
        mX5BridgeWebView.registerHandler("getUserInfo", new UserInfoHandler());
        mX5BridgeWebView.registerHandler("getSystemInfo", new SystemInfoHandler());
        mX5BridgeWebView.registerHandler("linkTo", new GoToLinkHandler());
        mX5BridgeWebView.registerHandler("goLogin", new GoLoginHandler());
        mX5BridgeWebView.registerHandler("goBind", new GoBindHandler());
        mX5BridgeWebView.registerHandler("makeCall", new MakeTelephoneHandler());
        mX5BridgeWebView.registerHandler("getLocation", new GetLocationHandler());
        mX5BridgeWebView.registerHandler("sendMail", new SendMailHandler());
        mX5BridgeWebView.registerHandler("sendSMS", new SendSMSHandler());
        mX5BridgeWebView.registerHandler("goUcenter", new GoUCenterHandler());
        mX5BridgeWebView.registerHandler("goBack", new GoBackHandler());
        mX5BridgeWebView.registerHandler("goRoot", new GoRootHandler());
        mX5BridgeWebView.registerHandler("appALiPay", new AppALiPayHandler());
        mX5BridgeWebView.registerHandler("appUnionPay", new AppUnionHandler());
        mX5BridgeWebView.registerHandler("goMap", new GoMapHandler());
        mX5BridgeWebView.registerHandler("shareTo", new GoShareHandler());
        mX5BridgeWebView.registerHandler("openApp", new OpenAppHandler());
        mX5BridgeWebView.registerHandler("hideTopView", new HideTopViewAction());
        mX5BridgeWebView.registerHandler("showShareBtn", new ShowShareBtnAction());
        mX5BridgeWebView.registerHandler("clickImage", new ClickImageAction());
        mX5BridgeWebView.registerHandler("saveImage", new SaveImageAction());
        mX5BridgeWebView.registerHandler("fullScreenPlay", new FullScreenPlayHandler());
        mX5BridgeWebView.registerHandler("appCommonPay", new AppBCPayHandler());
        mX5BridgeWebView.registerHandler("clearHistory", new ClearHistoryHandler());
        mX5BridgeWebView.registerHandler("getRequestHeader", new GetRequestHeaderHandler());
        mX5BridgeWebView.registerHandler("openHardwareSpeed", new OpenHardwareSpeedHandler());
        mX5BridgeWebView.registerHandler("startRecord", new StartAudioRecordHandler());
        mX5BridgeWebView.registerHandler("stopRecord", new StopAudioRecordHandler());
        mX5BridgeWebView.registerHandler("playVoice", new PlayAudioRecordHandler());
        mX5BridgeWebView.registerHandler("pauseVoice", new PauseAudioRecordHandler());
        //暂停播放暂停语音
        mX5BridgeWebView.registerHandler("pauseVoice", new PauseAudioRecordHandler());
        //选择图片返回路径
        mX5BridgeWebView.registerHandler("chooseImage", new ChooseImageHandler());
        //刷新播放语音按钮状态
        mX5BridgeWebView.registerHandler("voiceTimeObserver", new VoiceTimeObserver());
        //扫一扫获取二维码
        mX5BridgeWebView.registerHandler("scanQRCode", new ScanQrObserver());
        //微信登陆
        mX5BridgeWebView.registerHandler("bindingWeChat", new BindingWeChatObserver());
        //个人实名认证
        mX5BridgeWebView.registerHandler("goToAuthentication", new GoToAuthenticationHandler());
        //进入活体检测
        mX5BridgeWebView.registerHandler("goToLivingStyle", new GoToLivingStyle());
        //打开拍照
        mX5BridgeWebView.registerHandler("goToCamera", new GoToCameraHandler());

        mX5BridgeWebView.registerHandler("interactivePopDisabled", new InteractivePopDisabledHandler());
        mX5BridgeWebView.registerHandler("goAbort", new GoAbortHandler());
        mX5BridgeWebView.registerHandler("getViewPagerInfo", new GetViewPagerInfoHandler());
        mX5BridgeWebView.registerHandler("sendAnalysisData", new SendAnalysisDatHandler());
        mX5BridgeWebView.registerHandler("requestApi", new RequestApiHandler());
        mX5BridgeWebView.registerHandler("linkToSubApp", new LinkToSubAppHandler());
        mX5BridgeWebView.registerHandler("getWeather", new GetWeatherHandler());

        // The video helper is created here, not in the constructor, so onResume, onPause,
        // onConfigurationChanged and onDestroy are no-ops until registerHandler has run.
        mX5WebVideoUtil = new X5WebFixedVideoUtil(mActivity, mX5BridgeWebView);
        mX5WebVideoUtil.setActionbar(mActionBar, mSign, containerSign, video_layout);
        //H5内嵌视频播放
        mX5BridgeWebView.registerHandler("embedVideoPlayer", new EmbedVideoPlayerHandler());
        mX5BridgeWebView.registerHandler("destroyVideoPlayer", new DestroyVideoPlayerHandler());
        //微信 qq第三方分享成功返回
        mX5BridgeWebView.registerHandler("onShareSuccess", new OnShareSuccessObserver());
        //朗读H5
        mX5BridgeWebView.registerHandler("readH5NewsContent", new ReadH5NewsContentHandler());
        //启动微信 小程序
        mX5BridgeWebView.registerHandler("launchWXMiniProgram", new LaunchWXMiniProgram());

        mX5BridgeWebView.registerHandler("getLocationCity", new getLocationCityHandler());
        mX5BridgeWebView.registerHandler("setLocationCity", new setLocationCityHandler());
        mX5BridgeWebView.registerHandler("listenNews", new listenNewsHandler());
    }

    /**
     * Strips share parameters from the URL (storing them in the share fields and currentUrl) and
     * sends the app's request headers; url must be non-null because the filter calls contains on
     * it.
     */
    public void loadUrl(String url) {
        mX5BridgeWebView.loadUrl(getFilterUrlOfShare(url), Util.getRequestHeader(mContext));
    }

    /**
     * The four lifecycle methods below only forward to the video helper and skip it while it is
     * null.
     */
    @Override
    public void onResume() {
        if (mX5WebVideoUtil != null) {
            mX5WebVideoUtil.resume();
        }
    }

    @Override
    public void onPause() {
        if (mX5WebVideoUtil != null) {
            mX5WebVideoUtil.pause();
        }
    }

    @Override
    public void onConfigurationChanged(HogeActionBar actionBar, Configuration newConfig) {
        if (mX5WebVideoUtil != null) {
            mX5WebVideoUtil.onConfigurationChangedAction(actionBar, newConfig);
        }
    }

    @Override
    public void onDestroy() {
        if (mX5WebVideoUtil != null) {
            mX5WebVideoUtil.destory();
        }
    }

    public WebViewLifecycle getWebViewLifeCycle() {
        return this;
    }


    /**
     * Gets the CommonPayUtil singleton through its static getInstance(Activity), then calls the
     * named method with the given signature and arguments. Any reflection or call failure is only
     * logged, and the result is always null.
     */
    public Object invoke(String methodName, Class<?>[] params, Object... args) {
        try {
            Class<?> zlass = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Method method = zlass.getMethod("getInstance", Activity.class);
            Object obj = method.invoke(null, mActivity);
            Method methodwork = zlass.getMethod(methodName, params);
            methodwork.invoke(obj, args);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    /**
     * Calls goUnionpay on the instance made in the constructor; each reflection failure is printed
     * and the payment simply does not start.
     */
    public void unionPayInvoke(String params) {
        try {
            Class<?> zlass = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
            Method method = zlass.getMethod("goUnionpay", String.class);
            method.invoke(mUnionpayUtil, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the activity result intent to handleUnionpayBack with a null pay callback, so this
     * class gets no notice of the outcome.
     */
    public void handlerPayInvoke(Intent data) {
        try {
            Class<?> zlass = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
            Method method = zlass.getMethod("handleUnionpayBack", Intent.class, OrderPayCallBack.class);
            method.invoke(mUnionpayUtil, data, null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the static dynamic-update flag is set, all four arguments are replaced by the
     * zy_page_share_* fields before anything else is done.
     */
    public void goShareInvoke(String title, String brief, String contentUrl, String imageUrl, boolean hideShare) {
        if (isNeedDynamicUpdateShareInfo) {
            title = zy_page_share_title;
            brief = zy_page_share_content;
            imageUrl = zy_page_share_imgurl;
            contentUrl = zy_page_share_content_url;
        }
        if (!TextUtils.isEmpty(title)) {
            // Removes leading newline and tab characters one at a time, so "\n\tHello" becomes
            // "Hello"; leading spaces and inner characters stay.
            while (title.startsWith("\n") || title.startsWith("\t")) {
                title = title.substring(1);
            }
        }
        Intent shareIntent = new Intent();
        shareIntent.setClass(mContext, CompShareStyle8Activity.class);
        shareIntent.putExtra("title", title);
        shareIntent.putExtra("content", brief);
        shareIntent.putExtra("pic_url", imageUrl);
        shareIntent.putExtra("content_url", contentUrl);
        shareIntent.putExtra("content_id", EncodeUtils.md5(currentUrl));
        // With share parameters in the URL, mHideShareByUrl is false, so the menu is shown
        // whatever hideShare is; without them it is shown only when hideShare is false.
        shareIntent.putExtra("showShareMenu", !(mHideShareByUrl & hideShare));
        startActivityForResult(shareIntent, CHANGESIZE_RESULTCODE);
    }

    /**
     * Answers "{}" when there is no user token; otherwise {"userInfo":{...}} built from the global
     * user variables.
     */
    private class UserInfoHandler implements BridgeHandler {
        @Override
        public void handler(final String data, final CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                function.onCallBack("{}");
            } else {
                Map<String, String> user = new HashMap<>();
                user.put("username", Variable.SETTING_USER_NAME);
                user.put("picurl", Variable.SETTING_USER_AVATAR);
                user.put("userid", Variable.SETTING_USER_ID);
                user.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                user.put("telephone", Util.isEmpty(Variable.SETTING_USER_MOBILE) ? "" : Variable.SETTING_USER_MOBILE);
                // Prefixes the user id with getAppName(), so an app name "news" and id "15" give
                // "news15".
                user.put("m2ouid", getAppName() + Variable.SETTING_USER_ID);
                // Reported as "1" only when the verification state is exactly "2"; any other
                // value, including null, gives "0".
                user.put("real_name_certificate", (!TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) ? "0" : "1");
                user.put("real_name", Variable.USER_REAL_NAME);
                user.put("user_identification", Variable.USER_IDENTIFICATION);

                String ret = "{\"userInfo\":" + JsonUtil.map2json(user) + "}";
                function.onCallBack(ret);
            }
        }
    }

    /**
     * Empty data is ignored; the innerLink value is handed to Go2Util.goTo and the page gets no
     * answer.
     */
    private class GoToLinkHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                String innerLink = JsonUtil.parseJsonBykey(json, "innerLink");
                Go2Util.goTo(mContext, "", innerLink, "", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when no user is logged in; with a token present the callback is never answered.
     */
    private class GoLoginHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(mSign) ? "sign" : mSign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(1));
                        }
                        // Reloads the current page through loadUrl so the new login's request
                        // headers go with the request.
                        loadUrl(mX5BridgeWebView.getUrl());
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(2));
                        }
                    }

                    @Override
                    public void onLoginFailure(Context mContext) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(3));
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to success, cancel and failed state JSON; any other value gives an empty
     * string.
     */
    private String getLoginJson(int value) {
        String json = "";
        switch (value) {
            case 1:
                json = "{\"state\":\"success\"}";
                break;
            case 2:
                json = "{\"state\":\"cancel\"}";
                break;
            case 3:
                json = "{\"state\":\"failed\"}";
                break;
            default:
                break;
        }
        return json;
    }

    /**
     * Without a token it logs in first, naming the out-link fragment class, and opens the bind
     * screen only after a successful login; with a token it opens the bind screen directly.
     */
    private class GoBindHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            final String signForLogin = Util.isEmpty(mSign) ? "sign" : mSign;
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(signForLogin, "com.zenbefen.android.factory.X5OutLinkFragment", new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.goBindActivity(context, signForLogin);
                    }
                });
            } else {
                Go2Util.goBindActivity(mContext, signForLogin);
            }
        }
    }


    /**
     * Shows a confirm dialog with the number, and only its dial button passes the number to
     * PermissionUtil.Call with request code 0.
     */
    private class MakeTelephoneHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                final String tel = JsonUtil.parseJsonBykey(json, "tel");
                CustomDialog cd = new CustomDialog(mContext);
                String[] texts = new String[]{"取消", "拨打"};
                cd.show("拨打电话", tel, texts, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        PermissionUtil.Call(mActivity, tel, 0);
                    }

                }, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both outcomes answer with the same six keys so the page always gets one shape; success
     * values come from the global Variable fields rather than the passed location object, and
     * failure sends empty strings.
     */
    private class GetLocationHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation lacation) {
                    Map<String, String> map = new HashMap<>();
                    map.put("latitude", Variable.LAT);
                    map.put("longitude", Variable.LNG);
                    map.put("provinces", Variable.LOCATION_PROVINCE_NAME);
                    map.put("city", Variable.LOCATION_CITY_NAME);
                    map.put("area", Variable.LOCATION_DISTRICT_NAME);
                    map.put("address", Variable.LOCATION_STREET);
                    function.onCallBack(JsonUtil.map2json(map));
                }

                @Override
                public void onReceiveLocationFail() {
                    Map<String, String> map = new HashMap<>();
                    map.put("latitude", "");
                    map.put("longitude", "");
                    map.put("provinces", "");
                    map.put("city", "");
                    map.put("area", "");
                    map.put("address", "");
                    function.onCallBack(JsonUtil.map2json(map));
                }
            });
        }
    }

    /**
     * Reads the mailto value and opens the mail composer; empty data or bad JSON does nothing.
     */
    private class SendMailHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                String mailto = JsonUtil.parseJsonBykey(json, "mailto");
                Util.sendEmail(mContext, mailto, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the sms value and opens the message composer; empty data or bad JSON does nothing.
     */
    private class SendSMSHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                String sms = JsonUtil.parseJsonBykey(json, "sms");
                Util.sendMsg(mContext, sms, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Without a token it logs in and then reloads the page; with a token it opens the user center.
     */
    private class GoUCenterHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(mSign) ? "sign" : mSign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        loadUrl(mX5BridgeWebView.getUrl());
                    }
                });
            } else {
                Go2Util.goUserCenterActivity(mContext, Util.isEmpty(mSign) ? "sign" : mSign);
            }
        }

    }

    /**
     * Goes back in web history when possible; otherwise it finishes the host only when it is a
     * WebActivity, and in other hosts nothing happens.
     */
    private class GoBackHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mX5BridgeWebView.canGoBack()) {
                mX5BridgeWebView.goBack();
            } else {
                if (mActivity instanceof WebActivity) {
                    mActivity.finish();
                }
            }
        }

    }

    /**
     * 直接回到主页
     *
     */
    private class GoRootHandler implements BridgeHandler {

        /**
         * Casts the host to HomeEvent; a host that does not implement it throws, and the exception
         * is only printed.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                ((HomeEvent) mActivity).toHome();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Extracts the params value and passes it to the reflective alipay call.
     */
    private class AppALiPayHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                String params = JsonUtil.parseJsonBykey(json, "params");
                aliPayInvoke(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Extracts the params value and passes it to the reflective union-pay call.
     */
    private class AppUnionHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                String params = JsonUtil.parseJsonBykey(json, "params");
                unionPayInvoke(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开地图详情页
     */
    private class GoMapHandler implements BridgeHandler {

        /**
         * Passes name, address, lat and lng as strings in a bundle to the DiscountDetailMap screen
         * under mSign.
         */
        @Override
        public void handler(String json, CallBackFunction function) {
            if (TextUtils.isEmpty(json))
                return;
            try {
                JSONObject objects = new JSONObject(json);
                Bundle bundle = new Bundle();
                bundle.putString("name", JsonUtil.parseJsonBykey(objects, "name"));
                bundle.putString("address", JsonUtil.parseJsonBykey(objects, "address"));
                bundle.putString("lat", JsonUtil.parseJsonBykey(objects, "lat"));
                bundle.putString("lng", JsonUtil.parseJsonBykey(objects, "lng"));
                Go2Util.goTo(mContext, Go2Util.join(mSign, "DiscountDetailMap", null), "", "",
                        bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * <pre>
     * H5 分享函数
     * JSON 字段
     * title           分享标题
     * brief           分享内容
     * contentURL      分享网页链接
     * imageLink       分享标题图地址
     * </pre>
     */
    private class GoShareHandler implements BridgeHandler {

        /**
         * Works in two modes: with neither updateShareData nor showShareButton present it opens
         * the share screen at once; with either flag present it only updates state.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject json = new JSONObject(data);
                String title = JsonUtil.parseJsonBykey(json, "title");
                String contentUrl = JsonUtil.parseJsonBykey(json, "contentURL");
                String brief = JsonUtil.parseJsonBykey(json, "brief");
                String imageLink = JsonUtil.parseJsonBykey(json, "imageLink");
                String updateShareData = JsonUtil.parseJsonBykey(json, "updateShareData");
                String showShareButton = JsonUtil.parseJsonBykey(json, "showShareButton");
                if (TextUtils.isEmpty(updateShareData) && TextUtils.isEmpty(showShareButton)) {
                    // The share screen opens only when both title and contentURL are non-empty;
                    // brief and imageLink may be empty.
                    if (!Util.isEmpty(title) && !Util.isEmpty(contentUrl)) {
                        goShareInvoke(title, brief, contentUrl, imageLink, false);
                    }
                } else {
                    //是否要动态更改分享数据
                    if (TextUtils.equals("1", updateShareData)) {
                        share_title = title;
                        share_content = brief;
                        share_content_url = contentUrl;
                        share_imgurl = imageLink;
                    }
                    //是否要显示分享按钮
                    if (TextUtils.equals("1", showShareButton)) {
                        hideShare = false;
                        if (showOutlinkMenuListener != null) {
                            showOutlinkMenuListener.ShowOutlink();
                        }
                    }
                }
            } catch (JSONException e) {


                e.printStackTrace();
            }
        }
    }

    /**
     * <pre>
     * 打开第三方应用
     * JSON 字段
     * packageName   包名
     * mainActivity  启动页面
     * params        启动参数
     * </pre>
     */
    private class OpenAppHandler implements BridgeHandler {

        /**
         * Answers "true" or "false" depending on whether the package is installed; the
         * mainActivity and params values are passed on to Util.openApp.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String appName = JsonUtil.parseJsonBykey(json, "packageName");
                String downloadHref = JsonUtil.parseJsonBykey(json, "mainActivity");
                String path = JsonUtil.parseJsonBykey(json, "params");
                boolean installed = Util.getAppState(appName, mContext);
                if (installed) {
                    // An installed check that passes with an empty package name returns here,
                    // before the callback is answered.
                    if (TextUtils.isEmpty(appName)) return;
                    Util.openApp(mContext, appName, downloadHref, path);
                }
                function.onCallBack(installed + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void setShowOutlinkMenuListener(IShowOutlinkMenuListener listener) {
        this.showOutlinkMenuListener = listener;
    }

    /**
     * isShow "1" shows the top bar; any other value, or a missing key, hides it.
     */
    private class HideTopViewAction implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String isShow = JsonUtil.parseJsonBykey(json, "isShow");
                hideTopView(TextUtils.equals("1", isShow));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing without an action bar; otherwise it sets the bar's hide flag to true in both
     * cases and then makes it VISIBLE when show is true, GONE otherwise.
     */
    public void hideTopView(boolean show) {
        if (mActionBar != null) {
            mActionBar.setHide_actionBar(true);
            Util.setVisibility(mActionBar, (show ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Reads the same four keys as GoShareHandler and passes them to showShareBtn without answering
     * the page.
     */
    private class ShowShareBtnAction implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String title = JsonUtil.parseJsonBykey(json, "title");
                String contentUrl = JsonUtil.parseJsonBykey(json, "contentURL");
                String brief = JsonUtil.parseJsonBykey(json, "brief");
                String imageUrl = JsonUtil.parseJsonBykey(json, "imageLink");
                showShareBtn(title, brief, contentUrl, imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Empty arguments keep the previous values, so showShareBtn("T", "", null, "") changes only
     * share_title, while hideShare always becomes false.
     */
    public void showShareBtn(String title, String content, String contentUrl, String imgUrl) {
        hideShare = false;
        share_title = TextUtils.isEmpty(title) ? share_title : title;
        share_content = TextUtils.isEmpty(content) ? share_content : content;
        share_content_url = TextUtils.isEmpty(contentUrl) ? share_content_url : contentUrl;
        share_imgurl = TextUtils.isEmpty(imgUrl) ? share_imgurl : imgUrl;
    }


    /**
     * Opens the ImageViewer screen for the given url.
     */
    private class ClickImageAction implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction arg1) {
            try {
                JSONObject json = new JSONObject(data);
                String url = JsonUtil.parseJsonBykey(json, "url");
                openImage(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void openImage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Go2Util.goTo(mContext, Go2Util.join(mSign, "ImageViewer", null), null, null, bundle);
    }


    /**
     * Saves the image at the given url through download; the page gets no answer.
     */
    private class SaveImageAction implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction arg1) {
            try {
                JSONObject json = new JSONObject(data);
                String url = JsonUtil.parseJsonBykey(json, "url");
                download(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 下载图片到相册目录
     */
    private void download(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            final String savePath = Util.getPicSavePath();
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Takes everything after the last dot: "a/b.PNG" gives "PNG", which isPicture accepts;
            // a URL with no dot gives the whole URL (lastIndexOf is -1, plus 1 is 0), which is
            // rejected, so "jpeg" is used.
            String suffix = url.substring(url.lastIndexOf(".") + 1);
            String extension = isPicture(suffix) ? suffix : "jpeg";
            final String fileName = EncodeUtils.md5(url) + "." + extension;
            if (new File(savePath + fileName).exists()) {
                CustomToast.showToast(mContext, Util.getString(R.string.download_sava_success), 102);
                Util.updateGallery(mContext, savePath + fileName);
                return;
            }
            // The download is asynchronous; the listeners show the toast and rescan the file only
            // after it finishes.
            DataRequestUtil.getInstance(mContext).downLoad(url, savePath, fileName, new HGLNet.FileResponseListener() {
                @Override
                public void successResponse(File file) {
                    CustomToast.showToast(mContext, Util.getString(R.string.download_sava_success), 102);
                    Util.updateGallery(mContext, savePath + fileName);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    CustomToast.showToast(mContext, Util.getString(R.string.download_fail), 101);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, Util.getString(R.string.download_fail), 101);
        }
    }

    /**
     * The comparison is case-insensitive; a null or empty extension is never a picture.
     */
    public static boolean isPicture(String extension) {
        String[] types = {"bmp", "dib", "gif", "jfif", "jpe", "jpeg", "jpg", "png", "tif", "tiff", "ico"};
        for (int i = 0; i < types.length; i++) {
            if (!TextUtils.isEmpty(extension) && types[i].equals(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public TextView getLeftClearView(int color) {
        return getLeftClearView(color, Util.getString(R.string.web_close));
    }

    /**
     * Builds a wrap-content TextView with 15sp text in the given colour; the one-argument overload
     * uses the web_close string as the text.
     */
    public TextView getLeftClearView(int color, String text) {
        TextView mClearTV = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mClearTV.setText(text);
        mClearTV.setTextSize(15);
        mClearTV.setLayoutParams(rl);
        mClearTV.setTextColor(color);
        return mClearTV;
    }

    /**
     * 返回键View.
     *
     * @param color
     * @return
     */
    public TextView getLeftBackView(int color) {
        // Same layout as getLeftClearView, with the str_return string as the text.
        TextView mClearTV = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mClearTV.setText(ResourceUtils.getString(R.string.str_return));
        mClearTV.setTextSize(15);
        mClearTV.setLayoutParams(rl);
        mClearTV.setTextColor(color);
        return mClearTV;
    }

    /**
     * Builds a 40dp square image view; padding of 9dp on every side is added only when isShowImg
     * is true.
     */
    public ImageView getNavBarImageView(int imgResId, boolean isShowImg) {
        ImageView localImageView = new ImageView(mContext);
        ThemeUtil.setImageResource(localImageView, imgResId);
        localImageView.setLayoutParams(new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40)));
        int padding = isShowImg ? Util.dip2px(9) : 0;
        localImageView.setPadding(padding, padding, padding, padding);
        return localImageView;
    }

    /**
     * The intent must carry an "extra" bundle. Its textsize 1 gives SMALLER, 3 gives LARGER, and
     * any other value (including a missing key, read as 0) gives NORMAL.
     */
    public void setWebViewFont(Intent data) {
        Bundle bundle = data.getBundleExtra("extra");
        int textsize = bundle.getInt("textsize");
        switch (textsize) {
            case 1:
                mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 3:
                mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            default:
                mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
    }

    public boolean isClearHistory() {
        return mClearHistory;
    }

    public void setClearHistory(boolean clearHistory) {
        this.mClearHistory = clearHistory;
    }


    private class OpenHardwareSpeedHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mX5BridgeWebView != null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            }
        }

    }

    /**
     * Answers with the same request headers that loadUrl sends, as JSON.
     */
    private class GetRequestHeaderHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            function.onCallBack(JsonUtil.map2json(Util.getRequestHeader(mContext)));
        }
    }

    /**
     * Sets the clear-history flag before clearing the web view's history.
     */
    private class ClearHistoryHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mX5BridgeWebView != null) {
                setClearHistory(true);
                mX5BridgeWebView.clearHistory();
            }
        }

    }


    /**
     * Returns false for empty, http and https URLs so the web view loads them itself; every other
     * URL is treated as consumed and returns true, even when no app can open it.
     */
    public boolean goScheme(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;//不处理
        }
        //页面正文中scheme  微信支付  支付宝  拨打电话
        if (changeToWxPay(url))
            return true;
        if (changeToAlipay(url))
            return true;
        if (changeToCallMaker(url))//电话
            return true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // The generic intent is started only when some activity resolves it, so an unknown scheme
        // such as "foo:bar" is silently swallowed.
        if (isInstall(intent)) {
            mActivity.startActivity(intent);
        }
        return true;
    }

    /**
     * True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY.
     */
    private boolean isInstall(Intent intent) {
        return BaseApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    //微信支付
    public boolean changeToWxPay(final String url) {
        boolean changeResult = !TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?");
        if (changeResult) {
            if (!Util.getAppState("com.tencent.mm", mContext)) {
                return true;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mActivity.startActivity(intent);
        }
        return changeResult;
    }

    //支付宝支付
    public boolean changeToAlipay(String url) {
        // The "alipay" prefix also covers "alipays:". Any exception, such as no app for the
        // intent, returns false, so goScheme carries on to the tel and generic checks.
        try {
            boolean changeResult = !TextUtils.isEmpty(url) && (url.startsWith("alipays:") || url.startsWith("alipay"));
            if (changeResult) {
                String toClient = encodeUrl(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toClient));
                mActivity.startActivity(intent);
            }
            return changeResult;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 对orderSuffix=后的参数进行encode
     */
    private String encodeUrl(String url) {
        String key = "orderSuffix=";
        String end = "#Intent;scheme=alipays";

        if (url.contains(key) && url.contains(end)) {
            String start = url.substring(0, url.indexOf(key) + key.length());
            String value = url.substring(url.indexOf(key) + key.length(), url.lastIndexOf(end));
            String over = url.substring(url.lastIndexOf(end));
            if (value.contains("=")) {
                try {
                    return start + URLEncoder.encode(value, "UTF-8") + over;
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, "exception occurred in encodeUrl | " + e.getMessage());
                    return url;
                }
            }
        }

        return url;
    }

    //拨打电话
    public boolean changeToCallMaker(final String url) {
        boolean changeResult = !TextUtils.isEmpty(url) && url.startsWith("tel:");
        if (changeResult) {
            String tel = url.replace("tel:", "");
            MMAlert.showAlert(mContext, null, Util.getString(R.string.web_confirm_dial) + tel + "?", Util.getString(R.string.web_dial_tel), null, null, new MMAlert.OnDialogClick() {

                @Override
                public void onOkListener(String editData) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    mActivity.startActivity(intent);
                }

                @Override
                public void onCancelListener(EditText editText) {
                }

                @Override
                public void onClickPreListener(EditText editText) {
                }
            }, true);
        }
        return changeResult;
    }

    /**
     * Passes the raw JSON string to the video helper; empty data or a helper that has not been
     * created yet is ignored.
     */
    public class EmbedVideoPlayerHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction arg1) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (mX5WebVideoUtil != null) {
                mX5WebVideoUtil.addVideoView(data);
            }
        }

    }

    /**
     * Destroys the embedded player; the helper object itself stays in place.
     */
    public class DestroyVideoPlayerHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction arg1) {
            if (mX5WebVideoUtil != null) {
                mX5WebVideoUtil.destory();
            }
        }

    }

    /**
     * Created in registerHandler and shared by the lifecycle methods and both video handlers.
     */
    private X5WebFixedVideoUtil mX5WebVideoUtil;

    /**
     * <pre>
     * 视频全屏播放
     * JSON 字段
     * playTitle   标题
     * playURL        地址
     * </pre>
     */
    private class FullScreenPlayHandler implements BridgeHandler {

        /**
         * Opens the VideoPlayer screen under the "video" sign with the url and title taken from
         * playURL and playTitle.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String playUrl = JsonUtil.parseJsonBykey(json, "playURL");
                String playTitle = JsonUtil.parseJsonBykey(json, "playTitle");
                Bundle b = new Bundle();
                b.putString("url", playUrl);
                b.putString("title", playTitle);
                Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, b);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <pre>
     * 分享成功 回调
     * </pre>
     */
    public class OnShareSuccessObserver implements BridgeHandler {
        /**
         * Only stores the callback; OnShareSuccessObserver(String) answers it later.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            onShareSuccessObserverfunction = function;
        }
    }

    /**
     * <pre>
     * H5 朗读函数
     * </pre>
     */
    public class ReadH5NewsContentHandler implements BridgeHandler {
        /**
         * The callback is stored before the style check so OnReadH5NewsContent can find it even
         * when reading is turned off.
         */
        @Override
        public void handler(String data, final CallBackFunction function) {
            onReadH5NewsContentFunction = function;
            try {
                readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));

                if (readNewsStyle == 0) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(data);
                String news_content = JsonUtil.parseJsonBykey(jsonObject, "news_content");
                String news_title = JsonUtil.parseJsonBykey(jsonObject, "news_title");
                String state = JsonUtil.parseJsonBykey(jsonObject, "state");//1表示播放，其余暂停
                if (!TextUtils.isEmpty(news_content)) {
                    // Binds the speech service on every call that has content, before any play or
                    // pause request.
                    ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class, boolean.class, boolean.class}, mContext, readNewsStyle, "", true, false);

                    if (TextUtils.equals("1", state)) {
                        // A second play request resumes instead of starting again; isPlayed is
                        // also set from outside by OnReadH5NewsContent.
                        if (isPlayed) {
                            ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[]{});
                        } else {
                            //判断是否有悬浮窗权限
                            if (FloatPermissionUtil.checkPermission(mContext)) {
                                ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class}, news_title);
                                isPlayed = true;
                                ReflectUtil.invoke(mReflectServices_Path, "readContent", new Class[]{String.class}, news_content);
                                function.onCallBack("true");
                            } else {
                                function.onCallBack("false");
                                FloatPermissionUtil.applyPermission(mContext);
                            }
                        }
                    } else {
                        // Any state other than "1", including a missing key, pauses reading.
                        ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[]{});
                    }
                    function.onCallBack("true");
                } else {
                    function.onCallBack("false");
                }
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }

    }

    /**
     * 听新闻
     */
    public class listenNewsHandler implements BridgeHandler {
        /**
         * Clears the whole NewsHistoryBean table, then parses a news list from the same data and
         * starts an async task on its first item, so the data must yield at least one item.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String id = json.optString("id");
                String columnId = json.optString("column_id");
                Util.getFinalDb().deleteByWhere(NewsHistoryBean.class, null);
                ArrayList<NewsBean> newsList = NewsJsonUtil.getNewsListWithThird(Util.getFinalDb(), data, 0, "");
                new NewsAsyncTask(newsList.get(0), newsList, columnId).execute();
                // The speech view is started with the id and column id only when overlay
                // permission is held; otherwise the permission screen is opened.
                if (FloatPermissionUtil.checkPermission(mContext)) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, columnId);
                } else {
                    FloatPermissionUtil.applyPermission(mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class setLocationCityHandler implements BridgeHandler {
        /**
         * Stores the city in a global, persists it under LOCATION_CHANGE_CITY and posts an event
         * so column names can refresh; the page gets no answer.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                String city = new JSONObject(data).optString("locationCity");
                Variable.MIX8_CITY_NAME = city;
                mSharedPreferenceService.put("LOCATION_CHANGE_CITY", city);
                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", city);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class getLocationCityHandler implements BridgeHandler {
        /**
         * Answers at once with the current global city, wrapped as {"locationCity":...}.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            getLocationCityFunction = function;
            JSONObject object = new JSONObject();
            try {
                object.put("locationCity", Variable.MIX8_CITY_NAME);
                function.onCallBack(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class LaunchWXMiniProgram implements BridgeHandler {
        /**
         * Creates a fresh API object for each call and sends a launch request for the given
         * username and path; bad JSON is only logged.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String userName = json.optString("username");
                String path = json.optString("path");
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, Variable.WEIXIN_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = path;
                req.miniprogramType = 0;
                api.sendReq(req);
            } catch (JSONException e) {
                Log.e(TAG, "exception occurred when call LaunchWXMiniProgram method");
            }
        }
    }

    /**
     * <pre>
     * 录音
     * </pre>
     */
    public class StartAudioRecordHandler implements BridgeHandler {
        /**
         * Runs on mHandler. Without record permission it requests it with REQUEST_AUDIO and
         * returns without answering, so the host must call startRecord once permission is granted.
         */
        @Override
        public void handler(String data, final CallBackFunction function) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBackFunction = function;
                    if (!PermissionUtil.Audio(mActivity)) {
                        PermissionUtil.AudioPermission(mActivity, REQUEST_AUDIO);
                    } else {
                        startRecord();
                    }
                }
            });
        }
    }

    public class StopAudioRecordHandler implements BridgeHandler {
        @Override
        public void handler(String data, final CallBackFunction function) {
            // The listener is set before finishRecord so the finish event reaches this call's
            // callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    recordUtil.setOnFinishedRecordListener(new WebAudioRecordUtil.OnFinishedRecordListener() {
                        @Override
                        public void onFinishedRecord(String audioPath) {
                            // A null path means nothing was recorded, and the page gets an error
                            // string instead of JSON.
                            if (audioPath == null) {
                                function.onCallBack("error:请先录音");
                                return;
                            }
                            Map<String, String> datas = new HashMap<>();
                            datas.put("audioDuration", recordUtil.getRecordTime());
                            datas.put("audioData", encodeBase64File(audioPath));
                            datas.put("localPath", audioPath);
                            function.onCallBack(JsonUtil.map2json(datas));
                        }

                        @Override
                        public void goFinish() {

                        }
                    });
                    recordUtil.finishRecord();
                }
            });

        }
    }

    /**
     * Starts recording and answers the callback stored by StartAudioRecordHandler with "true".
     */
    public void startRecord() {
        recordUtil.startRecord();
        if (callBackFunction != null) {
            callBackFunction.onCallBack("true");
        }
    }

    /*****
     * 播放语音
     */
    public class PlayAudioRecordHandler implements BridgeHandler {

        /**
         * Starts AudioService in play mode for the url and answers "true"; an empty url or an
         * error answers "false".
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String url = JsonUtil.parseJsonBykey(json, "url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.setPackage(Variable.PACKAGE_NAME);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", url);
                    mContext.startService(intent);
                    function.onCallBack("true");
                } else {
                    function.onCallBack("false");
                }
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    }

    /*****
     * 暂停播放语音
     */
    public class PauseAudioRecordHandler implements BridgeHandler {
        /**
         * Sends a pause request to AudioService with no url and answers "true", or "false" if
         * starting the service throws.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                mContext.startService(intent);
                function.onCallBack("true");
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    }

    /*****
     * 刷新语音播放状态
     */
    public class VoiceTimeObserver implements BridgeHandler {
        /**
         * Only stores the callback; the VoiceTimeObserver() method answers it.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            voiceTimeObserverfunction = function;
        }
    }

    /*****
     * 是否播放语音
     */
    public void VoiceTimeObserver() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voiceTimeObserverfunction != null) {
                    Map<String, String> object = new HashMap<>();
                    object.put("isPlay", "0");
                    voiceTimeObserverfunction.onCallBack(JsonUtil.map2json(object));
                }
            }
        }, 1000);
    }

    /*****
     * 选择图片 返回地址
     */
    public class ChooseImageHandler implements BridgeHandler {
        /**
         * Opens the image picker limited to one image and asking for ImageItem results; the host
         * must pass them to chooseImage.
         */
        @Override
        public void handler(String data, final CallBackFunction function) {
            choosefunction = function;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Bundle params = new Bundle();
                    params.putInt(CameraConfig.camera_image_max_num, 1);
                    params.putBoolean(CameraConfig.camera_is_callback_item, true);
                    Go2Util.go2ImagesSelection(mContext, params);
                }
            });
        }
    }


    /**
     * Null items are skipped. Each remaining item becomes a map of path, name, size, type and
     * base64 PNG data, and the list is sent as JSON to the chooseImage callback, if one is stored.
     */
    public void chooseImage(ArrayList<ImageItem> mSelectedImage) {
        ArrayList<Map<String, String>> filearray = new ArrayList<>();
        for (ImageItem item : mSelectedImage) {
            LogUtil.i("执行次数");
            Map<String, String> map = new HashMap<>();
            if (item != null) {
                map.put("filePath", item.getImagePath());
                map.put("name", item.getImageName());
                map.put("size", item.getImageSize());
                map.put("type", item.getImageSType());
                map.put("imageData", encodeBase64Image(item.getImagePath()));
                filearray.add(map);
            }
        }
        LogUtil.i("在循环之后");
        if (choosefunction != null) {
            choosefunction.onCallBack(CoreJsonUtil.list2json(filearray));
        }
    }

    /**
     * Reads the whole file in one read into a buffer sized from its length; any failure returns an
     * empty string. Base64.DEFAULT inserts line breaks into the output.
     */
    public String encodeBase64File(String path) {
        String baseStr = "";
        try {
            File file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            baseStr = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseStr;
    }


    /**
     * Falls back to a video thumbnail when the path cannot be decoded as an image. The PNG quality
     * argument has no effect because PNG is lossless, so the output can be larger than the source.
     */
    public String encodeBase64Image(String imagePath) {
        Bitmap bitmap;
        if (imagePath.startsWith("file:///")) {
            String[] splitArray = imagePath.split("///");
            imagePath = splitArray[1];
        }
        ByteArrayOutputStream bitMapBaos = new ByteArrayOutputStream();
        bitmap = BitmapCompressUtil.getSmallBitmap(imagePath);
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(imagePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitMapBaos);//表示不压缩

        return android.util.Base64.encodeToString(bitMapBaos.toByteArray(), android.util.Base64.DEFAULT);
    }

    /*****
     * 打开扫一扫
     */
    public class ScanQrObserver implements BridgeHandler {
        /**
         * Stores the callback and opens the QR scanner; the host reports the result through
         * scanQrObserver.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            scanQrObserverfunction = function;
            Go2Util.gotoEWM(mContext, true);
        }
    }

    /**
     * After one second sends scanSuccess and resultStr to the stored scan callback; the callback
     * is kept for later scans.
     */
    public void scanQrObserver(final String scanSuccess, final String resultStr) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanQrObserverfunction != null) {
                    Map<String, String> object = new HashMap<>();
                    object.put("scanSuccess", scanSuccess);
                    object.put("resultStr", resultStr);
                    scanQrObserverfunction.onCallBack(JsonUtil.map2json(object));
                }
            }
        }, 1000);
    }


    /**
     * Posts to mHandler so the page callback runs on the handler's thread; the callback is not
     * cleared, so every later share reports to it too.
     */
    public void OnShareSuccessObserver(final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onShareSuccessObserverfunction != null) {
                    onShareSuccessObserverfunction.onCallBack(data);
                }
            }
        });
    }

    /**
     * True once reading has started, so the next play request resumes instead of restarting.
     */
    private boolean isPlayed;

    /***
     * 开启关闭语音时执行
     *
     * @param data
     */
    public void OnReadH5NewsContent(final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onReadH5NewsContentFunction != null) {
                    isPlayed = ConvertUtils.toBoolean(data);
                    mX5BridgeWebView.loadUrl("javascript:changeVoice()");
                }
            }
        });
    }
    /****
     * 微信登陆绑定
     */
    public class BindingWeChatObserver implements BridgeHandler {
        /**
         * Logs in first when needed, then sends a WeChat authorization request. The page callback
         * is not stored here; bindingWeChatObserver answers through scanQrObserverfunction
         * instead.
         */
        @Override
        public void handler(String data, final CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(mSign) ? "sign" : mSign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        bindOfWeixin();
                    }
                });
            } else {
                bindOfWeixin();
            }
        }
    }

    /**
     * After one second sends the map as JSON to the callback stored by ScanQrObserver.
     */
    public void bindingWeChatObserver(final Map<Object, Object> map) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanQrObserverfunction != null) {
                    scanQrObserverfunction.onCallBack(JsonUtil.map2json(map));
                }
            }
        }, 1000);
    }

    /**
     * 微信初始化
     */
    private void initPlat() {
        mWApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Variable.WEIXIN_APP_ID, false);
        mWApi.registerApp(Variable.WEIXIN_APP_ID);
    }

    /**
     * 微信登陆授权
     */
    public void bindOfWeixin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWApi.sendReq(req);
    }

    /**
     * 根据code获取openid，结果在子线程中异步写入返回的map
     *
     * @param code
     */
    public Map<Object, Object> getResultMap(final String code) {
        // Builds the OAuth token request from the app id and the code. A response containing
        // errcode stores errorText from errmsg, otherwise openid is stored; an empty response or
        // an exception leaves the map empty.
        final Map<Object, Object> map = new HashMap<>();
        Thread jtableThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Variable.WEIXIN_APP_ID + "&secret=" + Variable.WEIXIN_SECRET + "&code=" + code + "&grant_type=authorization_code";
                try {
                    String temp = Util.loadUrl(url);
                    if (!TextUtils.isEmpty(temp)) {
                        JSONObject mJson = new JSONObject(temp);
                        if (temp.contains("errcode")) {
                            map.put("errorText", JsonUtil.parseJsonBykey(mJson, "errmsg"));
                        } else {
                            map.put("openid", JsonUtil.parseJsonBykey(mJson, "openid"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        jtableThread.start();
        return map;
    }

    /**
     * Unregisters and drops the API, so bindOfWeixin must not run after this.
     */
    public void destory() {
        if (mWApi != null) {
            mWApi.unregisterApp();
            mWApi = null;
        }
    }

    /***
     * 个人实名
     */
    class GoToAuthenticationHandler implements BridgeHandler {
        /**
         * Without a token it opens the login screen and the stored callback waits. With a token it
         * loads the current user's row and opens either the verified tip screen or the
         * authentication form.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            authenticationHandlerfunction = function;
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                Go2Util.goLoginActivity(mContext, mSign);
            } else {
                FinalDb db = Util.getFinalDb();
                // Single quotes in the token are doubled, so a'b becomes 'a''b' inside the where
                // clause; at least one matching row must exist, since index 0 is read.
                String whereSb = "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'";
                List<UserBean> entitys = db.findAllByWhere(UserBean.class, whereSb);
                UserBean userBean = entitys.get(0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("authen_callback", true);
                bundle.putBoolean("authen_is_enter", true);
                // State "2" means already verified here: the tip screen is opened with the stored
                // mobile, name, identification and both address fields.
                if (TextUtils.equals(Variable.IDENTITY_VERIFICATION_ISVERIFY, "2")) {
                    bundle.putBoolean("authen_is_first", false);
                    bundle.putString("authen_mobile", userBean.getMobile());
                    bundle.putString("authen_name", userBean.getName());
                    bundle.putString("authen_idcard", userBean.getIdentification());
                    bundle.putString("authen_addr", userBean.getAddr());
                    bundle.putString("authen_address", userBean.getAddress());
                    Go2Util.startDetailActivity(mContext, mSign, "CompAuthenticationTip", null, bundle);
                } else {
                    Go2Util.startDetailActivity(mContext, mSign, "CompAuthentication", null, bundle);
                }
            }
        }
    }

    /**
     * 进入活体检测
     */
    class GoToLivingStyle implements BridgeHandler {
        /**
         * Opens the recording screen in living-check mode; the result comes back through
         * authenticationHandlerCallBack.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            authenticationHandlerfunction = function;
            Bundle bundle = new Bundle();
            bundle.putBoolean("authen_callback", true);
            bundle.putBoolean("authen_is_enter", true);
            bundle.putBoolean("authen_is_living_check", true);
            Go2Util.startDetailActivity(mContext, mSign, "CompAuthenticationRecord", null, bundle);
        }
    }

    /**
     * 实名认证结果回调
     *
     * @param success        成功了吗
     * @param isLivingCheck  是否活体检测
     * @param path           图片路径
     */
    public void authenticationHandlerCallBack(final boolean success, final boolean isLivingCheck, final String path) {
        // Answers the stored callback after one second and then clears it, so each request is
        // answered at most once. A plain failure gives {"isSuccess":0,"data":{"cancel":1}}; a
        // living check gives isSuccess 1 or 0 plus the image path and base64 data when a path is
        // given.
        if (authenticationHandlerfunction == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (authenticationHandlerfunction != null) {
                    String json = "";
                    if (isLivingCheck) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("isSuccess", success ? 1 : 0);
                            if (!TextUtils.isEmpty(path)) {
                                object.put("imagePath", path);
                                object.put("imageData", encodeBase64File(path));
                            }
                            json = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        json = success ? "{\"isSuccess\":1}" : "{\"isSuccess\":0,\"data\":{\"cancel\":1}}";
                    }
                    authenticationHandlerfunction.onCallBack(json);
                    authenticationHandlerfunction = null;
                }
            }
        }, 1000);
    }

    /***
     * 打开拍照
     */
    public class GoToCameraHandler implements BridgeHandler {
        /**
         * deviceFront "1" asks for the front camera. The permission callback opens the camera
         * whatever isGranted is.
         */
        @Override
        public void handler(final String data, final CallBackFunction function) {
            String deviceFront = "";
            try {
                if (!Util.isEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    deviceFront = JsonUtil.parseJsonBykey(object, "deviceFront");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cameraFunction = function;
            final String finalDeviceFront = deviceFront;
            if (webViewPermission == null) {
                goTakeCamera(finalDeviceFront);
            } else {
                String[] per = com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission();
                webViewPermission.requestWebPermission(per, new IWebViewPermissionCallBack() {
                    @Override
                    public void callback(boolean isGranted) {
                        goTakeCamera(finalDeviceFront);
                    }
                });
            }
        }
    }

    /**
     * Opens the in-app camera for one picture only, with no video, audio, filter or album, saving
     * under the picture path and returning after the shot; the result comes back under
     * TAKECAMERA_RESULTCODE with the literal "sign".
     */
    public void goTakeCamera(String deviceFront) {
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, 1);
        bundle.putBoolean("isOpenFront", TextUtils.equals("1", deviceFront));
        bundle.putBoolean(CameraConfig.camera_show_picture, true);
        bundle.putBoolean(CameraConfig.camera_show_video, false);
        bundle.putBoolean(CameraConfig.camera_show_audio, false);
        bundle.putInt(CameraConfig.camera_default_selected, 0);
        bundle.putBoolean(CameraConfig.camera_with_filter, false);
        bundle.putString("camera_img_path", Util.getPicSavePath());
        bundle.putBoolean("goback_after_takepic", true);
        bundle.putBoolean("showAlbum", false);
        Go2Util.startDetailActivityForResult(mActivity, "sign", "Camera", null, bundle, TAKECAMERA_RESULTCODE);
    }

    /**
     * Answers the camera callback after 300 ms with the path and base64 image. An empty path sends
     * nothing, and a null intent reuses the previous filepath.
     */
    public void handlerCameraResultData(final Intent data) {
        if (cameraFunction != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (data != null) {
                            filepath = data.getStringExtra("filepath");
                        }
                        if (TextUtils.isEmpty(filepath)) {
                            return;
                        }
                        JSONObject object = new JSONObject();
                        object.put("imagePath", filepath);
                        object.put("imageData", encodeBase64File(filepath));
                        cameraFunction.onCallBack(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    /**
     * 请求ajax请求json key-value
     *
     * @param jsonStr
     */
    private Map<String, Object> toMap(String jsonStr) {
        if (Util.isEmpty(jsonStr))
            return null;
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage() + "======" + jsonStr);
            map = null;
        }
        return map;
    }

    public class GetViewPagerInfoHandler implements BridgeHandler {
        /**
         * Stores where the page's slider starts and ends: width 300 and offsetX 10 give
         * startSliderX 10 and sliderX 310; the same rule applies to height and offsetY.
         */
        @Override
        public void handler(final String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                sliderX = object.optInt("width") + object.optInt("offsetX");
                sliderY = object.optInt("height") + object.optInt("offsetY");
                startSliderX = object.optInt("offsetX");
                startSliderY = object.optInt("offsetY");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class InteractivePopDisabledHandler implements BridgeHandler {
        /**
         * data is a raw string, not JSON: "0" passes true to the callback and any other non-empty
         * value passes false.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (commonCallBack != null) {
                commonCallBack.interactivePopDisabledCallBack(TextUtils.equals("0", data));
            }
        }
    }

    public class GoAbortHandler implements BridgeHandler {
        /**
         * Finishes the host only when it is a WebActivity or ModuleActivity; elsewhere the call is
         * ignored.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            if (mActivity instanceof WebActivity || mActivity instanceof ModuleActivity) {
                mActivity.finish();
            }
        }
    }

    /**
     * Values last reported by GetViewPagerInfoHandler; 0 until the page sends them.
     */
    public int getSliderX() {
        return sliderX;
    }

    public int getSliderY() {
        return sliderY;
    }
    public int getStartSliderX(){
        return startSliderX;
    }
    public int getStartSliderY(){
        return startSliderY;
    }
    /**
     * Depth-first pre-order list of descendants without the root: a root holding A (with child A1)
     * and B gives [A, A1, B]. Each entry's class is logged through getAccessibilityClassName,
     * which the platform provides from API 23.
     */
    public List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {// 判断view是否是ViewGroup的子类
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);// 得到每一个子view
                LogUtil.i("hhc", "ClassName: " + viewChild.getAccessibilityClassName().toString());
                allchildren.add(viewChild);// 保存子view
                allchildren.addAll(getAllChildViews(viewChild));// 递归子view
            }
        }
        return allchildren;
    }

    public class RequestApiHandler implements BridgeHandler {
        /**
         * method "post" sends params converted by toMap (null when params is missing or invalid);
         * any other method appends params to the URL and makes a GET request. The page gets the
         * raw body on success and "" on error, and empty or invalid JSON gets no answer.
         */
        @Override
        public void handler(String data, final CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object == null) {
                return;
            }
            final String url = object.optString("url");
            if (TextUtils.equals("post", object.optString("method"))) {
                HashMap<String, Object> params = (HashMap<String, Object>) toMap(object.optString("params"));
                DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        if (function != null) {
                            function.onCallBack(s);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        if (function != null) {
                            function.onCallBack("");
                        }
                    }
                }, params);
            } else {
                Map<String, String> params = ConfigureUtils.toMap(object.optString("params"));
                DataRequestUtil.getInstance(BaseApplication.getInstance()).request(ConfigureUtils.getUrl(url, params), new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        if (function != null) {
                            function.onCallBack(s);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        if (function != null) {
                            function.onCallBack("");
                        }
                    }
                });
            }
        }
    }

    /**
     * Forwards the raw string to the statistics service; empty data is ignored.
     */
    public class SendAnalysisDatHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            CloudStatisticsUtil.sendEvent(mContext, data);
        }
    }



    /**
     * Multi-Uri file chooser callback stored by openFileChooserOfSystem5 and answered by
     * onActivityResultAboveL or cancelCallback.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    public class MyDownLoadListener implements DownloadListener {

        /**
         * Hands any download URL to ACTION_VIEW; every exception, such as no app to open it, is
         * swallowed.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);

                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                mActivity.startActivity(i);

            } catch (Exception e) {
            }

        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing instance, for example new
     * X5WebViewUtil().new X5WebViewParams(...).
     */
    public class X5WebViewParams {
        private Context attrscontext;
        private Activity attrsactivity;
        private String attrssign;
        private X5BridgeWebView attrswebview;
        private Handler attrshandler;
        private HogeActionBar attrsaractionBar;
        private boolean attrsisMenuFramLeftWebFragment;
        private boolean attrsisHideProgress;
        private String attrscontainerSign;
        private FrameLayout attrsvideo_layout;

        public X5WebViewParams(Context attrscontext, Activity attrsactivity, String attrssign,
                               X5BridgeWebView attrswebview, Handler attrshandler, HogeActionBar attrsaractionBar,
                               boolean attrsisMenuFramLeftWebFragment, boolean attrsisHideProgress, String attrscontainerSign,
                               FrameLayout attrsvideo_layout) {
            this.attrscontext = attrscontext;
            this.attrsactivity = attrsactivity;
            this.attrssign = attrssign;
            this.attrswebview = attrswebview;
            this.attrshandler = attrshandler;
            this.attrsaractionBar = attrsaractionBar;
            this.attrsisMenuFramLeftWebFragment = attrsisMenuFramLeftWebFragment;
            this.attrsisHideProgress = attrsisHideProgress;
            this.attrscontainerSign = attrscontainerSign;
            this.attrsvideo_layout = attrsvideo_layout;
        }
    }

    /**
     * Puts the web view back into mRelativeLayout in place of the full-screen view and tells X5
     * the view is hidden.
     */
    public void hideCustomView() {
        if (myView == null && mRelativeLayout == null) {
            return;
        }
        mRelativeLayout.removeAllViews();
        myView = null;
        mRelativeLayout.addView(mX5BridgeWebView);
        myCallBack.onCustomViewHidden();
    }

    /**
     * If a custom view is already showing, the new one is refused at once through its own
     * callback; otherwise the web view is swapped for the view on a black background and the
     * callback is kept for hideCustomView.
     */
    public void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (myView != null && mRelativeLayout != null) {
            callback.onCustomViewHidden();
            return;
        }
        mRelativeLayout.removeView(mX5BridgeWebView);
        mRelativeLayout.addView(view);
        myView = view;
        myView.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
        myCallBack = callback;
    }

    public boolean inCustomView() {
        return myView != null;
    }

    /**
     * Chrome client that links page events to the custom-view, progress, title, geolocation and
     * file-chooser logic of the outer class.
     */
    public class GeoClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            showCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }


        /**
         * 网页获取地理位置：先问用户，用户允许才给（不记住）。不调 super：X5 默认的实现直接允许并记住
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The first listener grants and the second denies; both pass false for remembering, so
            // the dialog appears on every request.
            new CustomDialog(mContext).show("获取位置", origin + " 请求获取你的位置", new String[]{"拒绝", "允许"}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, true, false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                }
            });
        }

        /**
         * Shows the alert message as the dialog title and confirms the JsResult only from the OK
         * button; returning true marks the alert as handled.
         */
        @Override
        public boolean onJsAlert(WebView arg0, String arg1, String arg2, final JsResult result) {

            super.onJsAlert(arg0, arg1, arg2, result);
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(arg2);
            dialog.addButton(ResourceUtils.getString(R.string.ok_label), new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    result.confirm();
                }
            });
            dialog.show();
            return true;
        }

        /**
         * With isHideProgress set the bar is always GONE; otherwise it shows the progress (say 40)
         * and hides at 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                if (isHideProgress) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Title changes are used only when enabled by config, the title is non-empty and the view
         * is not a left-menu web fragment; the title then also becomes page_share_title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mShowWebTitle && !TextUtils.isEmpty(title) && !mIsMenuFramLeftWebFragment) {
                page_share_title = title;
                if (mActionBar != null) {
                    mActionBar.setTitleWithLength(title);
                }
            }
        }

        /**
         * Single-Uri entry point that offers only images through openFileChooserOfSystem.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserOfSystem(uploadMsg);
        }


        /**
         * Returns true so the web view waits for the stored callback, which must then be answered
         * or cancelled.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            openFileChooserOfSystem5(filePathCallback, acceptTypes);
            return true;
        }

        @Override
        public void onShowCustomView(View view,int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
            //控制视频隐藏按钮
            List<View> arrays = getAllChildViews(view);
            // When the flattened descendant list has exactly 26 or 29 entries, four views at fixed
            // positions are made invisible; any other layout is left untouched.
            if (arrays.size() == 26) {
                arrays.get(12).setVisibility(View.INVISIBLE);
                arrays.get(13).setVisibility(View.INVISIBLE);
                arrays.get(14).setVisibility(View.INVISIBLE);
                arrays.get(23).setVisibility(View.INVISIBLE);
            } else if (arrays.size() == 29) {
                arrays.get(15).setVisibility(View.INVISIBLE);
                arrays.get(16).setVisibility(View.INVISIBLE);
                arrays.get(17).setVisibility(View.INVISIBLE);
                arrays.get(26).setVisibility(View.INVISIBLE);
            }
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            View mWebView = mX5BridgeWebView;
            ViewGroup localViewGroup = (ViewGroup) mWebView.getParent();
            localViewGroup.removeView(mWebView);
            localViewGroup.addView(view);
        }
    }

    /**
     * 获取UA中的应用名
     *
     * @return
     */
    protected String getAppName() {
        // Without a configured useragent_username the last package segment is used, so
        // "com.example.news" gives "news"; an exception gives "appname_en".
        String appName = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "useragent_username", "");
        if (TextUtils.isEmpty(appName)) {
            try {
                appName = mContext.getPackageName().substring(mContext.getPackageName().lastIndexOf(".") + 1, mContext.getPackageName().length());
            } catch (Exception e) {
                appName = "appname_en";
                e.printStackTrace();
            }
        }
        return appName;
    }

    public String getUserAgentString() {
        // Joins the web view's user agent, the app name, the version name and a fixed "(m2oapp
        // 1.0.0)" suffix, separated by spaces.
        return mX5BridgeWebView.getSettings().getUserAgentString() + " " + getAppName() + " " + Util.getVersionName(mContext) + " (m2oapp 1.0.0)";
    }

    private class SystemInfoHandler implements BridgeHandler {
        @Override
        public void handler(final String data, final CallBackFunction function) {
            // Requests a location first, then answers {"deviceInfo":...} with the coordinates on
            // success or a failure text on failure.
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation lacation) {
                    try {
                        String ret = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG) + "}";
                        function.onCallBack(ret);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    String ret = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, "get location failure") + "}";
                    function.onCallBack(ret);
                }
            });
        }
    }

    /**
     * ======================== 支付宝 ============================
     *
     * @param paySuffix
     */
    public void aliPayInvoke(String paySuffix) {

        // Builds AliPayUtil from the activity by reflection and calls goAlipay; each outcome opens
        // the URL saved under successUrl, errorUrl or cancelUrl, and an empty saved value opens
        // nothing.
        try {
            Class<?> zlass = Class.forName("com.zenbefen.android.factory.util.pay.AliPayUtil");
            Constructor<?> method = zlass.getConstructor(new Class[]{Activity.class});
            Object obj = method.newInstance(mActivity);
            Method methodToInvoke = zlass.getMethod("goAlipay", new Class[]{String.class, String.class, OrderPayCallBack.class});
            methodToInvoke.invoke(obj, new Object[]{paySuffix, "alipay", new OrderPayCallBack() {

                @Override
                public void paySuccessListener() {
                    String str = mSharedPreferenceService.get("successUrl", "");
                    goPayCallBack(str);
                }

                @Override
                public void payFailListener() {
                    String str = mSharedPreferenceService.get("errorUrl", "");
                    goPayCallBack(str);
                }

                @Override
                public void payCancleListener() {
                    String str = mSharedPreferenceService.get("cancelUrl", "");
                    goPayCallBack(str);
                }
            }});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * ======================== 通用支付 ============================
     */
    private class AppBCPayHandler implements BridgeHandler {

        /**
         * Empty data is ignored; the raw JSON is handed to bcAliPayInvoke.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data))
                return;
            bcAliPayInvoke(data);
        }
    }

    /**
     * channel "alipay" calls goAlipay and "weixin" calls goWeiXinPay through invoke; any other
     * channel, or JSON that fails to parse (channel stays ""), does nothing.
     */
    public void bcAliPayInvoke(final String jsonData) {
        String paySuffix = "";
        String channel = "";
        try {
            JSONObject json = new JSONObject(jsonData);
            channel = JsonUtil.parseJsonBykey(json, "channel");
            JsonUtil.parseJsonBykey(json, "name");
            JsonUtil.parseJsonBykey(json, "price");
            paySuffix = JsonUtil.parseJsonBykey(json, "orderNumber");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success opens the page's "success" URL; failure and cancel both open its "error" URL,
        // each after a toast.
        if ("alipay".equals(channel)) {
            invoke("goAlipay", new Class[]{String.class, String.class, OrderPayCallBack.class}, paySuffix, "alipay", new OrderPayCallBack() {

                @Override
                public void paySuccessListener() {
                    CustomToast.showToast(mActivity, "支付成功", 102);
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        String str = JsonUtil.parseJsonBykey(json, "success");
                        goPayCallBack(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void payFailListener() {
                    CustomToast.showToast(mActivity, "支付失败", 101);
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        String str = JsonUtil.parseJsonBykey(json, "error");
                        goPayCallBack(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void payCancleListener() {
                    CustomToast.showToast(mActivity, "取消支付", 100);
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        String str = JsonUtil.parseJsonBykey(json, "error");
                        goPayCallBack(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("weixin".equals(channel)) {
            invoke("goWeiXinPay", new Class[]{String.class, String.class, OrderPayCallBack.class}, paySuffix, "weixin", new OrderPayCallBack() {

                @Override
                public void paySuccessListener() {
                    CustomToast.showToast(mActivity, "支付成功", 102);
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        String str = JsonUtil.parseJsonBykey(json, "success");
                        goPayCallBack(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void payFailListener() {
                    CustomToast.showToast(mActivity, "支付失败", 101);
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        String str = JsonUtil.parseJsonBykey(json, "error");
                        goPayCallBack(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void payCancleListener() {
                    CustomToast.showToast(mActivity, "取消支付", 100);
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        String str = JsonUtil.parseJsonBykey(json, "error");
                        goPayCallBack(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Empty URLs are ignored; others are opened through Go2Util.goTo.
     */
    private void goPayCallBack(String url) {
        if (Util.isEmpty(url))
            return;
        Go2Util.goTo(mContext, "", url, "", null);
    }

    /**
     * 解析链接中的分享参数，并从链接中去掉这些参数
     */
    public String getFilterUrlOfShare(String url) {
        // Share fields are first set by updateShareData, and the blocks below set them again while
        // cutting each parameter out of the URL.
        updateShareData(url);
        if (url.contains("hgWebShareTitle=") || url.contains("hgWebShareBrief=") || url.contains("hgWebShareImgUrl=")
                || url.contains("hgWebShareContentUrl=") || url.contains("showOutlinkMenu=")) {
            // A trailing "&" lets every lazy group end at the next "&". For
            // "p?id=1&hgWebShareTitle=Hi%20x" the title becomes "Hi x", "&hgWebShareTitle=Hi%20x"
            // is removed, and the trimmed result is "p?id=1".
            url = url + "&";
            Matcher titleMatcher = Pattern.compile("hgWebShareTitle=([\\s\\S]*?)&").matcher(url);
            if (titleMatcher.find()) {
                try {
                    share_title = URLDecoder.decode(titleMatcher.group(1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    share_title = titleMatcher.group(1);
                }
                if (url.contains("?hgWebShareTitle")) {
                    url = url.replace("?hgWebShareTitle=" + titleMatcher.group(1), "");
                } else if (url.contains("&hgWebShareTitle")) {
                    url = url.replace("&hgWebShareTitle=" + titleMatcher.group(1), "");
                }
            }
            Matcher briefMatcher = Pattern.compile("hgWebShareBrief=([\\s\\S]*?)&").matcher(url);
            if (briefMatcher.find() && !TextUtils.isEmpty(briefMatcher.group(1))) {
                try {
                    share_content = URLDecoder.decode(briefMatcher.group(1), "UTF-8");
                } catch (Exception e) {
                    share_content = briefMatcher.group(1);
                }
                if (url.contains("?hgWebShareBrief")) {
                    url = url.replace("?hgWebShareBrief=" + briefMatcher.group(1), "");
                } else if (url.contains("&hgWebShareBrief")) {
                    url = url.replace("&hgWebShareBrief=" + briefMatcher.group(1), "");
                }
            }
            // Also removes an empty "hgWebShareBrief=" left behind when the brief value was empty
            // and the block above was skipped.
            if (url.contains("?hgWebShareBrief")) {
                url = url.replace("?hgWebShareBrief=", "");
            } else if (url.contains("&hgWebShareBrief")) {
                url = url.replace("&hgWebShareBrief=", "");
            }
            // The image and content URLs are stored raw, not URL-decoded, unlike title and brief.
            Matcher imgMatcher = Pattern.compile("hgWebShareImgUrl=([\\s\\S]*?)&").matcher(url);
            if (imgMatcher.find() && !TextUtils.isEmpty(imgMatcher.group(1))) {
                share_imgurl = imgMatcher.group(1);
                if (url.contains("?hgWebShareImgUrl")) {
                    url = url.replace("?hgWebShareImgUrl=" + share_imgurl, "");
                } else if (url.contains("&hgWebShareImgUrl")) {
                    url = url.replace("&hgWebShareImgUrl=" + share_imgurl, "");
                }
            }
            Matcher contentUrlMatcher = Pattern.compile("hgWebShareContentUrl=([\\s\\S]*?)&").matcher(url);
            if (contentUrlMatcher.find() && !TextUtils.isEmpty(contentUrlMatcher.group(1))) {
                share_content_url = contentUrlMatcher.group(1);
                if (url.contains("?hgWebShareContentUrl")) {
                    url = url.replace("?hgWebShareContentUrl=" + share_content_url, "");
                } else if (url.contains("&hgWebShareContentUrl")) {
                    url = url.replace("&hgWebShareContentUrl=" + share_content_url, "");
                }
            }
            // showOutlinkMenu is only removed from the URL; its value is not stored here.
            Matcher menuMatcher = Pattern.compile("showOutlinkMenu=([\\s\\S]*?)&").matcher(url);
            if (menuMatcher.find() && !TextUtils.isEmpty(menuMatcher.group(1))) {
                if (url.contains("?showOutlinkMenu")) {
                    url = url.replace("?showOutlinkMenu=" + menuMatcher.group(1), "");
                } else if (url.contains("&showOutlinkMenu")) {
                    url = url.replace("&showOutlinkMenu=" + menuMatcher.group(1), "");
                }
            }
            // Drops the "&" appended above, or the last "&" left after a removal.
            if (url.endsWith("&")) {
                url = url.substring(0, url.lastIndexOf("&"));
            }
            LogUtil.i(url);
        }
        return url;
    }

    /**
     * url must be non-null. Any of the four share keys clears mHideShareByUrl (showOutlinkMenu
     * does not), and here (.*?) stops at a line break, unlike the [\s\S] pattern in
     * getFilterUrlOfShare.
     */
    public void updateShareData(String currentUrl) {
        this.currentUrl = currentUrl;
        if (currentUrl.contains("hgWebShareBrief")) {
            hasBrief = true;
        }
        if (this.currentUrl.contains("hgWebShareTitle=") || this.currentUrl.contains("hgWebShareBrief=")
                || this.currentUrl.contains("hgWebShareImgUrl=") || this.currentUrl.contains("hgWebShareContentUrl=")) {
            mHideShareByUrl = false;
            String url = currentUrl + "&";
            Matcher titleMatcher = Pattern.compile("hgWebShareTitle=(.*?)&").matcher(url);
            if (titleMatcher.find() && !TextUtils.isEmpty(titleMatcher.group(1))) {
                try {
                    share_title = URLDecoder.decode(titleMatcher.group(1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    share_title = titleMatcher.group(1);
                }
            }
            Matcher briefMatcher = Pattern.compile("hgWebShareBrief=(.*?)&").matcher(url);
            if (briefMatcher.find() && !TextUtils.isEmpty(briefMatcher.group(1))) {
                try {
                    share_content = URLDecoder.decode(briefMatcher.group(1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    share_content = briefMatcher.group(1);
                }
            }
            Matcher imgMatcher = Pattern.compile("hgWebShareImgUrl=(.*?)&").matcher(url);
            if (imgMatcher.find() && !TextUtils.isEmpty(imgMatcher.group(1))) {
                share_imgurl = imgMatcher.group(1);
            }
            Matcher contentUrlMatcher = Pattern.compile("hgWebShareContentUrl=(.*?)&").matcher(url);
            if (contentUrlMatcher.find() && !TextUtils.isEmpty(contentUrlMatcher.group(1))) {
                share_content_url = contentUrlMatcher.group(1);
            }
        }
    }

    /**
     * Injects a script that hides the page's first header and footer and several optional elements
     * found by id or class, hides flex1 buttons with a specific gaevent value, and sets the title
     * to a fixed text.
     */
    public void loadMeituanJs() {
        loadUrl("javascript:(function(){ var header = document.getElementsByTagName('header')[0];var footer = document.getElementsByTagName('footer')[0];header.style.display = 'none';footer.style.display = 'none';var title = document.getElementsByTagName('title')[0];if(title){title.textContent='\u7535\u5f71\u7968'}var pop = document.getElementById('pop');if(pop){pop.style.display = 'none';}var agreement = document.getElementsByClassName('agreement')[0];if(agreement){agreement.style.display = 'none';}var campaign = document.getElementsByClassName('campaign-tip')[0];if(campaign){campaign.style.display = 'none';}var deal = document.getElementById('deal-feedback');if(deal){deal.style.display = 'none';}var recommand = document.getElementById('recommand');if(recommand){recommand.style.display = 'none';}var changebuy = document.getElementsByClassName('change-buy')[0];var appdown = document.getElementsByClassName('p-appdown-3')[0];var flexbtn = document.getElementsByClassName('flex1');if( changebuy ){changebuy.style.display = 'none';}if( appdown ){appdown.style.display = 'none';}if( flexbtn ){for(i=0;i<flexbtn.length;i++){if( flexbtn[i].getAttribute(\"gaevent\") == \"imt/home\" ){flexbtn[i].style.display = 'none';}}}})()");
    }

    public void loadMeituanJsOfCs_Header() {
        // Hides the first cs-header element after 200 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:(function(){var csheader = document.getElementsByClassName('cs-header')[0];if(csheader){csheader.style.display = 'none';}})()");
            }
        }, 200);
    }

    public void removeMeituanTextJs() {
        // Sets the title text again after 100 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:(function(){var title = document.getElementsByTagName('title')[0];if(title){title.textContent='\u7535\u5f71\u7968'}})()");
            }
        }, 100);
    }

    @TargetApi(11)
    public void loadVideoJs(String html) {
        try {
            if (!html.contains("video") && Jsoup.parse(html).select("embed").size() <= 0
                    && Jsoup.parse(html).select("object").size() <= 0) {
                Jsoup.parse(html).select("video").size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getShareDataJs() {
        // Runs only when any of the four share fields is empty. The script reads the title,
        // location and meta description (falling back to the title) and passes them to
        // window.android.getShareData, so the page needs that JavaScript interface.
        if (TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_content) || TextUtils.isEmpty(share_content_url)
                || TextUtils.isEmpty(share_imgurl)) {
            loadUrl("javascript:(function(){ var share_title = (document.getElementsByTagName('title'))[0].innerText;var share_url = document.location.href;var meta = document.getElementsByTagName('meta'),share_content;for(i=0;i<meta.length;i++){if( meta[i].name==\"description\"){share_content = meta[i].content;\t}if( !share_content ){share_content = share_title;}}window.android.getShareData(share_title,share_url,share_content);})()");
        }
    }

    public void getFormValue(String url) {
        if (TextUtils.isEmpty(url)) {
            Util.logt("web", "\u53cd\u9988\u8868\u5355\u94fe\u63a5\u4e3a\u7a7a\uff01");
            return;
        }
        actionUrl = !url.startsWith("http://") && !url.startsWith("https://") ? "http://" + url : url;
        loadUrl("javascript:(function(){window.android.getSerializValue($('form').serialize())})()");
    }

    /**
     * Appends the serialized form as a query string to actionUrl and sends each fileMap entry as a
     * File parameter while a progress dialog shows.
     */
    public void uploadFormData(String formData) {
        String url = actionUrl + "?" + formData;
        HashMap<String, Object> params = new HashMap<>();
        for (String key : fileMap.keySet()) {
            params.put(key, new File(fileMap.get(key)));
        }
        final ProgressDialog dialog = MMProgress.showProgressDlg(mContext, null,
                "\u6b63\u5728\u63d0\u4ea4\u6570\u636e\uff0c\u8bf7\u7a0d\u5019...", true, false, null);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                // Valid responses have their script tags stripped and are run as page JavaScript;
                // a response containing feedback_id also sends SHOW_DATA to mHandler.
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    String script = result.replace("<script>", "").replace("</script>", "");
                    loadUrl("javascript:(function(){" + script + "})()");
                    if (script.contains("feedback_id")) {
                        mHandler.sendEmptyMessage(SHOW_DATA);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                // With no connection the toast text is the no_connection string; otherwise a
                // non-empty error text is sent, and an empty one shows nothing.
                if (!Util.isConnected()) {
                    Message msg = new Message();
                    msg.what = SHOW_TOAST;
                    msg.obj = mContext.getString(R.string.no_connection);
                    mHandler.sendMessage(msg);
                } else if (!TextUtils.isEmpty(error)) {
                    Message msg = new Message();
                    msg.what = SHOW_TOAST;
                    msg.obj = error;
                    mHandler.sendMessage(msg);
                }
            }
        }, params);
    }

    /**
     * 把选中的图片以base64显示到表单页面中
     */
    public void handlerResultData(Intent data) {
        // Resolves the picked file's path, records it in fileMap under the clicked tag, and shows
        // it as a base64 PNG in elements with the clicked class and in matching elements inside
        // iframes.
        if (data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String path;
                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                    path = data.getData().toString().split("///")[1];
                    fileMap.put(mCurrentClickTag, path);
                } else {
                    path = ImagePathUtil.getPath(mContext, uri);
                    fileMap.put(mCurrentClickTag, path);
                }
                ByteArrayOutputStream bitMapBaos = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(path);
                if (bitmap == null) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitMapBaos);
                String base64 = android.util.Base64.encodeToString(bitMapBaos.toByteArray(), android.util.Base64.DEFAULT);
                loadUrl("javascript:(function(){  var img_name = '" + mCurrentClickImg
                        + "'; $('.'+img_name).find('img').attr('src', 'data:image/png;base64," + base64
                        + "'); $('.'+img_name).show();var wid = document.getElementsByTagName('iframe');if(wid.length){for(k=0 ; k<wid.length ; k++){wid[k].contentWindow.document.getElementById(img_name).src='data:image/png;base64,"
                        + base64
                        + "';wid[k].contentWindow.document.getElementById('box_' + img_name).style.display='block';}}})()");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }
    }

    /**
     * The multi-Uri callback takes priority; the single-Uri callback gets null unless the result
     * is RESULT_OK with data, and is then cleared.
     */
    public void handlResuleDataBySystem(int resultCode, Intent data) {
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(resultCode, data);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Answering null tells the web view the chooser was cancelled, which lets the page open a
     * chooser again.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
    }

    /**
     * The fragment, when set, starts the activity so the result comes back to it; otherwise the
     * activity does.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResultByChild(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int resultCode, Intent data) {
        if (mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // 拍照时没有返回数据，使用拍照保存的路径
                results = new Uri[]{Uri.fromFile(new File(imgPath))};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                Uri[] clipUris = null;
                if (clipData != null) {
                    clipUris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        clipUris[i] = clipData.getItemAt(i).getUri();
                    }
                }
                results = dataString != null ? new Uri[]{data.getData()} : clipUris;
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    public class LinkToSubAppHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (Util.isEmpty(data))
                return;
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (json == null) {
                return;
            }
            String json_innerLink = json.optString("innerLink");
            if (Util.isEmpty(json_innerLink)) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_harvest_web));
                return;
            }
            // Links starting with "http" open as pages; anything else loads that sub-app's
            // configuration as a non-main module and closes the second-level activities after one
            // second.
            if (json_innerLink.startsWith("http")) {
                Go2Util.goTo(mContext, "", json_innerLink, "", null);
            } else {
                MultiAppsConfigureUtil.IS_MAIN_MODULE = false;
                MultiAppsConfigureUtil.getAppConfigures(BaseApplication.getInstance().getActivity(), json_innerLink);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Go2Util.clearAllSecondActivity(mContext);
                    }
                }, 1000);
            }
        }
    }

    private class GetWeatherHandler implements BridgeHandler {
        /**
         * Requests weather for the global city and answers with the "basic" value only; invalid
         * data, an empty value or a request error leaves the page unanswered.
         */
        @Override
        public void handler(String data, final CallBackFunction function) {
            String CITY_NAME = Variable.CITY_NAME;
            String cloudUrl = ConfigureUtils.getWeatherCloudUrl(CITY_NAME);
            String url = ConfigureUtils.getUrl(cloudUrl);

            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    if (ValidateHelper.isValidData(mContext, result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String weatherResult = JsonUtil.parseJsonBykey(object, "basic");
                            if (TextUtils.isEmpty(weatherResult)) {
                                return;
                            }
                            if (function != null) {
                                function.onCallBack(weatherResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                }
            });
        }
    }

    /**
     * Image-only single-Uri picker; skipped when the input-file event is turned off by config.
     */
    private void openFileChooserOfSystem(ValueCallback<Uri> uploadMsg) {
        if ("0".equals(mRemoveInputfileEvent))
            return;
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE_SYSTEM);
    }

    /**
     * Same as openFileChooserOfSystem but accepts any MIME type.
     */
    private void openFileChooserOfSystem3(ValueCallback<Uri> uploadMsg) {
        if ("0".equals(mRemoveInputfileEvent))
            return;
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(
                Intent.createChooser(i, "File Browser"),
                FILECHOOSER_RESULTCODE_SYSTEM);
    }

    /**
     * The callback is stored before the permission request, and the dialog is chosen whether or
     * not permission is granted.
     */
    private void openFileChooserOfSystem5(final ValueCallback<Uri[]> uploadCallbackAboveL, final String[] types) {

        if ("0".equals(mRemoveInputfileEvent)) return;

        mUploadCallbackAboveL = uploadCallbackAboveL;

        String[] recordAudio = com.zenbefen.android.util.rom.PermissionUtil.getCameraAudioPermission();
        webViewPermission.requestWebPermission(recordAudio, new IWebViewPermissionCallBack() {
            @Override
            public void callback(boolean isGranted) {
                if (types.length == 1 && (types[0].contains("video") || types[0].contains("audio") || types[0].contains("image"))) {
                    if (types[0].contains("video")) {
                        showSystemVideoDialog();
                    } else if (types[0].contains("audio")) {
                        showSystemAudioDialog();
                    } else if (types[0].contains("image")) {
                        showSystemPicDialog();
                    } else {
                        showSystemDialog();
                    }
                } else {
                    showSystemDialog();
                }
            }
        });
    }

    /**
     * Builds a content picker for any type and adds one explicit capture intent per installed
     * camera app as extra initial choices.
     */
    private void take() {
        File imageStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(
                imageStorageDir + File.separator + "IMG_"
                        + String.valueOf(System.currentTimeMillis())
                        + ".jpg");
        Uri imageUri = Uri.fromFile(file);
        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = mContext.getPackageManager();
        final List<ResolveInfo> listCam = packageManager
                .queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));
            cameraIntents.add(intent);
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_SYSTEM);
    }

    /**
     * Choice 0 takes a photo, 1 records a video and 2 picks any file, so the order of
     * select_files_item must match; any other choice or dismissing the dialog answers the chooser
     * with null.
     */
    private void showSystemDialog() {
        String nowDeviceStr = mContext.getString(R.string.choose_file);
        String[] items = mContext.getResources().getStringArray(R.array.select_files_item);
        MMAlert.showAlert(mContext, nowDeviceStr, items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                takePic();//拍照
                                break;
                            case 1:
                                takeVideo();//录制视频
                                break;
                            case 2:
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("*/*");
                                startActivityForResult(
                                        Intent.createChooser(i, "File Chooser"),
                                        FILECHOOSER_RESULTCODE_SYSTEM);
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelCallback();
                    }
                });
    }

    /**
     * Choice 0 takes a photo and 1 picks an image; if the picker cannot start, a toast is shown.
     */
    private void showSystemPicDialog() {
        String nowDeviceStr = mContext.getString(R.string.choose_file);
        String[] items = mContext.getResources().getStringArray(R.array.select_img_item);
        MMAlert.showAlert(mContext, nowDeviceStr, items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                takePic();//拍照
                                break;
                            case 1:
                                try {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_GET_CONTENT);
                                    i.setType("image/*");
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(i,
                                            FILECHOOSER_RESULTCODE_SYSTEM);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelCallback();
                    }
                });
    }

    /**
     * Choice 0 records a video and 1 picks an existing video; other choices or dismissal cancel.
     */
    private void showSystemVideoDialog() {
        String nowDeviceStr = mContext.getString(R.string.choose_file);
        String[] items = mContext.getResources().getStringArray(R.array.select_video_item);
        MMAlert.showAlert(mContext, nowDeviceStr, items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                takeVideo();//录制视频
                                break;
                            case 1:
                                try {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_GET_CONTENT);
                                    i.setType("video/*");
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(i,
                                            FILECHOOSER_RESULTCODE_SYSTEM);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelCallback();
                    }
                });
    }

    /**
     * Choice 0 starts the video capture intent and 1 picks an audio file through a chooser; other
     * choices or dismissal cancel.
     */
    private void showSystemAudioDialog() {
        String nowDeviceStr = mContext.getString(R.string.choose_file);
        String[] items = mContext.getResources().getStringArray(R.array.select_audio_item);
        MMAlert.showAlert(mContext, nowDeviceStr, items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                takeVideo();//录制视频
                                break;
                            case 1:
                                try {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_GET_CONTENT);
                                    i.setType("audio/*");
                                    startActivityForResult(
                                            Intent.createChooser(i, "File Chooser"),
                                            FILECHOOSER_RESULTCODE_SYSTEM);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelCallback();
                    }
                });
    }

    /**
     * No EXTRA_OUTPUT is set, so the result URI comes back in the data intent under
     * TAKEVIDEO_RESULTCODE_SYSTEM.
     */
    private void takeVideo() {
        try {
            Intent takeVideoIntent = new Intent(
                    MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(takeVideoIntent, TAKEVIDEO_RESULTCODE_SYSTEM);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
        }
    }


    private void takePic() {
        try {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imgFile = new File(StorageUtils.getPath(mContext));
            if (!imgFile.exists()) {
                imgFile.mkdirs();
            }
            // A timestamped name in yyyyMMdd_HHmmss form is used, and the path is kept in imgPath
            // because the camera returns no data intent when EXTRA_OUTPUT is set.
            imgPath = StorageUtils.getPath(mContext) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            imgFile = new File(imgPath);
            if (!imgFile.exists()) {
                imgFile .createNewFile();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                Uri imgUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            } else {
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
            }
            startActivityForResult(i, TAKEPHOTO_RESULTCODE_SYSTEM);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(com.zenbefen.android.factory.compbase.R.string.no_support_the_function), Toast.LENGTH_SHORT);
        }
    }

}
