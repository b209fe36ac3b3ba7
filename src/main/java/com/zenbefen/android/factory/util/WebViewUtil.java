/*
 * Connects a BridgeWebView hosted in a fragment to native app features. registerHandler maps each
 * JavaScript bridge name to an inner BridgeHandler that reads a JSON string and sometimes replies
 * through CallBackFunction; these cover login, location, sharing, payment, navigation, calls and
 * video. GeoClient and MyDownLoadListener are the WebChromeClient and DownloadListener the host
 * attaches, and they route page alerts, progress, titles, fullscreen video and file inputs back
 * into this object. File picking spans several calls: a chooser stores the WebView's ValueCallback
 * and starts an activity through the fragment with one of the request codes, and the host must
 * then pass the result to handlResuleDataBySystem or handlerResultData. Payment helpers are loaded
 * by class name through reflection, and injected scripts go through loadUrl with the app's request
 * headers.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.WebViewLifecycle;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * One instance serves one WebView and holds its page state: share fields, pending file-chooser
 * callbacks, the fullscreen video view, and files picked for injected forms. It implements
 * WebViewLifecycle so that pause, resume, configuration and destroy events reach the
 * embedded-video helper that registerHandler creates.
 */
public class WebViewUtil implements WebViewLifecycle {
    /**
     * Request codes passed to startActivityForResultByChild, so results can be matched back to
     * this class: the share screen uses CHANGESIZE, pickers use FILECHOOSER, the camera uses
     * TAKEPHOTO and video capture uses TAKEVIDEO.
     */
    public static final int CHANGESIZE_RESULTCODE = 2;
    public static final int FILECHOOSER_RESULTCODE_SYSTEM = 14;
    public static final int TAKEPHOTO_RESULTCODE_SYSTEM = 15;
    public static final int TAKEVIDEO_RESULTCODE_SYSTEM = 16;

    /**
     * Values for Message.what sent to the host handler. SHOW_DATA is sent after a form upload
     * whose reply contains feedback_id. SHOW_TOAST carries the text to show in obj.
     */
    public static final int SHOW_DATA = 11;
    public static final int SHOW_TOAST = 12;
    public static final int GET_SHARE_IMG = 13;
    public static final int GET_SHARE_INFO = 14;
    /**
     * Static, so every instance shares it. While it is true, goShare ignores its arguments and
     * shares the four zy_page_share_ fields instead.
     */
    public static boolean isNeedDynamicUpdateShareInfo = false;//详情页共享标识
    /**
     * Both are set from outside before a picked file is handled. handlerResultData uses
     * currentClickImg as the class (and, in iframes, the element id) of the preview box injected
     * by loadFormJs, and currentClickTag as the fileMap key.
     */
    public String currentClickImg;//当前点击img标签值
    public String currentClickTag;//当前点击tag标签值
    /**
     * The last URL passed to updateShareData. showShareBtn parses it again, so share parameters in
     * the URL win over values that came from the bridge call.
     */
    public String currentUrl = "";//分享页当前的地址
    /**
     * handlerResultData adds one path per form field tag, and a second pick for the same tag
     * replaces the earlier path. uploadFormData posts every entry as a File.
     */
    private Map<String, String> fileMap;//key是标签值，value是图片路径

    /**
     * The file the camera was told to write in takePic. onActivityResultAboveL uses this path when
     * a successful camera result comes back without an Intent.
     */
    private String imgPath;

    //Url
    private String actionUrl;

    //VideoView
    private RelativeLayout frameLayout;
    /**
     * The fullscreen view from onShowCustomView while it replaces the WebView inside frameLayout.
     * A non-null value is what makes inCustomView return true.
     */
    private View myView;
    /**
     * Callback received with the fullscreen view. hideCustomView calls it so that WebView leaves
     * its fullscreen state.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;

    //Other
    private Context mContext;
    private Activity mActivity;
    private BaseSimpleFragment mFragment;
    private BridgeWebView mWebView;
    private HogeActionBar actionBar;
    /**
     * Set in the constructor. It is true when the showWebTitle config value is "0", which is also
     * the default. onReceivedTitle only copies page titles into the action bar while it is true.
     */
    private boolean showWebTitle;//页面title是否随网页title而变化
    /**
     * Module sign used to build Go2Util targets and passed to the pay helpers. The login and
     * user-center paths replace an empty value with the literal "sign".
     */
    private String sign;
    private Handler handler;
    /**
     * showShareBtn sets this to false once the page asks for a share button.
     */
    public boolean hideShare = true;
    /**
     * The clearHistory bridge call sets this and isClearHistory exposes it. Only the public setter
     * can reset it.
     */
    private boolean clearHistory = false;
    /**
     * False while the current URL carries any hgWebShare parameter. goShare ANDs it with its
     * button flag to form the hide_share extra.
     */
    private boolean hideShareByUrl = true;//判断是否有分享参数

    //share
    public String page_share_title, page_share_content, page_share_imgurl, page_share_content_url;//外层详情页
    /**
     * The share values in use. showShareBtn and updateShareData set them, and a later non-empty
     * value overwrites an earlier one. getShareDataJs asks the page for them only while at least
     * one is empty.
     */
    public String share_title, share_content, share_imgurl, share_content_url;//内页
    /**
     * These replace goShare's arguments whenever isNeedDynamicUpdateShareInfo is true.
     */
    public String zy_page_share_title, zy_page_share_content, zy_page_share_imgurl, zy_page_share_content_url;

    /**
     * Kept as a field so the finally block in handlerResultData can close the cursor opened on the
     * pre-KitKat path.
     */
    private Cursor cursor;
    /**
     * Union pay helper, created by reflection in the constructor with the Context. It stays null
     * if the class or its Context constructor cannot be found. Both union pay methods use it as
     * the receiver.
     */
    private Object unionpayUtil;//银联支付
    /**
     * These classes are looked up by name at run time, so this class compiles without them. Each
     * user catches the lookup failure, prints or logs it, and continues.
     */
    private static final String UNIONPAY_CLASS_NAME = "com.zenbefen.android.factory.util.pay.UnionpayUtil";
    private static final String OUTLINK_CLASS_NAME = "com.zenbefen.android.factory.OutLinkMenuActivity";
    private static final String ALIPAY_CLASS_NAME = "com.zenbefen.android.factory.util.pay.AliPayUtil";
    private static final String COMMON_PAY_CLASS_NAME = "com.zenbefen.android.factory.util.pay.CommonPayUtil";
    private SharedPreferenceService mSharedPreferenceService;

    private DataRequestUtil mDataRequestUtil;

    /**
     * Selects the path lookup in handlerResultData. KitKat and later resolve the Uri through
     * ImagePathUtil; older versions query the MediaStore DATA column.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Pending single-Uri callback from the legacy openFileChooser overloads.
     * handlResuleDataBySystem gives it one result and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser. onActivityResultAboveL answers it once
     * and then clears it.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ProgressBar progressBar;
    /**
     * True when the WebView sits in the left menu fragment. onReceivedTitle then leaves the action
     * bar title unchanged.
     */
    private boolean isMenuFramLeftWebFragment;

