/*
 * Connects the JavaScript of a news detail page in a bridge web view to native features: login,
 * sharing, comments, praise, subscription, related news, font size, speech reading, ads and
 * embedded video. A host builds the object, sets the article data and callbacks through the
 * setters, then calls registerHandler so each JavaScript name maps to an inner handler. Each
 * handler parses the JSON or plain string sent by the page, calls the business layer, a utility or
 * another screen, and answers through the CallBackFunction or by running a javascript: URL on the
 * same web view. The handlers share the article bean, the article id, the api map and the helpers
 * built in setCommomParams, so that method must run before the page calls any handler. The web
 * view lifecycle callbacks are forwarded to the video helper that registerHandler creates.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IBaiduSpeechListener;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.ILikeQuickCommentListener;
import com.zenbefen.android.factory.interfaces.WebViewLifecycle;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsSubscribeUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailBridgeUtil implements WebViewLifecycle {

    /**
     * Handler names the page calls through the bridge; the string value, not the constant name, is
     * what JavaScript uses, as with JS_goToShare whose value is "shareTo". Every name here is
     * passed to registerHandler except JS_getPraiseNum's sibling pair, which all are, and
     * JS_setFontSize is kept private because it is only used inside this class.
     */
    public static final String JS_getDiggInfo = "getDiggInfo";
    public static final String JS_digg = "digg";
    public static final String JS_commentReport = "commentReport";
    public static final String JS_commentReply = "commentReply";
    public static final String JS_moreCommentReply = "moreCommentReply";
    public static final String JS_linkTo = "linkTo";
    public static final String JS_getPraiseNum = "getPraiseNum";
    public static final String JS_getPraiseInfo = "getPraiseInfo";
    public static final String JS_newsZan = "newsZan";
    public static final String JS_getRelateNews = "getRelateNews";
    public static final String JS_getCommentList = "getCommentList";
    public static final String JS_commentZan = "commentZan";
    public static final String JS_getSubsInfo = "getSubsInfo";
    public static final String JS_goSubscription = "goSubscription";
    public static final String JS_getMoreComment = "getMoreComment";
    public static final String JS_getUserInfo = "getUserInfo";
    public static final String JS_goLogin = "goLogin";
    public static final String JS_goToShare = "shareTo";
    public static final String JS_getMyPraise = "getMyPraise";
    public static final String JS_goPraise = "goPraise";
    public static final String JS_getSubsInfoOfPlus = "getSubsInfoOfPlus";
    public static final String JS_goSubscriptionOfPlus = "goSubscriptionOfPlus";
    public static final String JS_getNightStatus = "getNightStatus";
    public static final String JS_showBigImage = "showBigImage";
    public static final String JS_showCommentInput = "showCommentInput";
    public static final String JS_getCommentCount = "getCommentCount";
    public static final String JS_goToReward = "goToReward";
    public static final String JS_getNewsDetailCDSPAd = "getNewsDetailCDSPAd";
    public static final String JS_readNewsContent = "readNewsContent";
    public static final String JS_getClickNum = "getClickNum";
    private static final String JS_setFontSize = "setFontSize";
    public static final String JS_embedVideoPlayer = "embedVideoPlayer";
    private static final String TAG = "NewsDetailBridgeUtil";

    /**
     * Becomes true on the first "0" sent to readNewsContent and is never set back to false in this
     * class, so later "0" calls resume instead of starting the speech again; it is public, so the
     * host can read or reset it.
     */
    public boolean isPlayed;

    public interface INewsDetailBridge {
        void next(Object object);

        void showComment(String data);

        void getSubscribeInfo(String data);
    }

    /**
     * Null when the four-argument constructor is used; it is still passed as is to the
     * NewsDetailApiUtil URL builders and to the child comment request.
     */
    private String platformType;
    private Activity mContext;
    private SimpleBridgeWebView mWebView;
    private INewsDetailBiz newsDetailBiz;
    private String sign;
    private NewsDetailSimpleUtil.IShareCallBack iShareCallBack;
    private String id;
    private NewsDetailBean bean;
    /**
     * showZan is compared with "1" before it is added to the praise info reply; draftDigg is
     * stored but not read in this class; moduleSignForApi is only passed on when the full comment
     * screen is opened.
     */
    private String showZan, draftDigg, moduleSignForApi;
    private NewsDetailSimpleUtil simpleUtil;
    private FinalDb fdb;
    private INewsDetailBridge listener;
    /**
     * Created in registerHandler, so before that call every lifecycle method below sees null and
     * does nothing.
     */
    private NewsDetailWebVideoUtil mWebVideoUtil;
    /**
     * Endpoint map supplied by the host and passed unchanged to every NewsDetailApiUtil URL
     * builder; it stays null until setDetailApi is called.
     */
    private Map<String, String> detailApi;
    private IBaiduSpeechListener speechListener;

    private ILikeQuickCommentListener likeQuickCommentListener;

    /**
     * Returns this same object, because the class itself implements WebViewLifecycle and hands
     * each callback to the video helper.
     */
    public WebViewLifecycle getWebViewLifeCycle() {
        return this;
    }

    /**
     * Resumes embedded video only when registerHandler has already created the helper.
     */
    public void onResume() {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.resume();
        }
    }

    public void onPause() {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.pause();
        }
    }

    /**
     * Gives the action bar and the new configuration to the video helper so it can change its
     * layout, for example when the screen rotates.
     */
    @Override
    public void onConfigurationChanged(HogeActionBar actionbar, Configuration newConfig) {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.onConfigurationChangedAction(actionbar, newConfig);
        }
    }

    /**
     * Releases the video helper; the reference is not cleared, so later lifecycle calls still
     * reach the destroyed helper.
     */
    public void onDestroy() {
        if (mWebVideoUtil != null) {
            mWebVideoUtil.destory();
        }
    }

    /**
     * Stores the references only; the business object and share helper are created later in
     * setCommomParams, not here.
     */
    public NewsDetailBridgeUtil(Activity mContext, SimpleBridgeWebView mWebView, String sign, FinalDb fdb, String platformType) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.sign = sign;
        this.fdb = fdb;
        this.platformType = platformType;
    }

    /**
     * Same as the five-argument constructor but platformType stays null.
     */
    public NewsDetailBridgeUtil(Activity mContext, SimpleBridgeWebView mWebView, String sign, FinalDb fdb) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.sign = sign;
        this.fdb = fdb;
    }

    public void setDetailApi(Map<String, String> map) {
        this.detailApi = map;
    }

    /**
     * Must run before any bridge handler fires: it creates newsDetailBiz and simpleUtil, which
     * almost every handler uses without a null check, and it sets the bean and id used to build
     * request URLs. Calling it again replaces both helpers and the article data.
     */
    public void setCommomParams(NewsDetailBean bean, String id, String showZan, String draftDigg, String moduleSignForApi) {
        this.bean = bean;
        this.id = id;
        this.showZan = showZan;
        this.draftDigg = draftDigg;
        this.moduleSignForApi = moduleSignForApi;
        newsDetailBiz = new NewsDetailBiz(mContext, fdb, DataRequestUtil.getInstance(mContext));
        simpleUtil = new NewsDetailSimpleUtil(mContext, sign);
        // The inner callback reads the iShareCallBack field only when sharing finishes, so
        // setiShareCallBack may be called before or after this method and the latest value is
        // used; with none set the event is dropped.
        simpleUtil.setiShareCallBack(new NewsDetailSimpleUtil.IShareCallBack() {
            @Override
            public void next() {
                if (iShareCallBack != null) {
                    iShareCallBack.next();
                }
            }
        });
    }

    public void setiShareCallBack(NewsDetailSimpleUtil.IShareCallBack iShareCallBack) {
        this.iShareCallBack = iShareCallBack;
    }

    public void setCallBackListener(INewsDetailBridge listener) {
        this.listener = listener;
    }

    public void setSpeechListener(IBaiduSpeechListener speechListener) {
        this.speechListener = speechListener;
    }

    public void setQuickCommentListener(ILikeQuickCommentListener likeQuickCommentListener) {
        this.likeQuickCommentListener = likeQuickCommentListener;
    }

    /**
     * Binds every JavaScript name to a new handler instance on the web view. The video helper is
     * created just before the embedVideoPlayer handler is bound, and the lifecycle methods depend
     * on it existing; calling this method twice makes a new helper and drops the old one without
     * destroying it.
     */
    public void registerHandler() {
        mWebView.registerHandler(JS_goLogin, new GoLoginHandler());
        mWebView.registerHandler(JS_goToShare, new GoToShareHandler());
        mWebView.registerHandler(JS_getUserInfo, new GetUserInfoHandler());
        mWebView.registerHandler(JS_commentReply, new CommentReplyHandler());
        mWebView.registerHandler(JS_moreCommentReply, new CommentMoreReplyHandler());
        mWebView.registerHandler(JS_commentReport, new CommentReportHandler());
        mWebView.registerHandler(JS_linkTo, new LinkToHandler());
        mWebView.registerHandler(JS_getDiggInfo, new GetDiggInfHandler());
        mWebView.registerHandler(JS_digg, new DiggHandler());
        mWebView.registerHandler(JS_getPraiseInfo, new GetPraiseInfoHandler());
        mWebView.registerHandler(JS_newsZan, new NewsZanHandler());
        mWebView.registerHandler(JS_getRelateNews, new GetRelateNewsHandler());
        mWebView.registerHandler(JS_getCommentList, new GetCommentListHandler());
        mWebView.registerHandler(JS_commentZan, new CommentZanHandler());
        mWebView.registerHandler(JS_goSubscription, new GoSubscriptionHandler());
        mWebView.registerHandler(JS_getSubsInfo, new GetSubsInfolHandler());
        mWebView.registerHandler(JS_getMoreComment, new GetMoreCommentHandler());
        mWebView.registerHandler(JS_getMyPraise, new GetMyPraiseHandler());
        mWebView.registerHandler(JS_goPraise, new GoPraiseHandler());
        mWebView.registerHandler(JS_goSubscriptionOfPlus, new GoSubscriptionOfPlusHandler());
        mWebView.registerHandler(JS_getSubsInfoOfPlus, new GetSubsInfoOfPlusHandler());
        mWebView.registerHandler(JS_getNightStatus, new GetNightStatusHandler());
        mWebView.registerHandler(JS_showBigImage, new ShowBigImageHandler());
        mWebView.registerHandler(JS_getPraiseNum, new GetPraiseNumHandler());
        mWebView.registerHandler(JS_showCommentInput, new ShowCommentInputHandler());
        mWebView.registerHandler(JS_getCommentCount, new GetCommentCountHandler());
        mWebView.registerHandler(JS_goToReward, new GoToRewardHandler());
        mWebView.registerHandler(JS_getNewsDetailCDSPAd, new GetNewsDetailCDSPAd());
        mWebView.registerHandler(JS_readNewsContent, new ReadNewsContentHandler());
        mWebView.registerHandler(JS_getClickNum, new GetClickNumHandler());
        mWebView.registerHandler(JS_setFontSize, new SetFontSizeHandler());
        mWebVideoUtil = new NewsDetailWebVideoUtil(mContext, mWebView);
        mWebView.registerHandler(JS_embedVideoPlayer, new EmbedVideoPlayerHandler());
    }

    /**
     * Opens the login flow with the "news" type; the success callback sends nothing back, so the
     * page's callback function is never answered by this handler.
     */
    class GoLoginHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            LoginUtil.getInstance(mContext).goLogin("news", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                }
            });
        }
    }

    /**
     * Sends the logged-in user's profile to the page, reading the static session values in
     * Variable when the handler runs.
     */
    private class GetUserInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // An empty token means nobody is logged in, and the page receives the empty object
            // "{}" instead of a userInfo key.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                function.onCallBack("{}");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("username", Variable.SETTING_USER_NAME);
                map.put("picurl", Variable.SETTING_USER_AVATAR);
                map.put("userid", Variable.SETTING_USER_ID);
                map.put("telephone", Variable.SETTING_USER_MOBILE);
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                // The reply wraps the map as {"userInfo":{...}} with username, picurl, userid,
                // telephone and userTokenKey; values that are null go through JsonUtil.map2json
                // unchanged.
                function.onCallBack("{\"userInfo\":" + JsonUtil.map2json(map) + "}");
            }
        }
    }

    private class GoToShareHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // An empty share request is ignored; otherwise the raw data string is handed to the
            // share helper together with the current bean and article id.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            simpleUtil.startShare(data, bean, id);
        }
    }

    /**
     * Opens the comment editor in reply mode for the comment the page clicked, then sends a
     * statistics report for the click.
     */
    private class CommentReplyHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (Util.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                Bundle bundle = new Bundle();
                // is_reply set to 1 marks the editor as a reply; uid_reply and fid come from the
                // clicked comment's member_id and id, and the content and module keys are copied
                // as they arrive.
                bundle.putInt("is_reply", 1);
                bundle.putString("uid_reply", JsonUtil.parseJsonBykey(json, "member_id"));
                bundle.putString("fid", JsonUtil.parseJsonBykey(json, "id"));
                bundle.putString("content_id", JsonUtil.parseJsonBykey(json, "contentid"));
                bundle.putString("app_uniqueid", JsonUtil.parseJsonBykey(json, "app_uniqueid"));
                bundle.putString("mod_uniqueid", JsonUtil.parseJsonBykey(json, "mod_uniqueid"));
                Go2Util.goToComment(mContext, sign, true, bundle);
                // The report needs the bean; with a null bean the editor still opens but no
                // statistics are sent.
                if (bean != null) {
                    // The page label is chosen by module: "vod" gives the video detail label,
                    // anything else the ordinary article label.
                    String statisticsStr = NewsReportExtraUtil.getTRSExtraParams(TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页", "点击评论列表评论标识", "", "");
                    HGLNewsReport.setExtraDatas(statisticsStr);
                    Map<String, String> map = NewsReportDataUtil.getContentDataByCode(mContext, "300013", simpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.comment));
                    HGLNewsReport.sendNewsReportByPlat("TRS_statistics", map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads another page of child replies under one comment and returns the server result
     * unchanged to the page.
     */
    private class CommentMoreReplyHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            LogUtil.i(TAG, "CommentMoreReplyHandler callback and data is " + data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                // This local id is the parent comment id from the page, and it hides the field;
                // the article id is therefore read through NewsDetailBridgeUtil.this.id on the
                // next lines.
                String id = json.optString("id");
                // offset is passed on as a string; optString gives an empty string when the key is
                // missing, so a missing offset still makes a request.
                String offset = json.optString("offset");
                String url = NewsDetailApiUtil.getMoreChildCommentListUrl(detailApi, bean, NewsDetailBridgeUtil.this.id, platformType, id, offset);
                newsDetailBiz.getMoreChildCommentList(url, new ICommonRequestListenter() {
                    @Override
                    public void next(String result) {
                        function.onCallBack(result);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs non-empty data but does not read it; the report screen gets the article id field under
     * the key "id" and is opened through the CompReportStyle1 route joined with sign.
     */
    private class CommentReportHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (Util.isEmpty(data)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join(sign, "CompReportStyle1", null), "", "", bundle);
        }
    }

    /**
     * Turns a link request from the page into app navigation. Data not starting with "{" is
     * treated as a link and opened directly, so only JSON objects go through the key checks below.
     */
    private class LinkToHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (!data.startsWith("{")) {
                Go2Util.goTo(mContext, "", data, "", null);
                return;
            }
            try {
                String link = "";
                JSONObject obj = new JSONObject(data);

                // Keys are tried in a fixed order: link, then keyword, then module_id, then
                // subDetailId; the first non-empty one wins. If none is present link stays empty
                // and goTo is still called with an empty link.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "link"))) {
                    link = JsonUtil.parseJsonBykey(obj, "link");
                } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "keyword"))) {
                    link = JsonUtil.parseJsonBykey(obj, "keyword");
                } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "module_id"))) {
                    String module = JsonUtil.parseJsonBykey(obj, "module_id");
                    String outlink = JsonUtil.parseJsonBykey(obj, "outlink");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", JsonUtil.parseJsonBykey(obj, "id"));
                    map.put("content_fromid", JsonUtil.parseJsonBykey(obj, "content_fromid"));
                    String from = obj.optString("from");
                    map.put("from", from);
                    map.put("channelTag", obj.optString("channelTag"));
                    // For the "youliao" source the article id field is split on "|", so an id of
                    // "a|b" gives third_sec_id "a" and third_id "b"; an id with no "|" gives one
                    // part and adds neither key.
                    if (TextUtils.equals("youliao", from)) {
                        String[] ids = id.split("\\|");
                        if (ids != null && ids.length > 1) {
                            map.put("third_sec_id", ids[0]);
                            map.put("third_id", ids[1]);
                        }
                    }
                    // A non-empty outlink wins over the module route, so the map built above is
                    // only used when outlink is empty.
                    if (!TextUtils.isEmpty(outlink)) {
                        link = outlink;
                    } else {
                        link = Go2Util.join(module, "", map);
                    }
                } else if (!TextUtils.isEmpty(obj.optString("subDetailId"))) {
                    String subDetailId = obj.optString("subDetailId");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", subDetailId);
                    link = Go2Util.join("fsh", "ModHarvestStyle2Detail", map);
                }
                Go2Util.goTo(mContext, null, link, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                Go2Util.goTo(mContext, "", data, "", null);
            }

        }
    }

    /**
     * Loads up and down counts for the article and writes them into the page by calling its
     * getText function with four quoted arguments, rather than answering through the callback.
     */
    private class GetDiggInfHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            newsDetailBiz.loadDiggInfo(NewsDetailApiUtil.getDingInfoUrl(detailApi, id), new ICommonRequestListenter() {

                @Override
                public void next(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String digNum = "", stepNum = "";
                        // Each count is read from the first element of the "ding" or "cai" array;
                        // a missing key leaves the count empty, and an empty count is sent as 0.
                        if (json.has("ding")) {
                            digNum = JsonUtil.parseJsonBykey(json.getJSONArray("ding").getJSONObject(0), "total_score");
                        }
                        if (json.has("cai")) {
                            stepNum = JsonUtil.parseJsonBykey(json.getJSONArray("cai").getJSONObject(0), "total_score");
                        }
                        mWebView.loadUrl(
                                "javascript:getText('" + (TextUtils.isEmpty(digNum) ? 0 : digNum) + "','"
                                        + (TextUtils.isEmpty(stepNum) ? 0 : stepNum) + "','"
                                        + (TextUtils.equals("ding", "") ? 1 : 0) + "','"
                                        + (TextUtils.equals("cai", "") ? 1 : 0) + "')");
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Requires non-empty data but sends only the article id URL; the server result goes back to
     * the page unchanged.
     */
    private class DiggHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            newsDetailBiz.diggOfLogin(NewsDetailApiUtil.getDingActionUrl(detailApi, id), new ICommonRequestListenter() {
                @Override
                public void next(String result) {
                    log(JS_digg, result);
                    function.onCallBack(result);
                }
            });
        }
    }

    /**
     * Adds a boolean showZan flag to the server's praise info before returning it, true only when
     * the stored showZan string equals "1".
     */
    private class GetPraiseInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            newsDetailBiz.loadPariseInfo(NewsDetailApiUtil.getPariseInfoUrl(detailApi, bean), new ICommonRequestListenter() {
                @Override
                public void next(String result) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        json.put("showZan", TextUtils.equals("1", showZan));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    log(JS_getPraiseInfo, json.toString());
                    function.onCallBack(json.toString());
                }
            });
        }
    }

    /**
     * Sends the reward request for the current article and passes the raw result back to the page.
     */
    private class NewsZanHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            newsDetailBiz.rewardOfLogin(NewsDetailApiUtil.getRewardUrl(detailApi, bean, id), new ICommonRequestListenter() {
                @Override
                public void next(String result) {
                    log(JS_newsZan, result);
                    function.onCallBack(result);
                }
            });
        }
    }

    /**
     * Chooses the related news source by bundle: "youliao" articles use the youliao URL built from
     * the context and bean, all others use the detail api map and platform type; a null bundle id
     * takes the second path, but a null bean throws.
     */
    private class GetRelateNewsHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            if ("youliao".equals(bean.getBundle_id())) {
                String relateNewsUrl = NewsDetailApiUtil.getYouliaoAboutNewsUrl(mContext, bean);
                newsDetailBiz.getAboutNews(relateNewsUrl, new ICommonRequestListenter() {
                    @Override
                    public void next(String result) {
                        function.onCallBack(result);
                    }
                });
            } else {
                String relateNewsUrl = NewsDetailApiUtil.getAboutNewsUrl(detailApi, bean, platformType);
                newsDetailBiz.getAboutNews(relateNewsUrl, new ICommonRequestListenter() {
                    @Override
                    public void next(String result) {
                        function.onCallBack(result);
                    }
                });
            }
        }
    }

    /**
     * Builds the comment list URL from configuration and returns the server result to the page
     * unchanged.
     */
    private class GetCommentListHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            LogUtil.i(TAG, "GetCommentListHandler callback");
            // Both settings have defaults: commentNumber is "5" and textCommentType is "1" when
            // the configuration has no value.
            String commentNumber = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentNumber", "5");
            String textCommentType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/textCommentType", "1");
            String url;
            // When textCommentType converts to true the plain list from offset 0 is used and the
            // configured count is appended, for example "&count=5"; otherwise the hot comment URL
            // from the api map is used and no count is added.
            if (ConvertUtils.toBoolean(textCommentType)) {
                url = NewsDetailApiUtil.getCommentListUrl(id, bean, 0, platformType) + "&count=" + commentNumber;
            } else {
                url = NewsDetailApiUtil.getHotCommentListUrl(detailApi, bean, id, platformType);
            }

            newsDetailBiz.getHotCommentList(id, url, sign, new ICommonRequestListenter() {
                @Override
                public void next(String result) {
                    LogUtil.i(TAG, "GetCommentListHandler callback》》》》" + result);
                    function.onCallBack(result);
                }
            });
        }
    }

    /**
     * The parameter named id holds the page data and is not read; the subscription info is looked
     * up by the bean's harvest id, and the result goes both to the page and to the host listener.
     */
    private class GetSubsInfolHandler implements BridgeHandler {

        @Override
        public void handler(String id, final CallBackFunction function) {
            NewsSubscribeUtil.loadSubscribeInfo(mContext, bean.getHarvest_id(), new NewsSubscribeUtil.ISubscribeInfoCallBack() {
                @Override
                public void next(String result) {
                    function.onCallBack(result);
                    if (listener != null) {
                        listener.getSubscribeInfo(result);
                    }
                }
            });
        }
    }

    /**
     * The data string is the page's current state: "0" means not subscribed, so the column is
     * subscribed; any other non-empty value removes the subscription.
     */
    private class GoSubscriptionHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            if (Util.isEmpty(data)) {
                return;
            }
            if ("0".equals(data)) {
                NewsSubscribeUtil.goSetSubscribe(mContext, bean.getColumn_id(), mContext.getClass().getName(), new NewsSubscribeUtil.ISubscribeLustener() {
                    @Override
                    public void next() {
                        // On success the page gets "1" and the host listener is told "1".
                        function.onCallBack("1");
                        if (listener != null) {
                            listener.next("1");
                        }
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }

                    @Override
                    public void error(String code) {
                        // On error the page still gets "1"; the host listener is told only when
                        // the code is "repeat", meaning the column was already subscribed.
                        function.onCallBack("1");
                        if (TextUtils.equals(code, "repeat")) {
                            if (listener != null) {
                                listener.next("1");
                            }
                        }
                    }
                });
            } else {
                NewsSubscribeUtil.goRemoveSubscribe(mContext, bean.getColumn_id(), mContext.getClass().getName(), new NewsSubscribeUtil.ISubscribeLustener() {
                    @Override
                    public void next() {
                        // On removal success the page and the host listener both get "0".
                        function.onCallBack("0");
                        if (listener != null) {
                            listener.next("0");
                        }
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }

                    @Override
                    public void error(String code) {
                        // On removal error the page gets "0", and a "repeat" code sends "1" to the
                        // host listener.
                        function.onCallBack("0");
                        if (TextUtils.equals(code, "repeat")) {
                            if (listener != null) {
                                listener.next("1");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the full comment screen for the current article; the data and callback from the page
     * are not used.
     */
    private class GetMoreCommentHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            simpleUtil.goCommentActivity(sign, bean, id, moduleSignForApi, false);
        }
    }

    private void log(String type, String result) {
    }

    /**
     * Records a like on one comment. The local support record is saved and the statistics report
     * is sent before the network request, so both happen whatever the server answers.
     */
    private class CommentZanHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            if (Util.isEmpty(data)) {
                return;
            }
            CommentBean cBean = new CommentBean();
            try {
                // Bad JSON is only logged and the bean keeps its empty fields, yet the request URL
                // is still built and sent.
                JSONObject json = new JSONObject(data);
                cBean.setApp_uniqueid(json.optString("bundle_id"));
                cBean.setMod_uniqueid(json.optString("module_id"));
                cBean.setId(json.optString("id"));
                cBean.setContentID(json.optString("content_id"));
                cBean.setCmid(json.optString("cmid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String actionUrl = NewsDetailApiUtil.getCommentPariseAction(detailApi, cBean, platformType);
            // Without a login token the like is stored as an anonymous record; with one it is
            // stored under the current user id, both keyed by sign and the comment id.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                SupportUtil.saveUnLoginSupportDate(fdb, sign, cBean.getId());
            } else {
                SupportUtil.saveSupportDate(fdb, sign, cBean.getId(), Variable.SETTING_USER_ID);
            }
            if (bean != null) {
                String commNumKey = TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页";
                String statisticsStr = NewsReportExtraUtil.getTRSExtraParams(commNumKey, "评论点赞成功", "评论", "C01");
                HGLNewsReport.setExtraDatas(statisticsStr);
                Map<String, String> map = NewsReportDataUtil.getContentDataByCode(mContext, "A0021", simpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.like));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", map);
            }
            newsDetailBiz.commentZanAction(actionUrl, new ICommonRequestListenter() {
                @Override
                public void next(String data) {
                    function.onCallBack(data);
                }
            });
        }
    }

    /**
     * The page sends "1" when already subscribed, which sets isSubsbried to true; the fusion flow
     * gets the subscribe id, the class name of the current activity and the har_to_subscribe base
     * URL, and MyFusionCallBack reports the outcome.
     */
    private class GoSubscriptionOfPlusHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (Util.isEmpty(data)) {
                return;
            }
            Bundle bundleParams = new Bundle();
            bundleParams.putString("sign", sign);
            bundleParams.putString("className", mContext.getClass().getName());
            bundleParams.putString("id", bean.getSubscribe_id());
            bundleParams.putString("baseUrl", ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe"));
            bundleParams.putBoolean("isSubsbried", TextUtils.equals(data, "1"));
            bundleParams.putBoolean("subscribeNeedSendEvent", true);
            SubscribeActionUtil.goSubscribe(mContext, bundleParams, new MyFusionCallBack(function));
        }
    }

    /**
     * Opens the harvest page for the bean's subscribe id; it sends no data back to the page.
     */
    private class GetSubsInfoOfPlusHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getSubscribe_id());
            Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), null, null, null);
        }
    }

    /**
     * Answers from the local praise store and the bean, with no network call, for example
     * {"status":"1","praise_count":"12"} when the article is praised locally and the bean holds
     * 12.
     */
    private class GetMyPraiseHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            boolean isPraised = NewsDetailLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id());
            String json = "{\"status\":\"" + (isPraised ? "1" : "0") + "\",\"praise_count\":\"" + bean.getPraiseCount() + "\"}";
            function.onCallBack(json);
        }
    }

    /**
     * Toggles the article praise. The page sends its current status and praise_count; status "1"
     * means already praised, so it is cancelled, any other status adds a praise.
     */
    private class GoPraiseHandler implements BridgeHandler {

        @Override
        public void handler(final String data, final CallBackFunction function) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                // Login is required when draftPraiseNeedLogin, default "1", converts to true and
                // there is no token; the toggle then runs only after login succeeds, and cancel or
                // failure answers status "0".
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraiseNeedLogin", "1")) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin("news", new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            try {
                                JSONObject json = new JSONObject(data);
                                String status = json.optString("status");
                                String praiseCount = json.optString("praise_count");
                                if (!TextUtils.equals("1", status)) {
                                    CloudStatisticsShareBean sBean = simpleUtil.getCloudStatiticsBean(bean);
                                    if (sBean != null) {
                                        sBean.setPraise_num(praiseCount);
                                    }
                                    // Adding a praise stores it locally through the statistics
                                    // bean, with the page's count copied in first, and sends a
                                    // "praise" event with the content id.
                                    CommomLocalPraiseUtil.onPraiseAction(context, fdb, sBean);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", bean.getContent_id());
                                    ThirdStatisticsUtil.onEventSHW(bundle, "praise");
                                } else {
                                    NewsDetailLocalPraiseUtil.canclePraiseAction(fdb, bean.getId(), bean.getModule_id());
                                }
                                if (likeQuickCommentListener != null) {
                                    likeQuickCommentListener.onLike();
                                }
                                if (function != null) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("status", TextUtils.equals("1", status) ? "0" : "1");
                                    // The returned state is the reverse of the input and the count
                                    // moves by one, so status "0" with praise_count "12" gives
                                    // status "1" and "13", and status "1" with "12" gives status
                                    // "0" and "11".
                                    map.put("praise_count", String.valueOf(Integer.parseInt(praiseCount) + (TextUtils.equals("1", status) ? -1 : 1)));
                                    function.onCallBack(JsonUtil.map2json(map));
                                } else {
                                    // With no callback function the page is told to refresh by
                                    // calling its newsZanStatus function.
                                    mWebView.loadUrl("javascript:newsZanStatus()");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoginCancel(Context context) {
                            super.onLoginCancel(context);
                            if (function != null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("status", "0");
                                function.onCallBack(JsonUtil.map2json(map));
                            } else {
                                mWebView.loadUrl("javascript:newsZanStatus()");
                            }
                        }

                        @Override
                        public void onLoginFailure(Context context) {
                            super.onLoginFailure(context);
                            if (function != null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("status", "0");
                                function.onCallBack(JsonUtil.map2json(map));
                            } else {
                                mWebView.loadUrl("javascript:newsZanStatus()");
                            }
                        }
                    });
                } else {
                    // Same toggle as the login path, but run at once; here a non-numeric
                    // praise_count throws at parseInt after the local praise state has already
                    // changed, and the outer catch logs it, so the page gets no answer.
                    JSONObject json = new JSONObject(data);
                    String status = json.optString("status");
                    String praiseCount = json.optString("praise_count");
                    if (!TextUtils.equals("1", status)) {//新增点赞
                        CloudStatisticsShareBean sBean = simpleUtil.getCloudStatiticsBean(bean);
                        if (sBean != null) {
                            sBean.setPraise_num(praiseCount);
                        }
                        CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, sBean);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getContent_id());
                        ThirdStatisticsUtil.onEventSHW(bundle, "praise");

                    } else {
                        NewsDetailLocalPraiseUtil.canclePraiseAction(fdb, bean.getId(), bean.getModule_id());
                    }
                    if (likeQuickCommentListener != null) {
                        likeQuickCommentListener.onLike();
                    }
                    if (function != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("status", TextUtils.equals("1", status) ? "0" : "1");
                        map.put("praise_count", String.valueOf(Integer.parseInt(praiseCount) + (TextUtils.equals("1", status) ? -1 : 1)));
                        function.onCallBack(JsonUtil.map2json(map));
                    } else {
                        mWebView.loadUrl("javascript:newsZanStatus()");
                    }
                    // Only this direct path sends the praise credit operation for the article id;
                    // the path that waits for login does not.
                    CCMemberCreditUtil.creditOprationWithParam("praise", id, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers "1" for night mode and "0" otherwise, from the style stored in the local database.
     */
    private class GetNightStatusHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            boolean v = simpleUtil.getNightStyle(fdb, true, null);
            function.onCallBack(v ? "1" : "0");
        }
    }

    /**
     * Opens the image viewer for the tapped image. With no material list only that URL is shown;
     * otherwise the whole list is shown starting at the tapped image.
     */
    private class ShowBigImageHandler implements BridgeHandler {

        @Override
        public void handler(String str, CallBackFunction function) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (bean.getMaterial() == null || bean.getMaterial().length == 0) {
                simpleUtil.openImageUrl(str);
            } else {
                String[] imgUrl = bean.getMaterial();
                int defIndex = 0;
                // Exact string match picks the start index, so for a list of three URLs where the
                // tapped URL is the second, defIndex is 1; a URL not in the list starts the viewer
                // at index 0.
                for (int i = 0, length = imgUrl.length; i < length; i++) {
                    if (TextUtils.equals(str, imgUrl[i])) {
                        defIndex = i;
                        break;
                    }
                }
                simpleUtil.openImageUrl(str, imgUrl, defIndex);
            }
        }
    }


    /**
     * Passes the page's data to the host listener so the native side can show its comment input;
     * with no listener the request is dropped.
     */
    private class ShowCommentInputHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (listener != null) {
                listener.showComment(data);
            }
        }
    }

    /**
     * Returns the comment count as a decimal string, for example 7 becomes "7".
     */
    private class GetCommentCountHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            String url = NewsDetailApiUtil.getCommentCountUrl(detailApi, platformType);
            newsDetailBiz.getCommentCount(url, bean, id, new ICommentCountListener() {
                @Override
                public void onNext(int count) {
                    function.onCallBack(count + "");
                }
            });
        }
    }

    /**
     * A missing token sends the user to login with the sign and activity class name, and the
     * reward screen opens only after login succeeds; logged-in users go straight to it.
     */
    private class GoToRewardHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        goReward();
                    }
                });
            } else {
                goReward();
            }
        }
    }


    /**
     * Builds the reward screen arguments from the bean. A non-empty info id marks the content as
     * "flow" and uses that id; otherwise it is an "article" using the bean id with the bean type
     * as sub_type.
     */
    private void goReward() {
        Bundle bundle = new Bundle();
        bundle.putString("content_title", bean.getTitle());
        bundle.putString("content_site_id", bean.getSubscribe_id());
        bundle.putString("outlink", bean.getOutlink());
        if (!TextUtils.isEmpty(bean.getInfoId())) {
            bundle.putString("type", "flow");
            bundle.putString("content_id", bean.getInfoId());
        } else {
            bundle.putString("content_id", bean.getId());
            bundle.putString("type", "article");
            bundle.putString("sub_type", bean.getType());
        }
        bundle.putString("sort", "article");
        // The transfer type 7 and the "NewsReward" target are passed unchanged to the detail
        // activity launcher together with sign.
        bundle.putInt("ActivityTransferType", 7);
        Go2Util.startDetailActivity(mContext, sign, "NewsReward", null, bundle);
    }

    /**
     * Requests an ad for the detail page and returns its title, material URL and landing page URL
     * as JSON. When the listener gets a null bundle, or the request throws, the page never
     * receives an answer.
     */
    private class GetNewsDetailCDSPAd implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            try {
                AdCDSPUtil.requestNewsData(mContext, new AdCDSPUtil.AdCDSPResponseListener() {
                    @Override
                    public void newsDetailData(Bundle bundle) {
                        super.newsDetailData(bundle);
                        if (bundle != null) {
                            Map<String, String> apiMap = new HashMap<>();
                            apiMap.put("title", bundle.getString("title"));
                            apiMap.put("materialUrl", bundle.getString("materialUrl"));
                            apiMap.put("landPageUrl", bundle.getString("landPageUrl"));
                            function.onCallBack(JsonUtil.map2json(apiMap));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Controls speech reading: "0" starts reading the first time and resumes afterwards, any other
     * value pauses. Without a speech listener every call is ignored and isPlayed stays unchanged.
     */
    private class ReadNewsContentHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (speechListener != null) {
                if (TextUtils.equals("0", data)) {
                    if (isPlayed) {
                        speechListener.resume();
                    } else {
                        isPlayed = true;
                        speechListener.start();
                    }
                } else {
                    speechListener.pause();
                }
            }
        }
    }

    /**
     * Fetches third-party statistics for the content id and returns only the click_num value; when
     * the validated data is empty or not JSON the page gets no callback.
     */
    private class GetClickNumHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            String url = NewsDetailApiUtil.getThirdpartyContentStatisticsUrl(bean.getContent_id());
            newsDetailBiz.getThirdpartyContentStatistics(url, new ICommonRequestListenter() {
                @Override
                public void next(String msg) {
                    String str = ValidateHelper.getValidDataStyle3(mContext, msg, null, false);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String clickNum = jsonObject.optString("click_num");
                            function.onCallBack(clickNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the higher of the server praise count and the locally stored one, for example 10
     * from the server and 11 stored locally gives "11".
     */
    private class GetPraiseNumHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            String url = NewsDetailApiUtil.getThirdpartyContentStatisticsUrl(bean.getContent_id());
            newsDetailBiz.getThirdpartyContentStatistics(url, new ICommonRequestListenter() {
                @Override
                public void next(String msg) {
                    String str = ValidateHelper.getValidDataStyle3(mContext, msg, null, false);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int praiseNum = ConvertUtils.toInt(jsonObject.optString("praise_num"));
                            // The local record is looked up in the database returned by
                            // Util.getFinalDb(), not in the fdb field, by the bean id and module
                            // id.
                            DBPraiseBean localPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
                            if (localPraiseBean != null) {
                                praiseNum = Math.max(praiseNum, ConvertUtils.toInt(localPraiseBean.getPraiseNum()));
                            }
                            function.onCallBack(ConvertUtils.toString(praiseNum));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Saves the chosen font step under "myFontUrl" before the page is changed, so the choice is
     * kept even if the JavaScript call does nothing.
     */
    private class SetFontSizeHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(data)) return;
            try {
                JSONObject jsonObject = new JSONObject(data);
                String param = JsonUtil.parseJsonBykey(jsonObject, "param");
                int fontPosition = ConvertUtils.toInt(param);
                Util.save(fdb, DBDetailBean.class, "" + fontPosition, "myFontUrl");
                // Step 0 is the smallest and step 3 the largest, and both show a toast saying the
                // limit is reached; step 2 is large, and every other value, including 1 or a parse
                // that converts to another number, falls to the middle size.
                if (fontPosition == 0) {
                    mWebView.loadUrl("javascript:showSmallSize()");
                    CustomToast.showToast(mContext, "当前已经最小字体");
                } else if (fontPosition == 2) {
                    mWebView.loadUrl("javascript:showBigSize()");
                } else if (fontPosition == 3) {
                    mWebView.loadUrl("javascript:showSuperBigSize()");
                    CustomToast.showToast(mContext, "当前已经最大字体");
                } else {
                    mWebView.loadUrl("javascript:showMidSize()");
                }
                // Posts the new step on the sign channel as "news_font_size" so other parts of the
                // app can follow the change.
                EventUtil.getInstance().post(sign, "news_font_size", fontPosition);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands an iframe string from the page to the video helper, which is not null once
     * registerHandler has run because the helper is created before this handler is bound.
     */
    public class EmbedVideoPlayerHandler implements BridgeHandler {

        @Override
        public void handler(String iframe, CallBackFunction function) {
            if (TextUtils.isEmpty(iframe)) {
                return;
            }
            if (mWebVideoUtil != null) {
                mWebVideoUtil.addVideoView(iframe);
            }
        }
    }

    /**
     * Holds the page callback for one subscribe request. Only success is reported: the page and
     * the host listener both get "1" for subscribed and "0" for unsubscribed, while errors and the
     * start event send nothing.
     */
    private class MyFusionCallBack implements ISubscribeCallback {
        private CallBackFunction callBackFunction;

        public MyFusionCallBack(CallBackFunction function) {
            callBackFunction = function;
        }

        @Override
        public void subscribeError(boolean isSubs, String msg) {
        }

        @Override
        public void subscribeSuccess(boolean isSubs, String msg) {
            callBackFunction.onCallBack(isSubs ? "1" : "0");
            if (listener != null) {
                listener.next(isSubs ? "1" : "0");
            }
        }

        @Override
        public void startSubscribe(boolean isSubs) {
        }
    }
}