    /**
     * Must be set through setPermissionCallBack before onShowFileChooser fires, because
     * openFileChooserOfSystem5 calls it directly.
     */
    private IWebViewPermission webViewPermission;
    /**
     * Created in registerHandler. The lifecycle methods and EmbedVideoPlayerHandler skip it while
     * it is null.
     */
    private WebVideoUtil mWebVideoUtil;
    /**
     * Same config key as removeInputfileEvent, read into a separate field for the Lollipop chooser
     * path.
     */
    private String mRemoveInputfileEvent;

    /**
     * Stores the collaborators and reads configuration. progressBar must not be null because its
     * drawable is replaced here. The union pay helper is built once here so later union pay calls
     * can reuse it.
     */
    public WebViewUtil(Context mContext, Activity mActivity, BaseSimpleFragment mFragment, String sign,
                       BridgeWebView mWebView, Handler handler, ProgressBar progressBar, HogeActionBar actionBar, boolean isMenuFramLeftWebFragment) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.sign = sign;
        this.mWebView = mWebView;
        this.handler = handler;
        this.mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        fileMap = new HashMap<String, String>();
        // If the pay module is missing, the constructor only prints a stack trace and unionpayUtil
        // stays null.
        try {
            Class<?> c = Class.forName(UNIONPAY_CLASS_NAME);
            Constructor<?> ctor = c.getConstructor(new Class[]{Context.class});
            unionpayUtil = ctor.newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);

        this.progressBar = progressBar;
        this.actionBar = actionBar;
        this.isMenuFramLeftWebFragment = isMenuFramLeftWebFragment;
        // The ClipDrawable shows a left-anchored slice of the colorScheme color sized by the bar's
        // level, so the progress bar fills in the app color. White is used when the config has no
        // color.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(
                ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff")), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        // Example: with no showWebTitle entry, the default "0" makes showWebTitle true, so page
        // titles are shown.
        showWebTitle = "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "showWebTitle", "0"));
        this.progressBar.setProgressDrawable(clipDrawable);
        // Both fields default to "1". With that default, loadFormJs injects nothing, while the
        // choosers, which stop only on "0", still open.
        removeInputfileEvent = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "removeInputfileEvent", "1");
        mRemoveInputfileEvent = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "removeInputfileEvent", "1");
    }

    /**
     * Reports whether the page has asked, through the clearHistory bridge call, for the WebView
     * history to be cleared.
     */
    public boolean isClearHistory() {
        return clearHistory;
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    /**
     * Required before the Lollipop file chooser runs; openFileChooserOfSystem5 asks it for camera
     * and audio permissions.
     */
    public void setPermissionCallBack(IWebViewPermission webViewPermission) {
        this.webViewPermission = webViewPermission;
    }


    /**
     * Call this once the WebView is set up. Each string is the name the page passes to the bridge.
     * The handler objects read this instance's fields at the moment they are invoked, not when
     * they are registered.
     */
    public void registerHandler() {

        // Bridge messages sent without a handler name arrive here and are dropped without a reply.
        mWebView.setDefaultHandler(new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        //获取登陆信息
        mWebView.registerHandler("getUserInfo", new UserInfoHandler());
        //获取系统信息
        mWebView.registerHandler("getSystemInfo", new SystemInfoHandler());
        //跳转内链
        mWebView.registerHandler("linkTo", new GoToLinkHandler());
        //WebView登录
        mWebView.registerHandler("goLogin", new GoLoginHandler());
        //拨打电话
        mWebView.registerHandler("makeCall", new MakeTelephoneHandler());
        //获取地理位置
        mWebView.registerHandler("getLocation", new GetLocationHandler());
        //发送邮件
        mWebView.registerHandler("sendMail", new SendMailHandler());
        //发送短信
        mWebView.registerHandler("sendSMS", new SendSMSHandler());
        //进入个人中心
        mWebView.registerHandler("goUcenter", new GoUCenterHandler());
        //返回上一页
        mWebView.registerHandler("goBack", new GoBackHandler());
        //返回首页
        mWebView.registerHandler("goRoot", new GoRootHandler());
        //支付宝支付
        mWebView.registerHandler("appALiPay", new AppALiPayHandler());
        //银联支付
        mWebView.registerHandler("appUnionPay", new AppUnionHandler());
        //进入地图显示
        mWebView.registerHandler("goMap", new GoMapHandler());
        //分享内容
        mWebView.registerHandler("shareTo", new GoShareHandler());
        //打开Android App
        mWebView.registerHandler("openApp", new OpenAppHandler());
        //显示/隐藏顶部控制区域
        mWebView.registerHandler("hideTopView", new HideTopViewAction());
        //显示分享按钮
        mWebView.registerHandler("showShareBtn", new ShowShareBtnAction());
        //点击图片查看大图
        mWebView.registerHandler("clickImage", new ClickImageAction());
        //全屏播放
        mWebView.registerHandler("fullScreenPlay", new FullScreenPlayHandler());
        //通用支付
        mWebView.registerHandler("appCommonPay", new AppBCPayHandler());
        //清除历史记录
        mWebView.registerHandler("clearHistory", new ClearHistoryHandler());
        //获取请求头
        mWebView.registerHandler("getRequestHeader", new GetRequestHeaderHandler());
        //开启硬件加速
        mWebView.registerHandler("openHardwareSpeed", new OpenHardwareSpeedHandler());

        // Created here rather than in the constructor, so the lifecycle forwards and
        // embedVideoPlayer calls do nothing until registration has run.
        mWebVideoUtil = new WebVideoUtil(mActivity, mWebView);
        mWebView.registerHandler("embedVideoPlayer", new EmbedVideoPlayerHandler());
    }

    /**
     * Forwards the host's resume to the video helper; does nothing before registerHandler.
     */
    @Override
    public void onResume() {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.resume();
        }
    }

    /**
     * Forwards the host's pause to the video helper; does nothing before registerHandler.
     */
    @Override
    public void onPause() {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.pause();
        }
    }

    /**
     * Lets the video helper adjust to orientation changes with the action bar it is given.
     */
    @Override
    public void onConfigurationChanged(HogeActionBar mActionBar, Configuration newConfig) {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.onConfigurationChangedAction(mActionBar, newConfig);
        }
    }

    /**
     * Releases the video helper when the host is destroyed. The helper reference is kept.
     */
    @Override
    public void onDestroy() {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.destory();
        }
    }

    public String RecursionJson(JSONObject json, String key) {
        String value = JsonUtil.parseJsonBykey(json, key);
        try {
            if (!TextUtils.isEmpty(value) && value.startsWith("[")) {
                RecursionJson(json.getJSONObject(key), key);
            } else if (!TextUtils.isEmpty(value) && value.startsWith("{")) {
                JSONArray array = json.getJSONArray(key);
                for (int i = 0, len = array.length(); i < len; i++) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return key;
    }


    /**
     * 给userAgent添加标识
     */
    public String getUserAgentString() {
        // Builds the string but does not apply it; the caller must set it on the WebView settings.
        // Example: a base agent "UA", app name "App" and version "2.1" give "UA App 2.1 (m2oapp
        // 1.0.0)".
        return mWebView.getSettings().getUserAgentString() + " " + Util.getAppName() + " " + Util.getVersionName(mContext) + " (m2oapp 1.0.0)";
    }


    /**
     * 设置WebView字体大小
     *
     * @param data
     */
    public void setWebViewFont(Intent data) {
        // Expects a bundle under "extra" holding an int "textsize". 1 maps to smaller, 2 to normal
        // and 3 to larger text. Any other value, including a missing key (read as 0), gives
        // normal.
        Bundle b = data.getBundleExtra("extra");
        int size = b.getInt("textsize");
        switch (size) {
            case 1:
                mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;

            case 2:
                mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;

            case 3:
                mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;

            default:
                mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
    }

    /**
     * 美团网页版去掉头部和底部
     */
    public void loadMeituanJs() {
        // The injected function hides the first header and footer elements, several optional
        // blocks found by id or class, and every flex1 button whose gaevent attribute is
        // "imt/home". It also replaces the document title text with a fixed string.
        loadUrl("javascript:(function(){ " +
                "var header = document.getElementsByTagName('header')[0];" +
                "var footer = document.getElementsByTagName('footer')[0];" +
                "header.style.display = 'none';" +
                "footer.style.display = 'none';" +
                "var title = document.getElementsByTagName('title')[0];" +
                "if(title){title.textContent='电影票'}" +
                "var pop = document.getElementById('pop');" +
                "if(pop){pop.style.display = 'none';}" +
                "var agreement = document.getElementsByClassName('agreement')[0];" +
                "if(agreement){agreement.style.display = 'none';}" +
                "var campaign = document.getElementsByClassName('campaign-tip')[0];" +
                "if(campaign){campaign.style.display = 'none';}" +
                "var deal = document.getElementById('deal-feedback');" +
                "if(deal){deal.style.display = 'none';}" +
                "var recommand = document.getElementById('recommand');" +
                "if(recommand){recommand.style.display = 'none';}" +
                "var changebuy = document.getElementsByClassName('change-buy')[0];" +
                "var appdown = document.getElementsByClassName('p-appdown-3')[0];" +
                "var flexbtn = document.getElementsByClassName('flex1');" +
                "if( changebuy ){changebuy.style.display = 'none';}" +
                "if( appdown ){appdown.style.display = 'none';}" +
                "if( flexbtn ){" +
                "for(i=0;i<flexbtn.length;i++){" +
                "if( flexbtn[i].getAttribute(\"gaevent\") == \"imt/home\" ){flexbtn[i].style.display = 'none';}" +
                "}" +
                "}" +
                "})()");
    }

    public void loadMeituanJsOfCs_Header() {
        // Posted 200 ms later on the host handler, so the script runs after the current call
        // returns and on that handler's thread. It hides only the first cs-header element.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:(function(){" +
                        "var csheader = document.getElementsByClassName('cs-header')[0];" +
                        "if(csheader){csheader.style.display = 'none';}" +
                        "})()");
            }
        }, 200);
    }

    public void removeMeituanTextJs() {
        // Same pattern with a 100 ms delay; it only resets the document title text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:(function(){" +
                        "var title = document.getElementsByTagName('title')[0];" +
                        "if(title){title.textContent='电影票'}" +
                        "})()");
            }
        }, 100);
    }


    /**
     * Read in the constructor. A value of "1" disables the form injection in loadFormJs. A value
     * of "0" makes the two legacy choosers return without storing or answering their callback.
     */
    private String removeInputfileEvent;

    /**
     * 注入tag为file的input类型标签，为用户上传做校验和帮助
     */
    public void loadFormJs() {
        if ("1".equals(removeInputfileEvent)) {
            return;
        }
        // The script needs jQuery on the page. After 2000 ms it walks the forms in every iframe:
        // each file input calls window.android.chooseFile(name, i + '_img') on click and gets a
        // hidden preview box after it, and each submit becomes a button calling
        // window.android.uploadFormFile(action). Right away it applies the same changes in the top
        // document using jQuery indexes, so the first file input there is named "0_img".
        loadUrl("javascript:(function(){ " +
                "var MC = $('body'), f =MC.find('form');" +
                "setTimeout(function(){" +
                //如果html5页面中有iframe，程序优先注入iframe

                "var wid = document.getElementsByTagName('iframe');" +
                "for(k=0 ; k<wid.length ; k++){" +

                "var form = wid[k].contentWindow.document.getElementsByTagName('form');" +
                "for(a=0 ; a<form.length ; a++){" +

                "var action = form[a].action;" +
                "for ( i=0; i<form[a].length; i++){" +

                "if (form[a][i].type=='file') {" +
                "var name = form[a][i].name;var img_name = i + '_img';" +
                "form[a][i].onclick = function(){" +
                "window.android.chooseFile( name, img_name );" +
                "};" +
                "var ss = '<div id=\"box_'+ img_name +'\" class=\"'+ img_name +'\" onclick=\"window.android.deleteImg()\" style=\"display:none;width:25vw;height:25vw;position:relative;margin:15px 15px 15px 0px;\"><div class=\"display:block;width:25vw;height:25vw;position:absolute;top:0;left:0;background:rgba(244,174,164,0.6);\">轻触删除</div><img id=\"'+ img_name +'\" style=\"width:25vw;height:25vw;\" /></div>';" +
                "var newNode = document.createElement('div');" +
                "newNode.innerHTML = ss;" +
                "form[a].insertBefore( newNode , form[a][i].nextSibling );" +
                "}" +
                "if (form[a][i].type=='submit') {" +
                "form[a][i].type = 'button';" +
                "form[a][i].onclick = function(){" +
                "window.android.uploadFormFile( action );" +
                "};" +
                "}" +

                "}" +

                "}" +

                "}" +
                "},'2000');" +
                //如果webview中没有iframe，程序会执行当前标签下的注入
                "if(f){" +
                "var type_f = MC.find(\"input[type='file']\");" +
                "if( type_f.length > 0 ){" +
                " var type_s = MC.find(\"[type='submit']\");" +
                " if(type_s){" +
                "     var ac = f.attr('action'); \t" +
                "type_s.attr('type','button');" +
                "     type_s.attr('onclick','window.android.uploadFormFile(\"'+ac+'\")');" +
                " }" +
                " type_f.map(function( k , v ){" +
                "var name = $(this).attr('name');var img_name = k + '_img';" +
                "var ss = '<div class=\"'+ img_name +'\" onclick=\"window.android.deleteImg()\" style=\"display:none;width:25vw;height:25vw;position:relative;margin:15px 15px 15px 0px;\"><div class=\"display:block;width:25vw;height:25vw;position:absolute;top:0;left:0;background:rgba(244,174,164,0.6);\">轻触删除</div><img style=\"width:25vw;height:25vw;\" /></div>';" +
                "$(this).after( ss );" +
                "$(this).attr(\"onclick\" , \"window.android.chooseFile('\"+ name +\"', '\"+ img_name +\"')\"); " +
                "}) " +
                "} " +
                "}" +
                "})()");
    }

    /**
     * 根据内容是否包含视频切换WebView的硬件加速
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void loadVideoJs(String data) {

        // Any occurrence of the text "video" in the raw data counts, even outside a tag. Otherwise
        // an embed, object or video element found by Jsoup counts. A parse failure leaves hasVideo
        // false.
        boolean hasVideo = false;

        try {
            if (data.contains("video") || Jsoup.parse(data).select("embed").size() > 0 || Jsoup.parse(data).select("object").size() > 0 || Jsoup.parse(data).select("video").size() > 0)
                hasVideo = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setLayerType exists from API 11, the first level above GINGERBREAD_MR1. Content with
        // video gets a hardware layer; everything else gets a software layer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (hasVideo) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * 获取分享内容
     */
    public void getShareDataJs() {
        // Asks the page only while any of the four share fields is empty. The script takes the
        // title element's text, the location href, and the description meta content (falling back
        // to the title), then passes them to window.android.getShareData.
        if (TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_content) || TextUtils.isEmpty(share_content_url) || TextUtils.isEmpty(share_imgurl)) {
            loadUrl("javascript:(function(){ " +
                    "var share_title = (document.getElementsByTagName('title'))[0].innerText;" +
                    "var share_url = document.location.href;" +
                    "var meta = document.getElementsByTagName('meta'),share_content;" +
                    "for(i=0;i<meta.length;i++){" +
                    "if( meta[i].name==\"description\"){" +
                    "share_content = meta[i].content;" +
                    "\t}" +
                    "if( !share_content ){share_content = share_title;}" +
                    "}" +
                    "window.android.getShareData(share_title,share_url,share_content);" +
                    "})()");
        }
    }


    /**
     * 打开系统文件选择（图片）
     *
     * @param uploadMsg
     */
    private void openFileChooserOfSystem(final ValueCallback<Uri> uploadMsg) {
        // With the config value "0" this returns without storing or answering uploadMsg.
        if ("0".equals(removeInputfileEvent)) {
            return;
        }
        // Stored for handlResuleDataBySystem, which answers it when the image picker returns under
        // FILECHOOSER_RESULTCODE_SYSTEM.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_SYSTEM);
    }


    /**
     * 打开系统文件选择（任意类型）
     *
     * @param uploadMsg
     */
    private void openFileChooserOfSystem3(final ValueCallback<Uri> uploadMsg) {
        if ("0".equals(removeInputfileEvent)) {
            return;
        }

        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Accepts any MIME type, unlike openFileChooserOfSystem, which limits the picker to
        // images.
        i.setType("*/*");
        mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE_SYSTEM);
    }


    /**
     * 获取表单值
     *
     * @param url
     */
    public void getFormValue(String url) {
        // A null or empty URL is only logged, and actionUrl keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            Util.log("web", "反馈表单链接为空！");
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;

        }

        // Saved for uploadFormData, which runs later once the page returns the serialized form.
        // getFormValue therefore has to run before the upload.
        this.actionUrl = url;

        // Needs jQuery and a window.android interface on the page. serialize() yields a query
        // string such as "a=1&b=2" covering every form on the page.
        loadUrl("javascript:(function(){" +
                "window.android.getSerializValue($('form').serialize())" +
                "})()");
    }

    /**
     * 上传表单数据
     *
     * @param formResult
     */
    public void uploadFormData(String formResult) {
        String url = actionUrl + "?" + formResult;

        HashMap<String, Object> files = new HashMap<String, Object>();
        // Each stored path becomes a File posted under the tag of the form field it was picked
        // for.
        for (String str : fileMap.keySet()) {
            files.put(str, new File(fileMap.get(str)));
        }
        // Modal progress dialog; both response listeners dismiss it.
        final ProgressDialog mDialog = MMProgress.showProgressDlg(mContext, null, "正在提交数据，请稍候...", true, false, null);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String resultData) {
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }

                // A valid response is run as page script after its script tags are removed. A
                // reply containing feedback_id also sends SHOW_DATA to the host handler.
                if (ValidateHelper.isHogeValidData(mContext, resultData)) {
                    resultData = resultData.replace("<script>", "").replace("</script>", "");
                    loadUrl("javascript:(function(){" + resultData + "})()");

                    //反馈成功自动关闭反馈界面
                    if (resultData.contains("feedback_id")) {
                        handler.sendEmptyMessage(SHOW_DATA);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String resultData) {
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                // When offline, the toast shows the no_connection string. When online, it shows
                // the error text, and an empty error shows nothing.
                if (!Util.isConnected()) {
                    Message msg = new Message();
                    msg.what = SHOW_TOAST;
                    msg.obj = mContext.getString(R.string.no_connection);
                    handler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(resultData)) {
                        Message msg = new Message();
                        msg.what = SHOW_TOAST;
                        msg.obj = resultData;
                        handler.sendMessage(msg);
                    }
                }
            }
        }, files);
    }

    /**
     * 处理拍照调用系统相机结果数据
     *
     * @param data
     */
    public void handlerResultData(Intent data) {
        // Handles a picked image for the injected form. It resolves a local path, records it in
        // fileMap under currentClickTag, shrinks the image and pushes it as a PNG data URI into
        // the preview box named by currentClickImg. A null Intent or null data Uri does nothing.
        ContentResolver resolver = mContext.getContentResolver();
        if (data != null) {
            if (data.getData() != null) {
                try {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    String img_path = null;
                    if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                        img_path = data.getData().toString().split("///")[1];
                        fileMap.put(currentClickTag, img_path);
                    } else {
                        if (mIsKitKat) {
                            img_path = ImagePathUtil.getPath(mContext, originalUri);
                            fileMap.put(currentClickTag, img_path);
                        } else {
                            // Before KitKat, a content Uri is resolved through the MediaStore DATA
                            // column of the first row the query returns.
                            cursor = resolver.query(originalUri, proj, null, null, null);
                            cursor.moveToFirst();
                            img_path = cursor.getString(cursor.getColumnIndex(proj[0]));
                            fileMap.put(currentClickTag, img_path);
                        }
                    }
                    // 最后根据地址路径获取图片
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // When getSmallBitmap returns null, a video thumbnail is tried. If that is
                    // null too, compress throws, the catch skips the preview, and the path already
                    // stored in fileMap stays.
                    Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(img_path);
                    if (bitmap == null) {
                        //如果上传文件是视频，获取视频的缩略图
                        bitmap = ThumbnailUtils.createVideoThumbnail(img_path, 2);
                    }
                    // The quality argument has no effect for the lossless PNG format; the whole
                    // image is encoded in memory before it is converted to Base64.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    byte[] byteArray = baos.toByteArray();
                    String base64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
                    // Sets the src of the img inside every element whose class is currentClickImg
                    // and shows those elements. In each iframe it does the same by element id, and
                    // reveals the box whose id is 'box_' plus that name.
                    loadUrl("javascript:(function(){ "

                            + " var img_name = '" + currentClickImg + "'; $('.'+img_name).find('img').attr('src', 'data:image/png;base64," + base64 + "'); $('.'+img_name).show();"

                            + "var wid = document.getElementsByTagName('iframe');"
                            + "if(wid.length){"
                            + "for(k=0 ; k<wid.length ; k++){"
                            + "wid[k].contentWindow.document.getElementById(img_name).src='data:image/png;base64," + base64 + "';"
                            + "wid[k].contentWindow.document.getElementById('box_' + img_name).style.display='block';"
                            + "}"
                            + "}"

                            + "})()");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the cursor field on every path, including when an exception was
                    // thrown.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }


    /**
     * 银联支付
     *
     * @param url
     */
    public void unionPayInvoke(String url) {
        // Calls goUnionpay(url) on the helper built in the constructor. Each listed reflection
        // failure is printed and ends the call.
        try {
            Class<?> c = Class.forName(UNIONPAY_CLASS_NAME);
            Method method;
            method = c.getMethod("goUnionpay", new Class[]{String.class});
            method.invoke(unionpayUtil, new Object[]{url});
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
     * 银联支付回调
     */
    public void handlerPayInvoke(Intent data) {
        // Passes the union pay result Intent to handleUnionpayBack with null for the
        // OrderPayCallBack parameter.
        try {
            Class<?> c = Class.forName(UNIONPAY_CLASS_NAME);
            Method method;
            method = c.getMethod("handleUnionpayBack",
                    new Class[]{Intent.class, OrderPayCallBack.class});
            method.invoke(unionpayUtil, new Object[]{data, null});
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
     * 支付宝支付
     *
     * @param orderInfo
     */
    public void aliPayInvoke(String orderInfo) {
        // Builds a new pay helper for each call with the Activity, then calls
        // getAlipayOrderFromNet(orderInfo, sign, request util, callback). The callback opens the
        // URL stored in shared preferences under successUrl, errorUrl or cancelUrl; a stored URL
        // that is empty opens nothing.
        Method aliPayReq;
        try {
            Class<?> c = Class.forName(ALIPAY_CLASS_NAME);
            Constructor<?> ctor = c.getConstructor(new Class[]{android.app.Activity.class});
            Object alipayObject = ctor.newInstance(mActivity);
            aliPayReq = c.getMethod("getAlipayOrderFromNet", new Class[]{String.class,
                            String.class, DataRequestUtil.class, OrderPayCallBack.class}
            );
            aliPayReq.invoke(alipayObject, new Object[]{orderInfo, sign, mDataRequestUtil, new OrderPayCallBack() {

                @Override
                public void paySuccessListener() {
                    String url = mSharedPreferenceService.get("successUrl", "");
                    goPayCallBack(url);
                }

                @Override
                public void payFailListener() {
                    String url = mSharedPreferenceService.get("errorUrl", "");
                    goPayCallBack(url);
                }

                @Override
                public void payCancleListener() {
                    String url = mSharedPreferenceService.get("cancelUrl", "");
                    goPayCallBack(url);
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
     * 支付宝和微信支付
     *
     * @param orderInfo
     */
    public void bcAliPayInvoke(final String orderInfo) {
        // Reads channel and orderNumber from the JSON; the name and price values it also reads are
        // discarded. If the JSON cannot be parsed, channel stays empty and neither branch runs.
        String channel = "";
        String orderNumber = "";
        try {
            JSONObject json = new JSONObject(orderInfo);
            channel = JsonUtil.parseJsonBykey(json, "channel");
            JsonUtil.parseJsonBykey(json, "name");
            JsonUtil.parseJsonBykey(json, "price");
            orderNumber = JsonUtil.parseJsonBykey(json, "orderNumber");
            JsonUtil.parseJsonBykey(json, "name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("alipay".equals(channel)) {
            invoke("goAlipay", new Class<?>[]{String.class, String.class, OrderPayCallBack.class},
                    orderNumber, "alipay", new OrderPayCallBack() {
                        @Override
                        public void paySuccessListener() {
                            CustomToast.showToast(mActivity, "支付成功", 102);
                            try {
                                JSONObject json = new JSONObject(orderInfo);
                                String cbUrl = JsonUtil.parseJsonBykey(json, "success");
                                goPayCallBack(cbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payFailListener() {
                            CustomToast.showToast(mActivity, "支付失败", 101);
                            try {
                                JSONObject json = new JSONObject(orderInfo);
                                String cbUrl = JsonUtil.parseJsonBykey(json, "error");
                                goPayCallBack(cbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payCancleListener() {
                            CustomToast.showToast(mActivity, "取消支付", 100);
                            try {
                                JSONObject json = new JSONObject(orderInfo);
                                String cbUrl = JsonUtil.parseJsonBykey(json, "error");
                                goPayCallBack(cbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if ("weixin".equals(channel)) {
            // Same flow through goWeiXinPay with the "weixin" channel string. Any channel other
            // than alipay or weixin does nothing.
            invoke("goWeiXinPay", new Class<?>[]{String.class, String.class, OrderPayCallBack.class},
                    orderNumber, "weixin", new OrderPayCallBack() {
                        @Override
                        public void paySuccessListener() {
                            CustomToast.showToast(mActivity, "支付成功", 102);
                            try {
                                JSONObject json = new JSONObject(orderInfo);
                                String cbUrl = JsonUtil.parseJsonBykey(json, "success");
                                goPayCallBack(cbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payFailListener() {
                            CustomToast.showToast(mActivity, "支付失败", 101);
                            try {
                                JSONObject json = new JSONObject(orderInfo);
                                String cbUrl = JsonUtil.parseJsonBykey(json, "error");
                                goPayCallBack(cbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payCancleListener() {
                            CustomToast.showToast(mActivity, "取消支付", 100);
                            try {
                                JSONObject json = new JSONObject(orderInfo);
                                String cbUrl = JsonUtil.parseJsonBykey(json, "error");
                                goPayCallBack(cbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 前往某个界面
     *
     * @param url
     */
    private void goPayCallBack(String url) {
        // Opens the OutLink module of this sign with the URL. An empty or null URL opens nothing.
        if (!Util.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Go2Util.goTo(mContext, Go2Util.join(sign, "OutLink", null), null, null, bundle);
        }
    }

    /**
     * 是否显示头部
     */
    public void hideTopView(boolean hide) {
        // true makes the action bar visible and false hides it. HideTopViewAction passes true when
        // isShow is "1".
        Util.setVisibility(actionBar, hide ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示分享按钮
     *
     * @param title
     * @param content
     * @param content_url
     * @param imgUrl
     */
    public void showShareBtn(String title, String content, String content_url, String imgUrl) {
        // An empty argument keeps the earlier value for that field. The current URL's hgWebShare
        // parameters are then applied on top of the result.
        hideShare = false;
        share_title = TextUtils.isEmpty(title) ? share_title : title;
        share_content = TextUtils.isEmpty(content) ? share_content : content;
        share_content_url = TextUtils.isEmpty(content_url) ? share_content_url : content_url;
        share_imgurl = TextUtils.isEmpty(imgUrl) ? share_imgurl : imgUrl;
        updateShareData(currentUrl);
    }


    /**
     * 分享url参数合理性校验及改变分享信息
     *
     * @param url
     */
    public void updateShareData(String url) {
        // Stores the URL, then takes share values from its hgWebShareTitle, hgWebShareBrief,
        // hgWebShareImgUrl and hgWebShareContentUrl parameters. A parameter that is present but
        // empty leaves its field unchanged.
        currentUrl = url;
        if (currentUrl.contains("hgWebShareTitle=") || currentUrl.contains("hgWebShareBrief=")
                || currentUrl.contains("hgWebShareImgUrl=") || currentUrl.contains("hgWebShareContentUrl=")) {
            hideShareByUrl = false;
            url += "&";
            Matcher mc = Pattern.compile("hgWebShareTitle=(.*?)&").matcher(url);
            if (mc.find() && !TextUtils.isEmpty(mc.group(1))) {
                share_title = mc.group(1);
            }

            Matcher mc2 = Pattern.compile("hgWebShareBrief=(.*?)&").matcher(url);
            if (mc2.find() && !TextUtils.isEmpty(mc2.group(1))) {
                share_content = mc2.group(1);
            }

            Matcher mc3 = Pattern.compile("hgWebShareImgUrl=(.*?)&").matcher(url);
            if (mc3.find() && !TextUtils.isEmpty(mc3.group(1))) {
                share_imgurl = mc3.group(1);
            }

            Matcher mc4 = Pattern.compile("hgWebShareContentUrl=(.*?)&").matcher(url);
            if (mc4.find() && !TextUtils.isEmpty(mc4.group(1))) {
                share_content_url = mc4.group(1);
            }
        } else {
            // Without share parameters, hide_share in goShare depends only on the button flag.
            hideShareByUrl = true;
        }
    }


    /**
     * 分享到...
     */
    public void goShare(String title, String content, String content_url, String imgUrl, boolean _shareButton) {
        // The dynamic flag replaces all four arguments, even when the zy_ fields are null.
        if (isNeedDynamicUpdateShareInfo) {
            title = zy_page_share_title;
            content = zy_page_share_content;
            imgUrl = zy_page_share_imgurl;
            content_url = zy_page_share_content_url;
        }
        Intent intent = new Intent();
        // The share screen class is resolved by name. Its result comes back under
        // CHANGESIZE_RESULTCODE through the fragment.
        Class<?> clas = ReflectUtil.getClass(OUTLINK_CLASS_NAME);
        intent.setClass(mContext, clas);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("pic_url", imgUrl);
        intent.putExtra("content_url", content_url);
        // Plain AND of two booleans. GoShareHandler passes false, so a share it starts always gets
        // hide_share false.
        intent.putExtra("hide_share", hideShareByUrl & _shareButton);
        mFragment.startActivityForResultByChild(intent, CHANGESIZE_RESULTCODE);
    }

    /**
     * 打开图片
     *
     * @param imgurl
     */
    public void openImage(String imgurl) {
        // Opens the ImageViewer module of this sign with the image URL in the "url" extra.
        Bundle bundle = new Bundle();
        bundle.putString("url", imgurl);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
    }

    /**
     * Every injected script and reload goes through here, so the headers from
     * Util.getRequestHeader are attached to each load, including javascript: URLs.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url, Util.getRequestHeader(mContext));
    }

    /**
     * 反射调用通用支付方法
     *
     * @param method 方法名
     * @param params 方法参数类型
     * @param values 参数值
     */
    public Object invoke(String method,
                         Class<?>[] params, Object... values) {
        // Gets the common pay singleton through its static getInstance(Activity), then calls the
        // named method with the given parameter types and values. Any failure is logged by its
        // message only, and the method returns null on every path.
        try {
            Class<?> c = Class.forName(COMMON_PAY_CLASS_NAME);
            Method method1 = c.getMethod("getInstance", new Class<?>[]{Activity.class});
            Object payObj = method1.invoke(null, mActivity);
            Method method2 = c.getMethod(method, params);
            method2.invoke(payObj, values);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    /**
     * 隐藏视频全屏
     */
    public void hideCustomView() {
        // Puts the WebView back into frameLayout in place of the fullscreen view, then tells
        // WebView the custom view is gone. setLayout must have supplied frameLayout.
        if (myView == null && frameLayout == null) {
            return;
        }
        frameLayout.removeAllViews();
        myView = null;
        frameLayout.addView(mWebView);
        myCallBack.onCustomViewHidden();
    }

    /**
     * 视频全屏参数设置
     *
     * @param view
     * @param callback
     */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second fullscreen request while one is already showing is refused at once through its
        // own callback. setLayout must have been called before the first request.
        if (myView != null && frameLayout != null) {
            callback.onCustomViewHidden();
            return;
        }
        frameLayout.removeView(mWebView);
        frameLayout.addView(view);
        myView = view;
        // Gives the fullscreen video a black background.
        myView.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
        myCallBack = callback;
    }

    /**
     * 视频全屏支持
     *
     * @param frameLayout
     */
    public void setLayout(RelativeLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * True from showCustomView until hideCustomView, which lets the host decide whether the back
     * key should leave fullscreen first.
     */
    public boolean inCustomView() {
        return (myView != null);
    }

    /**
     * The WebChromeClient the host attaches. It passes fullscreen video, alerts, progress, titles,
     * geolocation prompts and file choosers to the outer instance.
     */
    public class GeoClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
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
         * Asks the user each time an origin requests location. The choice is passed with retain
         * set to false, so WebView does not remember it and asks again on the next request.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(mActivity).setTitle("提示：").setMessage(origin + " 请求获取你的位置")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Shows the page's alert in a dialog that cannot be cancelled and returns true. The page
         * stays blocked until the button calls result.confirm().
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            super.onJsAlert(view, url, message, result);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("提示：").setMessage(message)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown on every progress update and hidden once progress reaches 100.
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the action bar title only when showWebTitle is on and the view
            // is not the left menu fragment. Empty titles are skipped.
            if (showWebTitle && !TextUtils.isEmpty(title) && !isMenuFramLeftWebFragment) {
                actionBar.setTitle(title);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserOfSystem(uploadMsg);
        }


        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            openFileChooserOfSystem3(uploadMsg);
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserOfSystem(uploadMsg);
        }

        /**
         * Used on Lollipop and later. Returning true tells WebView that filePathCallback will be
         * answered, either through a picker result or through cancelCallback.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            openFileChooserOfSystem5(filePathCallback, acceptTypes);
            return true;
        }

    }


    /**
     * webview下载监听，交给系统打开下载链接
     */
    public class MyDownLoadListener implements DownloadListener {

        /**
         * Passes the download URL to any app that can view it. Failures, such as no app matching
         * the Uri, are ignored without notice.
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                // Handle uri no matter the scheme is file or http.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replies with the same headers loadUrl sends, as a JSON object.
     */
    class GetRequestHeaderHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            function.onCallBack(JsonUtil.map2json(Util.getRequestHeader(mContext)));
        }
    }

    /**
     * Forces a hardware layer on API 11 and later. No reply is sent.
     */
    class OpenHardwareSpeedHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mWebView != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * Expects playURL and playTitle, and opens the VideoPlayer module of the "video" sign with
     * them as url and title.
     */
    class FullScreenPlayHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String url = JsonUtil.parseJsonBykey(json, "playURL");
                String title_video = JsonUtil.parseJsonBykey(json, "playTitle");
                Bundle bd = new Bundle();
                bd.putString("url", url);
                bd.putString("title", title_video);
                Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a "url" key and opens that image in the image viewer.
     */
    class ClickImageAction implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String imgurl = JsonUtil.parseJsonBykey(json, "url");
                openImage(imgurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the bridge keys title, contentURL, brief and imageLink onto showShareBtn. Values that
     * come back empty keep the earlier share fields.
     */
    class ShowShareBtnAction implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String title = JsonUtil.parseJsonBykey(json, "title");
                String share_content_url = JsonUtil.parseJsonBykey(json, "contentURL");
                String share_content = JsonUtil.parseJsonBykey(json, "brief");
                String share_imgurl = JsonUtil.parseJsonBykey(json, "imageLink");
                showShareBtn(title, share_content, share_content_url, share_imgurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isShow "1" shows the action bar; any other value, or a missing key, hides it.
     */
    class HideTopViewAction implements BridgeHandler {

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
     * Replies "true" or "false" according to whether the package is installed, after launching it
     * with mainActivity and params when it is. If the app is reported installed but the package
     * name is empty, the handler returns before replying.
     */
    class OpenAppHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject json = new JSONObject(data);
                String packName = JsonUtil.parseJsonBykey(json, "packageName");
                String activityName = JsonUtil.parseJsonBykey(json, "mainActivity");
                String params = JsonUtil.parseJsonBykey(json, "params");
                boolean appInstallState = Util.getAppState(packName, mContext);
                if (appInstallState) {
                    if (TextUtils.isEmpty(packName)) {
                        return;
                    }
                    Util.openApp(mContext, packName, activityName, params);
                }
                function.onCallBack(appInstallState + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shares only when title and contentURL are both non-empty; brief and imageLink may be empty.
     * Empty or unparseable data is ignored.
     */
    class GoShareHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                String title = JsonUtil.parseJsonBykey(json, "title");
                String content_url = JsonUtil.parseJsonBykey(json, "contentURL");
                String content = JsonUtil.parseJsonBykey(json, "brief");
                String imgUrl = JsonUtil.parseJsonBykey(json, "imageLink");
                if (!Util.isEmpty(title) && !Util.isEmpty(content_url)) {
                    goShare(title, content, content_url, imgUrl, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes name, address, lat and lng as strings to the DiscountDetailMap module of this sign.
     * No reply is sent.
     */
    class GoMapHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                String name = JsonUtil.parseJsonBykey(json, "name");
                String address = JsonUtil.parseJsonBykey(json, "address");
                String lat = JsonUtil.parseJsonBykey(json, "lat");
                String lng = JsonUtil.parseJsonBykey(json, "lng");
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("address", address);
                bundle.putString("lat", lat);
                bundle.putString("lng", lng);
                Go2Util.goTo(mContext, Go2Util.join(sign, "DiscountDetailMap", null), "", "", bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Clears WebView's back history and records the request in the clearHistory flag.
     */
    class ClearHistoryHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mWebView != null) {
                setClearHistory(true);
                mWebView.clearHistory();
            }
        }
    }

    /**
     * Passes the raw JSON string to bcAliPayInvoke, which picks the channel.
     */
    class AppBCPayHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            bcAliPayInvoke(data);
        }
    }

    /**
     * Unwraps the "params" value and passes it as the order info to aliPayInvoke.
     */
    class AppALiPayHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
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
     * Unwraps the "params" value and passes it to unionPayInvoke as its url argument.
     */
    class AppUnionHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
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
     * Asks the hosting Activity to go home. An Activity that does not implement HomeEvent throws
     * ClassCastException, which is caught and printed.
     */
    class GoRootHandler implements BridgeHandler {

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
     * A logged-out user is sent to login first, and the current page reloads on success. A
     * logged-in user opens the user center directly.
     */
    class GoUCenterHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        loadUrl(mWebView.getUrl());
                    }
                });
            } else {
                Go2Util.goUserCenterActivity(mContext, Util.isEmpty(sign) ? "sign" : sign);
            }
        }
    }

    /**
     * Steps back in the WebView history first. With no history left, only a WebActivity host is
     * finished; other hosts stay open.
     */
    class GoBackHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
            if (mActivity instanceof WebActivity) {
                mActivity.finish();
            }
        }
    }

    /**
     * Opens the SMS helper for the "sms" value without a message body.
     */
    class SendSMSHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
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
     * Opens the email helper for the "mailto" address with no subject or body.
     */
    class SendMailHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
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
     * Starts a location request and replies once. On success it reads the shared Variable fields,
     * not the BDLocation argument; on failure every value is an empty string.
     */
    class GetLocationHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    Map map = new HashMap<>();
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
                    Map map = new HashMap<>();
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
     * Starts login only when no token is stored, and reloads the page on success. No reply is sent
     * in either case.
     */
    class GoLoginHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        loadUrl(mWebView.getUrl());
                    }
                });
            }
        }
    }

    /**
     * Shows a confirm dialog with the number. The supplied listener places the call through
     * PermissionUtil.Call.
     */
    class MakeTelephoneHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                String tel = JsonUtil.parseJsonBykey(json, "tel");
                new CustomDialog(mContext).show("拨打电话", tel, new String[]{"取消", "拨打"},
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PermissionUtil.Call(mActivity, tel, 0);
                            }
                        }, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the "innerLink" value as an in-app link through Go2Util.
     */
    class GoToLinkHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                String link = JsonUtil.parseJsonBykey(json, "innerLink");
                Go2Util.goTo(mContext, null, link, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replies "{}" when no token is stored. Otherwise it replies {"userInfo":{...}}, where m2ouid
     * joins the app name and user id: app "A" and id "7" give "A7".
     */
    class UserInfoHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                function.onCallBack("{}");
            } else {
                Map map = new HashMap<>();
                map.put("username", Variable.SETTING_USER_NAME);// 用户名
                map.put("picurl", Variable.SETTING_USER_AVATAR);// 头像
                map.put("userid", Variable.SETTING_USER_ID);// id
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);// token
                map.put("telephone", Variable.SETTING_USER_MOBILE);// 电话
                map.put("m2ouid", Util.getAppName() + Variable.SETTING_USER_ID);// 应用名加用户id
                String returnStr = "{\"userInfo\":" + JsonUtil.map2json(map) + "}";
                function.onCallBack(returnStr);
            }
        }
    }

    /**
     * Waits for a location fix, then replies with device info wrapped as {"deviceInfo":...}. On
     * failure the info is built with the text "get location failure" instead of coordinates. An
     * exception while building the success reply leaves the page with no reply.
     */
    class SystemInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    try {
                        String returnStr = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG) + "}";
                        function.onCallBack(returnStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    String returnStr = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, "get location failure") + "}";
                    function.onCallBack(returnStr);
                }
            });
        }
    }


    /**
     * Passes the JSON to the video helper. It is ignored when data is empty or before
     * registerHandler has created the helper.
     */
    public class EmbedVideoPlayerHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (mWebVideoUtil != null) {
                mWebVideoUtil.addVideoView(data);
            }
        }
    }


    /**
     * 获取webViewLifeCycle
     */
    public WebViewLifecycle getWebViewLifeCycle() {
        // Returns this object, since it is the lifecycle implementation.
        return this;
    }

    /**
     * -----------------用于适配5.0及以上系统-----------------------
     */
    private void openFileChooserOfSystem5(final ValueCallback<Uri[]> filePathCallback, final String[] types) {
        if ("0".equals(mRemoveInputfileEvent)) {
            return;
        }
        mUploadCallbackAboveL = filePathCallback;

        String[] permissions = com.zenbefen.android.util.rom.PermissionUtil.getCameraAudioPermission();
        webViewPermission.requestWebPermission(permissions, new IWebViewPermissionCallBack() {
            @Override
            public void callback(boolean isGrant) {
                if ((types.length == 1 && (types[0].contains("video") || types[0].contains("audio") || types[0].contains("image")))) {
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
     * Handles a FILECHOOSER result. The Lollipop callback takes priority. Otherwise the legacy
     * callback gets the data Uri, or null when the result was not OK or had no Intent.
     */
    public void handlResuleDataBySystem(int resultCode, Intent data) {
        Uri result = data != null && Activity.RESULT_OK == resultCode ? data.getData() : null;
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(resultCode, data);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Answers whichever callbacks are pending with null, which tells WebView the choice was
     * cancelled. The fields themselves are left set.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int resultCode, Intent data) {
        if (mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                results = new Uri[]{Uri.fromFile(new File(imgPath))};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{data.getData()};

            }
        }

        // Answered exactly once, then cleared, so a later result cannot reach a request that has
        // already finished.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }

    /**
     * General chooser: item 0 takes a photo, 1 records video, 2 opens an any-type picker. Any
     * other index, or cancelling the dialog, answers the pending callbacks with null.
     */
    private void showSystemDialog() {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_file),
                mContext.getResources().getStringArray(R.array.select_files_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                takePic();
                                break;
                            case 1:
                                takeVideo();
                                break;
                            case 2:
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("*/*");
                                mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_SYSTEM);
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback();
                    }
                });
    }


    /**
     * Image chooser: item 0 takes a photo with the camera and 1 opens the image picker. Other
     * indexes or cancelling answer null.
     */
    private void showSystemPicDialog() {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_file),
                mContext.getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                takePic();
                                break;
                            case 1:
                                try {
                                    Intent picIntent = new Intent();
                                    picIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    picIntent.setType("image/*");
                                    picIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mFragment.startActivityForResultByChild(picIntent, FILECHOOSER_RESULTCODE_SYSTEM);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function),
                                            Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback();
                    }
                });
    }


    /**
     * Video chooser: item 0 records video and 1 opens the video picker. Other indexes or
     * cancelling answer null.
     */
    private void showSystemVideoDialog() {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_file),
                mContext.getResources().getStringArray(R.array.select_video_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                takeVideo();
                                break;
                            case 1:
                                try {
                                    Intent picIntent = new Intent();
                                    picIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    picIntent.setType("video/*");
                                    picIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mFragment.startActivityForResultByChild(picIntent, FILECHOOSER_RESULTCODE_SYSTEM);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function),
                                            Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback();
                    }
                });
    }

    /**
     * Audio chooser: item 0 starts video capture and 1 opens an audio picker inside a system
     * chooser. Other indexes or cancelling answer null.
     */
    private void showSystemAudioDialog() {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_file),
                mContext.getResources().getStringArray(R.array.select_audio_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                takeVideo();
                                break;
                            case 1:
                                try {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_GET_CONTENT);
                                    i.setType("audio/*");
                                    mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_SYSTEM);

                                } catch (Exception e) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function),
                                            Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                cancelCallback();
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback();
                    }
                });
    }


    /**
     * The result comes back under TAKEVIDEO_RESULTCODE_SYSTEM. No output Uri is given, so the
     * capture app chooses where to save.
     */
    private void takeVideo() {
        try {
            Intent vedioIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            mFragment.startActivityForResultByChild(vedioIntent, TAKEVIDEO_RESULTCODE_SYSTEM);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Creates an empty .jpg named by the pattern yyyyMMdd_HHmmss under the app storage path, keeps
     * it in imgPath, and asks the camera to write into it.
     */
    private void takePic() {
        try {
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File fpath = new File(StorageUtils.getPath(mContext));
            if (!fpath.exists()) {
                fpath.mkdirs();
            }

            imgPath = StorageUtils.getPath(mContext) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date()) + ".jpg";


            File file = new File(imgPath);
            if (!file.exists()) {
                file.createNewFile();
            }

            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

                Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                Uri uri = Uri.fromFile(file);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            mFragment.startActivityForResultByChild(picIntent, TAKEPHOTO_RESULTCODE_SYSTEM);
        } catch (Exception e) {
            // Any failure here, such as no camera app or a file that cannot be created, shows the
            // not-supported toast from the base module's resources.
            CustomToast.showToast(mContext,
                    mContext.getString(com.zenbefen.android.factory.compbase.R.string.no_support_the_function), Toast.LENGTH_SHORT);
        }
    }
}
