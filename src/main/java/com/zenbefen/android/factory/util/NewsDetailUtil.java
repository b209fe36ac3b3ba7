/*
 * Turns a news article's HTML and material JSON into the body a WebView shows, then drives that
 * page through injected JavaScript. handelHtmlThread parses the content on a pool thread into maps
 * keyed by m2o_mark marker and posts the listener's doNext on the handler; getBody then reads
 * those maps to swap each hidden placeholder div for markup and fills urls. startLoadImage
 * downloads those images one at a time into the cache path and tells the page, by each URL's MD5
 * id, to show it or offer a reload. The other methods build request URLs for comments, praise,
 * digg, related news and sharing, and pass the results to page functions or listeners.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.NewsDetailBaseActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.imageview.RoundAngleImageView;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One instance serves one WebView and one article. Most maps are keyed by the m2o_mark marker of a
 * content block, such as a tuji_, livmedia_ or vote_ marker. They are filled on a pool thread,
 * read on the handler's thread after a post, and set to null by clearVariable.
 */
public class NewsDetailUtil {
    protected WebView mWebView;
    protected Context mContext;
    /**
     * Handle of the parse task started by handelHtmlThread; it is used only to release that task
     * in clearVariable.
     */
    protected Future<String> future;
    /**
     * Share platforms read once in the constructor; has_SharePlat reports whether any exist.
     */
    protected List<String> share_plat;
    /**
     * Image download queue, read in order by startLoadImage through index. getBody clears and
     * refills it, and getSpecialData appends ad images to it.
     */
    protected ArrayList<String> urls;
    /**
     * Gallery marker to the full list of its image URLs; the first URL is used as the gallery
     * cover.
     */
    protected HashMap<String, ArrayList<String>> tuji_listMap;
    /**
     * This map and the next three hold, per media marker, the stream URL, the numeric id taken
     * from the marker, the cover key and the raw is_audio flag.
     */
    protected HashMap<String, String> videoUrlMap;
    protected HashMap<String, String> videoIdMap;
    protected HashMap<String, String> videoImgUrlMap;
    protected HashMap<String, String> videoTypeUrlMap;
    /**
     * Holds height divided by width per media marker, e.g. 9 / 16 = 0.5625 for an aspect of
     * "16:9"; only positive sides are stored.
     */
    protected HashMap<String, Float> videoRatioMap; // 可以取的视频的宽高
    /**
     * Whether each image URL is in the cache. getBody seeds false, loadimgSuccess and
     * loadimgFailed update it, and the tap handlers use it to choose between opening the image and
     * downloading it again.
     */
    protected HashMap<String, Boolean> isSuccessLoadImageMap;
    /**
     * Caption per marker: the gallery brief, the media title or the vote description; the JSON
     * text "null" is stored as an empty string.
     */
    protected HashMap<String, String> mBriefMap;
    /**
     * Vote title, vote id (marker without "vote_"), localized single or multiple choice label, and
     * option titles, all keyed by vote marker.
     */
    protected HashMap<String, String> mVoteTitleMap;
    protected HashMap<String, String> mVoteIDMap;
    protected HashMap<String, String> mVoteTypeMap;
    protected HashMap<String, ArrayList<String>> mVoteOptionsMap;
    /**
     * m2o_mark values found in the content, except pic_ ones, in document order; getBody walks
     * this list to replace placeholders.
     */
    protected ArrayList<String> columnList;
    /**
     * href values of every anchor in the content; handleLink turns each into a
     * window.news.goToLink call.
     */
    protected ArrayList<String> urlsList;
    /**
     * main_color is the configured scheme colour reduced to "#RRGGBB"; duration holds the last
     * media duration formatted as mm:ss.
     */
    protected String main_color, duration;
    protected ArrayList<String> durationList = new ArrayList<>();
    protected HashMap<String, String> durationMap = new HashMap<>(); // 各音视频的时长
    protected String mCurrentVideoUrl, mCurrentVideoId;
    /**
     * Set by openVideoUrl; getThirdStaticBean reads its stream URL for statistics.
     */
    protected PlayBean currentPlayBean;
    /**
     * Image cache directory; each image is stored under the MD5 of its URL, and getCacheFileName
     * builds the same path for src_link.
     */
    protected String path = StorageUtils.getPath(BaseApplication.getInstance());
    protected Handler handler;
    /**
     * Position of the next image in urls. Every downLoadImage call with a non-empty URL advances
     * it before working, and loadimgSuccess receives the advanced value.
     */
    protected int index = 0;
    /**
     * When false, no DownloadManager is created and the download methods that check this flag
     * return at once.
     */
    protected boolean needDownload;
    /**
     * Material JSON keyed by marker. It stays null when the list is "[]" or cannot be parsed, and
     * then no gallery, media or vote data is collected.
     */
    protected JSONObject object = null;
    /**
     * Screen width bucket from getScreenLevel, passed to the page's related-news script.
     */
    protected String level = "2";
    /**
     * Last valid media ratio (height over width); 0.5625 is the ratio of a 16:9 picture and is
     * used until a media marker supplies another.
     */
    protected float video_ratio = 0.5625f;
    /**
     * Progress dialog of the article praise request, dismissed in both response callbacks.
     */
    private Dialog progressDialog;
    private String moduleSignForApi;
    /**
     * When set through setApiData, every URL builder here reads its endpoint from this map instead
     * of the global API map.
     */
    private Map<String, String> detail_api_data;
    /**
     * Font step from getTextSize or setFontSize, handed to the share screen as share_font_size.
     */
    private int fontSize;
    /**
     * 视频下载
     */
    protected DownloadManager downloadManager;
    /**
     * Download icon per media marker, created on the handler's thread during parsing and
     * positioned by addDownloadView.
     */
    protected HashMap<String, VideoDownloadIcon> mDownloadViewMap;
    /**
     * Last download info seen in a finished or restored state; getDownloadInfo returns it.
     */
    protected DownloadInfo mDownloadInfo;
    /**
     * is_audio holds the flag of the last media marker processed; draftHideAudio "1" makes audio
     * items render and behave like video covers.
     */
    protected String is_audio, draftHideAudio;

    /**
     * Number of pieces before the first media placeholder, counted by handlerPicBeforeVideo and
     * compared with the queue position in loadimgSuccess.
     */
    private int picBrforeVideoNum = 0;
    /**
     * ARGB colours (top byte 0xff means fully opaque) for night and day text, background and
     * divider lines; they are public and no method of this class reads them.
     */
    public int night_text_color = 0xff999999;
    public int night_bg_color = 0xff333333;
    public int day_text_color = 0xff333333;
    public int day_bg_color = 0xffffffff;
    public int night_line_color = 0xff666666;
    public int day_line_color = 0xffb2b2b2;
    /**
     * Theme flag set by getStyle or setNightMode and passed on as is_night_mode in comment and
     * share bundles.
     */
    protected boolean isNightMode;
    /**
     * Config value of attrs/showCopyLink, "0" by default; "1" turns the copy-link switch on in the
     * share bundle.
     */
    private String showCopyLink;

    /**
     * Builds empty maps and lists, reads the share platforms, and fixes the screen level and
     * copy-link setting once for the instance's lifetime.
     */
    public NewsDetailUtil(Context context, WebView webView, Handler handler, boolean needDownload) {
        mContext = context;
        mWebView = webView;
        this.handler = handler;
        this.needDownload = needDownload;
        share_plat = ConfigureUtils.readSharePlat();
        urls = new ArrayList<String>();
        urlsList = new ArrayList<String>();
        columnList = new ArrayList<String>();
        tuji_listMap = new HashMap<String, ArrayList<String>>();
        videoUrlMap = new HashMap<String, String>();
        videoIdMap = new HashMap<String, String>();
        videoImgUrlMap = new HashMap<String, String>();
        videoTypeUrlMap = new HashMap<String, String>();
        videoRatioMap = new HashMap<String, Float>();
        isSuccessLoadImageMap = new HashMap<String, Boolean>();
        mBriefMap = new HashMap<String, String>();
        mVoteTitleMap = new HashMap<String, String>();
        mVoteIDMap = new HashMap<String, String>();
        mVoteTypeMap = new HashMap<String, String>();
        mVoteOptionsMap = new HashMap<String, ArrayList<String>>();
        mDownloadViewMap = new HashMap<>();
        // downloadManager is always null in a new instance, so only needDownload decides whether
        // one is created.
        if (downloadManager == null && this.needDownload) {
            downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(),
                    Util.getFinalDb(), R.drawable.app_logo);
        }
        level = getScreenLevel();

        showCopyLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCopyLink", "0");
    }

    /**
     * True only when at least one share platform is configured.
     */
    public boolean has_SharePlat() {
        return share_plat != null && share_plat.size() > 0;
    }

    /**
     * Returns the live map, so callers see later load-state changes.
     */
    public HashMap<String, Boolean> getIsSuccessLoadImageMap() {
        return isSuccessLoadImageMap;
    }

    public String getmCurrentVideoUrl() {
        return mCurrentVideoUrl;
    }

    public String getmCurrentVideoId() {
        return mCurrentVideoId;
    }

    public PlayBean getCurrentPlayBean() {
        return currentPlayBean;
    }

    public void setDraftHideAudio(String draftHideAudio) {
        this.draftHideAudio = draftHideAudio;
    }

    /**
     * "1" keeps the article footer in the page template; see replaceInTemplate.
     */
    private String daftDigg;

    public void setDraftDigg(String daftDigg) {
        this.daftDigg = daftDigg;
    }

    /**
     * Must be called before the request methods for them to use the per-detail endpoints; with a
     * null map they fall back to the global API map.
     */
    public void setApiData(String moduleSignForApi, Map<String, String> detail_api_data) {
        this.moduleSignForApi = moduleSignForApi;
        this.detail_api_data = detail_api_data;
    }

    /**
     * Parses the article on a pool thread and reports on the handler's thread. It collects markers
     * and anchors with Jsoup, then reads gallery, media and vote data for each marker from the
     * material JSON. The listener's doNext is the point from which getBody can be used.
     */
    public void handelHtmlThread(final NewsDetailBean bean, final HandelHtmlListener mHandelHtmlListener) {
        String rgba = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        main_color = rgba;
        // A colour with alpha such as "#ff03b6a7" has length 9; removing the first occurrence of
        // characters 1–2 (the alpha pair) leaves "#03b6a7". A 7-character value is used unchanged.
        if (main_color.length() == 9) {
            main_color = rgba.replaceFirst(rgba.substring(1, 3), "");
        }
        // Only columnList is cleared here, on the caller's thread before the task starts; the
        // other maps keep entries from any earlier parse, which new markers overwrite.
        columnList.clear();

        // The returned future is kept only so clearVariable can release the task.
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // pic_ markers are left out because getBody fills those from bean.getMaterial
                    // by index instead.
                    Document doc = Jsoup.parse(bean.getContent());
                    Elements elements = doc.getElementsByAttribute("m2o_mark");
                    for (Element element : elements) {
                        // select includes the element itself, so attr returns this element's own
                        // marker.
                        Elements es = element.select("[m2o_mark]");
                        if (!es.attr("m2o_mark").contains("pic_")) {
                            columnList.add(es.attr("m2o_mark"));
                        }
                    }

                    // A second parse collects every anchor's href into urlsList for handleLink.
                    Document doc1 = Jsoup.parse(bean.getContent());
                    Elements aElements = doc1.getElementsByTag("a");
                    for (Element element : aElements) {
                        urlsList.add(element.attr("href"));
                    }

                    String content_material_list = bean.getContent_material_list();
                    // An empty list arrives as "[]", which is not a JSON object; any other parse
                    // failure is swallowed and object stays as it was.
                    if (!content_material_list.equals("[]")) {
                        try {
                            object = new JSONObject(content_material_list);
                        } catch (Exception e) {
                        }
                    }
                    // With no material object the placeholders for galleries, media and votes stay
                    // in the body as hidden divs.
                    if (object != null) {
                        for (String sColumn : columnList) {
                            // Gallery marker: img_src holds a JSON array encoded as a string, so
                            // it is parsed a second time. A missing key throws and skips only this
                            // marker.
                            if (sColumn.contains("tuji_")) {
                                try {
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, sColumn))) {
                                        ArrayList<String> list = new ArrayList<String>();
                                        JSONObject obj = object.optJSONObject(sColumn);
                                        JSONArray array = new JSONArray(obj.getString("img_src"));
                                        // getString returns the text "null" for a JSON null, so
                                        // that case becomes an empty caption.
                                        if (obj.getString("brief").equals("null")) {
                                            mBriefMap.put(sColumn, "");
                                        } else {
                                            mBriefMap.put(sColumn, obj.getString("brief"));
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            // Each image URL is host + dir + filepath + filename
                                            // joined with no separator, so the parts carry their
                                            // own slashes. The local object shadows the material
                                            // field inside this loop.
                                            list.add(object.getString("host").concat(object.getString("dir")).concat(object.getString("filepath"))
                                                    .concat(object.getString("filename")));
                                        }
                                        tuji_listMap.put(sColumn, list);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Audio or video marker. Most steps have their own try so a missing
                            // field loses only that value, while a broken aspect leaves through
                            // the outer catch and skips the cover and the download icon too.
                            if (sColumn.contains("livmedia_")) {
                                try {
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, sColumn))) {
                                        JSONObject obj = object.optJSONObject(sColumn);
                                        // is_audio is one field for all markers, so after the loop
                                        // it holds the last media marker's flag; the Audio
                                        // callback and downloadVideo read that value.
                                        is_audio = JsonUtil.parseJsonBykey(obj, "is_audio");
                                        try {
                                            // duration is read as milliseconds and shown as
                                            // minutes:seconds, e.g. 95000 gives "01:35". A
                                            // non-numeric value skips all three duration entries.
                                            long time = Long.parseLong(JsonUtil.parseJsonBykey(obj, "duration"));
                                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                            Date date = new Date(time);
                                            duration = formatter.format(date);
                                            durationList.add(formatter.format(date));
                                            durationMap.put(sColumn, formatter.format(date));
                                        } catch (Exception e) {
                                        }

                                        JSONObject indexPicObj = obj.optJSONObject("indexpic");
                                        // optString gives "" when video_url is missing.
                                        videoUrlMap.put(sColumn, obj.optString("video_url"));
                                        try {
                                            // The media id is the marker without its prefix, e.g.
                                            // "livmedia_123" gives "123"; downloadVideo later
                                            // parses it with Integer.parseInt.
                                            videoIdMap.put(sColumn, sColumn.replace("livmedia_", ""));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            if (obj.optString("title").equals("null")) {
                                                mBriefMap.put(sColumn, "");
                                            } else {
                                                mBriefMap.put(sColumn, obj.optString("title"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Raw is_audio flag per marker; openVideoUrl passes
                                            // the cover to its listener only when this is "1".
                                            videoTypeUrlMap.put(sColumn, JsonUtil.parseJsonBykey(obj, "is_audio"));
                                        } catch (Exception e) {
                                        }

                                        // 宽高比解析失败时不再处理该视频的封面
                                        String aspect = JsonUtil.parseJsonBykey(obj, "aspect");
                                        // Ratio is height over width: "16:9" gives 9 / 16 =
                                        // 0.5625. Zero or negative sides store nothing, and
                                        // video_ratio keeps the latest valid ratio, which also
                                        // sizes covers of later markers without one.
                                        String[] aspectArr = aspect.split(":");
                                        if (aspectArr != null) {
                                            if (aspectArr.length > 1) {
                                                if (Integer.parseInt(aspectArr[0]) > 0 && Integer.parseInt(aspectArr[1]) > 0) {
                                                    videoRatioMap.put(sColumn, (float) (Integer.parseInt(aspectArr[1]) * 1.0 / Integer.parseInt(aspectArr[0])));
                                                    video_ratio = (float) (Integer.parseInt(aspectArr[1]) * 1.0 / Integer.parseInt(aspectArr[0]));
                                                }
                                            }
                                        }
                                        try {
                                            // The cover is requested at screen width and width ×
                                            // ratio, both divided by density; with a width of
                                            // 1080, density 3 and ratio 0.5625 that is about 360
                                            // by 202.
                                            String str = JsonUtil.getIndexPic(indexPicObj);
                                            if (!TextUtils.isEmpty(str)) {
                                                str = Util.getImageUrlByWidthHeight(str, (int) (Variable.WIDTH / Variable.DESITY), (int) (Variable.WIDTH * video_ratio / Variable.DESITY));
                                                videoImgUrlMap.put(sColumn, str);
                                            } else {
                                                // An audio item without a cover stores its own
                                                // marker as the cover key, so getBody's non-empty
                                                // test still passes and the audio bar gets an id;
                                                // that key is not an image URL.
                                                if (TextUtils.equals(is_audio, "1"))
                                                    videoImgUrlMap.put(sColumn, sColumn);
                                            }
                                            // The icon is a View, so it is built in a Runnable
                                            // posted to handler rather than on this pool thread. A
                                            // tap on it starts downloadVideo for this marker.
                                            if (needDownload) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            VideoDownloadIcon downloadView = new VideoDownloadIcon(mContext);
                                                            downloadView.setVideoUrl(obj.getString("video_url"));
                                                            downloadView.setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View view) {
                                                                    downloadVideo(sColumn);
                                                                }
                                                            });
                                                            mDownloadViewMap.put(sColumn, downloadView);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                            }
                                            Log.d("app_factory", "videoImgUrl = " + videoImgUrlMap.get(sColumn));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (sColumn.contains("vote_")) {
                                try {
                                    // Vote marker: option_title must be an array and title and
                                    // describes must exist, or getJSONArray or getString throws
                                    // and the whole vote is skipped.
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, sColumn))) {
                                        JSONObject jsonObject = object.optJSONObject(sColumn);
                                        JSONArray jsonArray = jsonObject.getJSONArray("option_title");

                                        if (jsonObject.getString("title").equals("null")) {
                                            mVoteTitleMap.put(sColumn, "");
                                        } else {
                                            mVoteTitleMap.put(sColumn, jsonObject.getString("title"));
                                        }
                                        if (jsonObject.getString("describes").equals("null")) {
                                            mBriefMap.put(sColumn, "");
                                        } else {
                                            mBriefMap.put(sColumn, jsonObject.getString("describes"));
                                        }
                                        try {
                                            // The vote id is the marker without "vote_"; getBody
                                            // passes it to the page's submit and view buttons.
                                            mVoteIDMap.put(sColumn, sColumn.replace("vote_", ""));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // option_type "1" and "2" map to the localized single
                                            // and multiple choice labels; any other value adds no
                                            // entry.
                                            if (jsonObject.getString("option_type").equals("null")) {
                                                mVoteTypeMap.put(sColumn, "");
                                            } else if (TextUtils.equals(jsonObject.getString("option_type"), "1")) {
                                                mVoteTypeMap.put(sColumn, mContext.getResources().getString(R.string.news_detail_single));
                                            } else if (TextUtils.equals(jsonObject.getString("option_type"), "2")) {
                                                mVoteTypeMap.put(sColumn, mContext.getResources().getString(R.string.news_detail_multiselect));
                                            }

                                            // Only option titles are kept, in server order; an
                                            // empty array adds no entry and getBody renders no
                                            // list items.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                ArrayList<String> list = new ArrayList<String>();
                                                for (int j = 0, len = jsonArray.length(); j < len; j++) {
                                                    JSONObject optionJson = jsonArray.optJSONObject(j);
                                                    list.add(JsonUtil.parseJsonBykey(optionJson, "title"));
                                                }
                                                mVoteOptionsMap.put(sColumn, list);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Posted after every marker is handled, so doNext runs on the handler's thread
                    // with all maps filled. If the task fails before this point, the outer catch
                    // ends it and doNext is never called.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mHandelHtmlListener != null) {
                                mHandelHtmlListener.doNext();
                                mHandelHtmlListener.Audio(is_audio);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * doNext signals the end of parsing; Audio then receives is_audio of the last media marker, or
     * the field's earlier value when none was parsed.
     */
    public interface HandelHtmlListener {
        void doNext();

        void Audio(String Audio);
    }

    /**
     * Builds the final body: links rewritten, pic_ placeholders replaced by material images, and
     * each gallery, media and vote placeholder replaced from the parsed maps. Images start as a
     * bundled default picture with the cache file path in src_link and the MD5 of the URL as id,
     * so showPic can swap them after download. It also rebuilds urls as the download queue; seq is
     * not used.
     */
    public String getBody(NewsDetailBean bean, int seq) {
        // urls is rebuilt on every call, while startLoadImage's index is not reset here.
        urls.clear();
        String body = bean.getContent();
        body = handleLink(urlsList, body);
        // 统计第一个视频之前的图片数量
        handlerPicBeforeVideo(body);
        /**
         * 正文中插入图片
         */
        String[] material = bean.getMaterial();
        // material and outurl are read as parallel arrays: entry i of each belongs to placeholder
        // pic_i, so outUrls must be at least as long as material.
        String[] outUrls = bean.getOuturl();

        if (material != null && material.length > 0) {
            int length = material.length;
            for (int i = 0; i < length; i++) {
                String url = material[i];
                String outUrl = outUrls[i];
                // Every image starts as not loaded, even when a cached file exists; the queue's
                // cache check marks it, and until then a tap downloads instead of opening the
                // viewer.
                isSuccessLoadImageMap.put(url, false);
                if (url != null) {
                    // The queue keeps one entry per URL, while every index that shares a URL still
                    // gets its placeholder replaced.
                    if (!urls.contains(url)) {
                        urls.add(url);
                    }

                    StringBuilder builder = new StringBuilder();
                    // Without an external link the image is wrapped alone; with one, a link button
                    // calling window.news.goToLink with the localized label follows the image.
                    if (TextUtils.isEmpty(outUrl)) {
                        builder.append("<span class='medias'>")
                                .append("<img onclick=\"window.news.openImageUrl('").append(url).append("')\" class=\"medias-img\"")
                                .append(" name='").append(EncodeUtils.md5(url)).append("'")
                                .append(" id='").append(EncodeUtils.md5(url)).append("'")
                                .append(" src='file:///android_asset/default_pic.png' ")
                                .append("src_link='file://").append(getCacheFileName(url)).append("'")
                                .append(" /></span>");
                    } else {
                        builder.append("<span class='medias'>")
                                .append("<img onclick=\"window.news.openImageUrl('").append(url).append("')\" class=\"medias-img\"")
                                .append(" name='").append(EncodeUtils.md5(url)).append("'")
                                .append(" id='").append(EncodeUtils.md5(url)).append("'")
                                .append(" src='file:///android_asset/default_pic.png' ")
                                .append("src_link='file://").append(getCacheFileName(url)).append("'")
                                .append(" />")
                                .append(" <a onclick=\"window.news.goToLink('").append(outUrl).append("')\" ")
                                .append("class='articleLink'>")
                                .append("<span class='icon'></span>")
                                .append(mContext.getResources().getString(R.string.news_detail_view_link))
                                .append("</a></span>");
                    }
                    // Only the exact hidden-div form is matched, e.g. material index 2 replaces
                    // the pic_2 placeholder; a placeholder with other attributes or spacing stays
                    // as it is.
                    body = body.replace("<div m2o_mark=\"pic_" + i + "\" style=\"display:none\"></div>", builder);
                }
            }
        }

        /**
         * 组图图集
         */
        for (String sColumn : columnList) {
            // A gallery shows its first image as cover with a set badge, and a tap calls
            // openImageUrls with the marker; the cover's load state and id come from that first
            // URL.
            if (sColumn.contains("tuji_") && tuji_listMap.get(sColumn) != null && tuji_listMap.get(sColumn).size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("<div class='medias'>")
                        .append("<a onclick=\"window.news.openImageUrls('").append(sColumn).append("')\">")
                        .append("<img class=\"medias-img\" ")
                        .append("name='").append(EncodeUtils.md5(tuji_listMap.get(sColumn).get(0))).append("'")
                        .append(" id='").append(EncodeUtils.md5(tuji_listMap.get(sColumn).get(0))).append("'")
                        .append(" src='file:///android_asset/default_pic.png' ")
                        .append("src_link='file://").append(getCacheFileName(tuji_listMap.get(sColumn).get(0))).append("'")
                        .append(" /> ")
                        .append("<img class='tuji' src='file:///android_asset/img_set_flag.png'/></a></div>");
                String title = mBriefMap.get(sColumn);
                builder.append("<div class='livemedia-title'>")
                        .append(title)
                        .append("</div>");
                body = body.replace("<div m2o_mark=\"" + sColumn + "\" style=\"display:none\"></div>", builder);
                // Marked not loaded so that a tap before the queue reaches the cover triggers a
                // download.
                isSuccessLoadImageMap.put(tuji_listMap.get(sColumn).get(0), false);
            }
            // Media markers render only when a cover key exists, which parsing sets only with a
            // material object, so object is not null below.
            if (sColumn.contains("livmedia_") && !TextUtils.isEmpty(videoImgUrlMap.get(sColumn))) {
                JSONObject obj = object.optJSONObject(sColumn);
                // Re-read per marker, overwriting the field; after the loop it holds the last
                // rendered marker's flag, which addDownloadView checks.
                is_audio = JsonUtil.parseJsonBykey(obj, "is_audio");
                final StringBuilder builder = new StringBuilder();
                // Audio renders as a bar in main_color with title and mm:ss duration; with
                // draftHideAudio "1" the same item falls through to the video cover markup.
                if (TextUtils.equals(is_audio, "1") && !TextUtils.equals(draftHideAudio, "1")) {
                    builder.append("<div class='voice mb15' style='background-color:").append(main_color)
                            .append("' name='").append(EncodeUtils.md5(videoImgUrlMap.get(sColumn)))
                            .append("'").append(" id='").append(EncodeUtils.md5(videoImgUrlMap.get(sColumn))).append("'>")
                            .append("<a class='voice-img' onclick=\"window.news.openAudioUrl('").append(sColumn).append("')\"></a>")
                            .append("<div class='hg-flex voice-box' onclick=\"window.news.openAudioUrl('").append(sColumn).append("')\">")
                            .append("<span class='voice-box-img' onclick=\"window.news.openAudioUrl('").append(sColumn).append("')\">")
                            .append("<img src='file:///android_asset/audio_on.png' />")
                            .append("</span>")
                            .append("<span  class='play-voice  hg-flex-one  overhidden' style='color:white'>")
                            .append(mBriefMap.get(sColumn))
                            .append("</span>")
                            .append("<span  class='play-time' style='color:white'>")
                            .append(durationMap.get(sColumn))
                            .append("</span>")
                            .append("</div></div>");
                } else {
                    String videoSize = "";
                    try {
                        // Explicit width and height are set only when this marker has a stored
                        // ratio; for a marker without one, get returns null, unboxing throws and
                        // videoSize stays empty.
                        if (videoRatioMap.size() > 0 && videoRatioMap.get(sColumn) > 0) {
                            videoSize = "width=\"" + (Variable.WIDTH / Variable.DESITY) +
                                    "\" height=\"" + (int) (Variable.WIDTH * videoRatioMap.get(sColumn)) / Variable.DESITY + "\"";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    builder.append("<div class='medias'>")
                            .append("<a onclick=\"window.news.openVideoUrl('").append(sColumn).append("')\">")
                            .append("<img class='medias-img' ").append(videoSize).append(" name='").append(EncodeUtils.md5(videoImgUrlMap.get(sColumn)))
                            .append("'").append(" id='").append(EncodeUtils.md5(videoImgUrlMap.get(sColumn))).append("'")
                            .append(" src='file:///android_asset/default_pic.png' ").append("src_link='file://").append(getCacheFileName(videoImgUrlMap.get(sColumn))).append("'/>")
                            .append("<img class='play' src='file:///android_asset/video_set_flag.png'/>")
                            .append("</a></div>")
                            .append("<div class='livemedia-title'>")
                            .append(mBriefMap.get(sColumn))
                            .append("</div>");
                }

                body = body.replace("<div m2o_mark=\"" + sColumn + "\" style=\"display:none\"></div>", builder);
                try {
                    // Restores icon state for files the manager already knows. The callback runs
                    // synchronously inside getDownloadState: SUCCESS marks the icon done,
                    // CANCELLED or FAILURE shows the stored progress.
                    getDownloadState(videoUrlMap.get(sColumn), new IVideoDownloadCallBack() {

                        @Override
                        public void doNext(DownloadInfo downloadInfo) {
                            if (downloadInfo == null) return;
                            mDownloadInfo = downloadInfo;
                            int state_int = downloadInfo.getState_int();
                            int progress = downloadInfo.getProgress();
                            switch (HttpHandler.State.valueOf(state_int)) {
                                case SUCCESS:
                                    mDownloadViewMap.get(sColumn).downloadSuccess();
                                    break;
                                case CANCELLED:
                                case FAILURE:
                                    mDownloadViewMap.get(sColumn).setProgress(progress);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isSuccessLoadImageMap.put(videoImgUrlMap.get(sColumn), false);
            }

            // A vote block shows the type label, title, optional description and numbered options;
            // vote placeholders are replaced even when no vote data was parsed.
            if (sColumn.contains("vote_")) {
                StringBuilder builder = new StringBuilder();
                builder.append("<div class='votes'>")
                        .append("<span class='votetype' style='margin-right:5px;'>")
                        .append(mVoteTypeMap.get(sColumn))
                        .append("</span>")
                        .append(mVoteTitleMap.get(sColumn))
                        .append("<br /><p style='font-size:14px;line-height:18px;'>")
                        .append(TextUtils.isEmpty(mBriefMap.get(sColumn)) ? "" : mBriefMap.get(sColumn))
                        .append("</p><ul class='decimal'>");
                // len is 0 when the vote has no options, which skips the loop.
                for (int j = 0, len = mVoteOptionsMap.get(sColumn) == null ? 0 : mVoteOptionsMap.get(sColumn).size(); j < len; j++) {
                    builder.append("<li>")
                            .append(mVoteOptionsMap.get(sColumn).get(j))
                            .append("</li>");
                }
                // Both buttons pass the vote id: the first calls multivotesubmit under the view
                // label, the second submitVote under the vote label.
                builder.append("<div class='btns'>")
                        .append("<a class='votebutton' style='margin-right:10px;' type='button' onclick=\"window.news.multivotesubmit('")
                        .append(mVoteIDMap.get(sColumn)).append("')\"").append(">")
                        .append(mContext.getResources().getString(R.string.news_detail_view))
                        .append("</a>")
                        .append("<a class='votebutton' type='button' onclick=\"window.news.submitVote('")
                        .append(mVoteIDMap.get(sColumn)).append("')\"")
                        .append(">").append(mContext.getResources().getString(R.string.news_detail_vote))
                        .append("</a></div>")
                        .append("</div>");
                body = body.replace("<div m2o_mark=\"" + sColumn + "\" style=\"display:none\"></div>", builder);
            }

        }

        // A second pass queues gallery covers and media cover keys after the article images, which
        // sets the order startLoadImage downloads them in; empty entries are skipped by
        // downLoadImage.
        for (String sColumn : columnList) {
            if (sColumn.contains("tuji_") && tuji_listMap.get(sColumn) != null && tuji_listMap.get(sColumn).size() > 0) {
                urls.add(tuji_listMap.get(sColumn).get(0));
            }
            if (sColumn.contains("livmedia_")) {
                urls.add(videoImgUrlMap.get(sColumn));
            }

        }

        return body;
    }

    /**
     * Fills the {##…##} placeholders of the page template with localized string resources; other
     * text is left untouched.
     */
    public String replaceChineseInTemplate(String data) {
        return data.replace("{##newspage_pengyouquan##}", mContext.getResources().getString(R.string.newspage_pengyouquan))
                .replace("{##newspage_weixinfriend##}", mContext.getResources().getString(R.string.newspage_weixinfriend))
                .replace("{##newspage_sina##}", mContext.getResources().getString(R.string.newspage_sina))
                .replace("{##newspage_qq##}", mContext.getResources().getString(R.string.newspage_qq))
                .replace("{##newspage_qzone##}", mContext.getResources().getString(R.string.newspage_qzone))
                .replace("{##newspage_shareto##}", mContext.getResources().getString(R.string.newspage_shareto))
                .replace("{##newspage_aboutnews##}", mContext.getResources().getString(R.string.newspage_aboutnews))
                .replace("{##newspage_source##}", mContext.getResources().getString(R.string.newspage_source))
                .replace("{##newspage_qqfriend##}", mContext.getResources().getString(R.string.newspage_qqfriend))
                .replace("{##newspage_more##}", mContext.getResources().getString(R.string.newspage_more))
                .replace("{##newspage_hot_recommend##}", mContext.getResources().getString(R.string.newspage_hot_recommend))
                .replace("{##newspage_dingtalk##}", ResourceUtils.getString(R.string.newspage_dingtalk));
    }

    /**
     * With daftDigg "1" the template statement that removes the article footer is deleted, so the
     * footer stays; the match is on that exact script text.
     */
    public String replaceInTemplate(String data) {
        if (TextUtils.equals(daftDigg, "1")) {
            return data.replace("MC.find('.article_footer').remove();", "");
        }
        return data;
    }

    /**
     * Returns null for a null bean. The video URL comes from the current PlayBean first and is
     * replaced by the article's own video URL when that is set.
     */
    public ThirdActionStatisticsBean getThirdStaticBean(NewsDetailBean bean) {
        ThirdActionStatisticsBean statisticsBean = null;
        if (bean != null) {
            statisticsBean = new ThirdActionStatisticsBean();
            statisticsBean.setName(mContext.getClass().getName());
            statisticsBean.setArticle_id(bean.getId());
            statisticsBean.setTitle(bean.getTitle());
            statisticsBean.setArticle_url(bean.getContent_url());
            statisticsBean.setColumn(bean.getColumn_name());
            statisticsBean.setAuthor(bean.getAuthor());
            statisticsBean.setIssue_date(bean.getPublish_time());
            if (getCurrentPlayBean() != null) {
                statisticsBean.setVideo_url(getCurrentPlayBean().getM3u8());
            }
            if (!TextUtils.isEmpty(bean.getVideo_url())) {
                statisticsBean.setVideo_url(bean.getVideo_url());
            }
        }

        return statisticsBean;
    }

    /**
     * Photo version: the same fields plus source, with no video URL.
     */
    public ThirdActionStatisticsBean getThirdStaticBean(PhotosBean bean) {
        ThirdActionStatisticsBean statisticsBean = null;
        if (bean != null) {
            statisticsBean = new ThirdActionStatisticsBean();
            statisticsBean.setName(mContext.getClass().getName());
            statisticsBean.setArticle_id(bean.getId());
            statisticsBean.setTitle(bean.getTitle());
            statisticsBean.setArticle_url(bean.getContent_url());
            statisticsBean.setColumn(bean.getColumn_name());
            statisticsBean.setAuthor(bean.getAuthor());
            statisticsBean.setIssue_date(bean.getPublish_time());
            statisticsBean.setSource(bean.getSource());

        }

        return statisticsBean;
    }

    /**
     * Counts pieces before the first media placeholder for loadimgSuccess. Splitting the leading
     * text on the pic_ marker gives one more piece than there are markers: two images before the
     * video give 3. Without a media marker, str[0] is the whole body.
     */
    public void handlerPicBeforeVideo(String body) {
        if (!needDownload) {
            return;
        }
        String[] str = body.split("<div m2o_mark=\"livmedia_");
        if (str != null && str.length > 0) {
            String[] strs = str[0].split("<div m2o_mark=\"pic_");
            picBrforeVideoNum = strs != null ? strs.length : 0;
        }
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    /**
     * The cache directory named by the MD5 of the URL doubles as the downloaded flag: it is
     * created before the download is queued, so a later request for the same URL only shows the
     * already-downloaded toast. This overload does not check needDownload, so downloadManager must
     * exist.
     */
    public void downloadVideo(DownloadInfo info) {
        String videoCachePath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME);
        String fileDir = videoCachePath + EncodeUtils.md5(info.getDownloadUrl()) + "/";
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
            downloadManager.addNewDownload(mContext, info, new DownloadRequestCallBack<DownloadInfo>());
        } else {
            CustomToast.showToast(mContext, R.string.news_detail_downloaded, 0);
        }
    }

    /**
     * Same as downloadVideo(DownloadInfo), but it also points the info's save path at that
     * directory.
     */
    public void downloadAudio(DownloadInfo info) {
        String videoCachePath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME);
        String fileDir = videoCachePath + EncodeUtils.md5(info.getDownloadUrl()) + "/";
        info.setFileSavePath(fileDir);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
            downloadManager.addNewDownload(mContext, info, new DownloadRequestCallBack<DownloadInfo>());
        } else {
            CustomToast.showToast(mContext, R.string.news_detail_downloaded, 0);
        }
    }

    /**
     * Builds the DownloadInfo from one media marker: title as file name, cover key as index
     * picture and the id parsed from the marker, which throws NumberFormatException when not
     * numeric. is_audio is the shared field, i.e. the last marker's flag.
     */
    public void downloadVideo(String sColumn) {
        if (!needDownload) {
            return;
        }
        String downloadUrl = videoUrlMap.get(sColumn);
        String video_id = videoIdMap.get(sColumn);
        String videoCachePath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME);
        String fileDir = videoCachePath + EncodeUtils.md5(downloadUrl) + "/";
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
            DownloadInfo info = new DownloadInfo();
            info.setDownloadUrl(downloadUrl);
            info.setAutoRename(true);
            info.setAutoResume(true);
            info.setFileName(mBriefMap.get(sColumn));
            info.setFileSavePath(fileDir);
            info.setVideo_id(Integer.parseInt(video_id));
            info.setIndexpic(videoImgUrlMap.get(sColumn));
            info.setCreate_time(System.currentTimeMillis() + "");
            info.setIs_audio(is_audio);
            downloadManager.addNewDownload(mContext, info, new DownloadRequestCallBack<DownloadInfo>());
        } else {
            CustomToast.showToast(mContext, R.string.news_detail_downloaded, 0);
        }
    }

    /**
     * Places or moves a marker's download icon over its cover inside the WebView. postions is
     * "left,top,width,height" in CSS pixels from loadDownloadPosition; the values are scaled by
     * density and top is shifted by the scroll, since getBoundingClientRect is relative to the
     * viewport. Audio articles that are not hidden get no icon.
     */
    public void addDownloadView(String postions, String sColumn, boolean isScroll) {
        if (!needDownload || (TextUtils.equals(is_audio, "1") && !TextUtils.equals(draftHideAudio, "1"))) {
            return;
        }
        String[] p = postions.split(",");
        // left,top,width,height
        int left = (int) (ConvertUtils.toFloat(p[0]) * Variable.DESITY);
        int top = (int) (ConvertUtils.toFloat(p[1].trim()) * Variable.DESITY + mWebView.getScrollY());
        int width = (int) (ConvertUtils.toFloat(p[2]) * Variable.DESITY);
        VideoDownloadIcon downloadView = mDownloadViewMap.get(sColumn);
        // On a plain update an attached icon keeps its x and only y moves; when scrolling, or when
        // the icon is detached, it is removed and added again.
        if (!isScroll && downloadView.getParent() != null) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) downloadView.getLayoutParams();
            if (params != null) {
                params.y = top + Util.toDip(10);
                mWebView.updateViewLayout(downloadView, params);
            }
        } else {
            if (downloadView.getParent() != null) {
                mWebView.removeView(downloadView);
            }
            // The icon is a 30 dip square, 40 dip left of the cover's right edge and 10 dip below
            // its top. Example: left 0 and width 360 at density 3 put the right edge at 1080, so x
            // is 1080 − toDip(40).
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Util.toDip(30), Util.toDip(30), left + width - Util.toDip(40), top + Util.toDip(10));
            mWebView.addView(downloadView, params);
        }
    }

    /**
     * Mirrors the progress of the head of the download queue only. When the given icon is null or
     * belongs to another URL, the first icon in mDownloadViewMap with the queued URL is updated;
     * at 100 or more it is marked done, and only in this path is mDownloadInfo recorded.
     */
    public void notifyDownloadDataChange(VideoDownloadIcon downloadIcon, String downloadUrl) {
        if (!needDownload) {
            return;
        }
        if (downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().size() <= 0) {
            return;
        }
        DownloadInfo downloadInfo = (DownloadInfo) downloadManager.getDownloadQueue().get(0);
        if (downloadInfo != null) {
            if (downloadIcon == null || !TextUtils.equals(downloadInfo.getDownloadUrl(), downloadUrl)) {
                for (Map.Entry<String, VideoDownloadIcon> entry : mDownloadViewMap.entrySet()) {
                    VideoDownloadIcon icon = entry.getValue();
                    if (!TextUtils.equals(downloadInfo.getDownloadUrl(), icon.getVideoUrl()))
                        continue;
                    icon.setProgress(downloadInfo.getProgress());
                    if (downloadInfo.getProgress() >= 100) {
                        mDownloadInfo = downloadInfo;
                        icon.downloadSuccess();
                    }
                    break;
                }
            } else {
                downloadIcon.setProgress(downloadInfo.getProgress());
                if (downloadInfo.getProgress() >= 100) {
                    downloadIcon.downloadSuccess();
                }
            }
        }
    }

    /**
     * Calls back only when the cache directory exists and the manager has an entry for the URL;
     * otherwise the callback is never called.
     */
    public void getDownloadState(String downloadUrl, IVideoDownloadCallBack callBack) {
        if (!needDownload) {
            return;
        }
        String videoCachePath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME);
        String fileDir = videoCachePath + EncodeUtils.md5(downloadUrl) + "/";
        File file = new File(fileDir);
        if (!file.exists()) {
            return;
        }
        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByVideoUrl(downloadUrl);
        if (downloadInfo == null) {
            return;
        }
        if (callBack != null) {
            callBack.doNext(downloadInfo);
        }
    }

    /**
     * A positive stored ratio for the marker becomes the new video_ratio; otherwise the previous
     * value, 0.5625 unless parsing changed it, is returned.
     */
    public float getVideo_ratio(String sColumn) {
        float ratio = !TextUtils.isEmpty(sColumn) && videoRatioMap.get(sColumn) != null ? videoRatioMap.get(sColumn) : 0;
        if (ratio > 0) video_ratio = ratio;
        return video_ratio;
    }

    public interface IVideoDownloadCallBack {
        void doNext(DownloadInfo downloadInfo);
    }

    /**
     * Asks the page for every cover's position. Each script finds the image by the MD5 of its
     * cover key and calls window.news.getDownloadPosition with "left,top,width,height" and the
     * marker; the single-item join adds no separator.
     */
    public void loadDownloadPosition(WebView webView) {
        try {
            String imgId = "";
            for (Map.Entry<String, String> entry : videoImgUrlMap.entrySet()) {
                imgId = EncodeUtils.md5(entry.getValue());
                webView.loadUrl("javascript:(function f(){ var imgs = document.getElementById('" + imgId + "');" +
                        "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+'');" +
                        " window.news.getDownloadPosition(retVal.join(';'),'" + entry.getKey() + "'); })()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadDownloadPosition, but top is made document-relative by adding
     * document.body.scrollTop, and the result goes to window.news.getAudioPosition.
     */
    public void loadAudioPosition(WebView webView) {
        try {
            String imgId = "";
            for (Map.Entry<String, String> entry : videoImgUrlMap.entrySet()) {
                imgId = EncodeUtils.md5(entry.getValue());
                webView.loadUrl("javascript:(function f(){ var imgs = document.getElementById('" + imgId + "');" +
                        "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+',"
                        + "'+(r.top+document.body.scrollTop)+'" + ",'"
                        + "+r.width+','+r.height+''); " +
                        "window.news.getAudioPosition(retVal.join(';')," +
                        "'" + entry.getKey() + "'); })()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets visibility on one view, or on every download icon when view is null.
     */
    public void updateDownloadIcon(View view, int visibility) {
        if (!needDownload || mDownloadViewMap == null) {
            return;
        }
        if (view != null) {
            Util.setVisibility(view, visibility);
        } else {
            for (Map.Entry<String, VideoDownloadIcon> entry : mDownloadViewMap.entrySet()) {
                VideoDownloadIcon downloadIcon = entry.getValue();
                Util.setVisibility(downloadIcon, visibility);
            }
        }
    }

    /**
     * <p>处理LiveMedia的点击方法</p>
     */
    public void loadVideoPosition(WebView webView, String imageid, String sColumn) {
        // Reports the cover's viewport rectangle to window.news.getPosition with the marker, then
        // makes the cover fully transparent.
        webView.loadUrl("javascript:(function f(){ var imgs = document.getElementById('" + imageid + "');" +
                "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+'');" +
                " window.news.getPosition(retVal.join(';'),'" + sColumn + "');imgs.style.opacity= 0; })()");
    }

    /**
     * <p>处理主图片的点击方法</p>
     */
    public void getHeadImgPosition(WebView webView) {
        // Same report for the element with id content_head_img, without a marker and without
        // hiding it.
        webView.loadUrl("javascript:(function f(){ var imgs = document.getElementById('content_head_img');" +
                "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+'');" +
                " window.news.getPosition(retVal.join(';')); })()");
    }

    /**
     * Single-item version of loadAudioPosition for one image id and marker.
     */
    public void loadAudioPosition(WebView webView, String imageid, String sColumn) {
        webView.loadUrl("javascript:(function f(){ var imgs = document.getElementById('" + imageid + "');" +
                "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+',"
                + "'+(r.top+document.body.scrollTop)+'" + ",'"
                + "+r.width+','+r.height+''); " +
                "window.news.getAudioPosition(retVal.join(';')," +
                "'" + sColumn + "'); })()");
    }

    /**
     * Rewrites the body twice. Anchors whose only content is a pic_ placeholder are removed,
     * keeping the placeholder so getBody can replace it. Then each href in linkList becomes an
     * onclick calling window.news.goToLink, with a fixed link colour.
     */
    public String handleLink(ArrayList<String> linkList, String body) {
        try {
            // 去掉包在图片占位符外层的链接
            Matcher matcher = Pattern.compile("<a href=\"(.*?)\"><div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div></a>")
                    .matcher(body);
            while (matcher.find()) {
                String linkStr = matcher.group(0);
                // The lazy pattern can start at an earlier anchor and run on to a later
                // placeholder; cutting at the last "<a href" keeps only the anchor that wraps the
                // placeholder.
                int lastIndex = linkStr.lastIndexOf("<a href");
                if (lastIndex > 0) {
                    linkStr = linkStr.substring(lastIndex, linkStr.length());
                }
                Matcher picMatcher = Pattern.compile("<div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div>")
                        .matcher(linkStr);
                if (picMatcher.find()) {
                    // Replaces every copy of that anchor in body; the matcher keeps scanning the
                    // original string, so a later match of the same text finds nothing left to
                    // replace.
                    body = body.replace(linkStr, picMatcher.group(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A repeated link finds nothing the second time, because its href form is already gone.
        if (linkList != null) {
            for (String link : linkList) {
                body = body.replace("href=\"" + link + "\"",
                        "onclick=\"window.news.goToLink('" + link + "')\" style=\"color:rgb(79, 148, 205)\";");
            }
        }
        return body;
    }

    /**
     * Builds the special-topic image strip. Each image is requested at screen width minus 40 and
     * 60 × density high and appended to urls, so the download queue loads it like an article
     * image. Items without an outlink link to "special#" plus their id.
     */
    public String getSpecialData(NewsDetailBean bean) {
        ArrayList specialData = bean.getSpecialData();
        if (specialData == null || specialData.size() == 0) {
            return "";
        }
        String html = "";
        for (int i = 0, size = specialData.size(); i < size; i++) {
            NewsBean newsBean = (NewsBean) specialData.get(i);
            String outlink = newsBean.getOutlink();
            String imgUrl = Util.getImageUrlByWidthHeight(newsBean.getImgUrl(), Variable.WIDTH - 40, (int) (Variable.DESITY * 60));
            urls.add(imgUrl);
            if (TextUtils.isEmpty(outlink)) {
                outlink = "special#" + newsBean.getId();
            }
            html += "<div class='ad-place'><img onclick=\"window.news.goToLink('" + outlink + "')\" id='"
                    + EncodeUtils.md5(imgUrl)
                    + "' src='file:///android_asset/default_pic.png' src_link='file://"
                    + getCacheFileName(imgUrl) + "' /></div>";
        }
        return html;
    }

    /**
     * Makes the marker the current video. Orientation: is_svideo wins when present ("1" is
     * vertical); otherwise an aspect with width below height is vertical, e.g. "9:16". With a
     * cached cover, the listener gets the cover only for is_audio "1" and the page reports the
     * position; otherwise the cover is reset and downloaded again.
     */
    public void openVideoUrl(final String sColumn, OpenVideoListener listener) {
        mCurrentVideoUrl = videoUrlMap.get(sColumn);
        mCurrentVideoId = videoIdMap.get(sColumn);
        currentPlayBean = new PlayBean();
        currentPlayBean.setId(mCurrentVideoId);
        currentPlayBean.setM3u8(mCurrentVideoUrl);
        JSONObject obj = object.optJSONObject(sColumn);
        if (obj != null) {
            if (!TextUtils.isEmpty(obj.optString("is_svideo"))) {
                currentPlayBean.setVertical(TextUtils.equals("1", obj.optString("is_svideo")));
            } else {
                String aspect = obj.optString("aspect");
                if (!TextUtils.isEmpty(aspect)) {
                    String[] aspectArr = aspect.split(":");
                    if (aspectArr != null && aspectArr.length >= 2 && Util.isNumeric(aspectArr[0]) && Util.isNumeric(aspectArr[1])) {
                        // 宽小于高时为竖屏视频
                        currentPlayBean.setVertical(ConvertUtils.toInt(aspectArr[0]) < ConvertUtils.toInt(aspectArr[1]));
                    }
                }
            }
        }
        LogUtil.e(columnList.toString());
        final String imgUrl = videoImgUrlMap.get(sColumn);
        // isSuccessLoadImageMap must hold an entry for this cover; getBody puts one for every
        // rendered media cover.
        if (isSuccessLoadImageMap.get(imgUrl)) {
            if (listener != null) {
                if ("1".equals(videoTypeUrlMap.get(sColumn))) {
                    listener.setImageOnVideo(imgUrl);
                } else {
                    listener.setImageOnVideo(null);
                }
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadVideoPosition(mWebView, EncodeUtils.md5(imgUrl), sColumn);
                }
            });
        } else {
            // The cover is set back to the default picture first; showPic or showReloadPic update
            // it when the download ends.
            mWebView.loadUrl("javascript:(function(){var obj = document.getElementById('" + EncodeUtils.md5(imgUrl)
                    + "'); obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');})()");
            downLoadImage(imgUrl, path, false);
        }
    }

    /**
     * Sets the current media, gives the listener URL, title and mm:ss duration, then asks the page
     * for the bar's position. mContext must be an Activity.
     */
    public void openAudioUrl(final String sColumn, OpenAudioListener listener) {
        mCurrentVideoUrl = videoUrlMap.get(sColumn);
        mCurrentVideoId = videoIdMap.get(sColumn);
        final String imgUrl = videoImgUrlMap.get(sColumn);
        if (listener != null) {
            listener.setAudio(videoUrlMap.get(sColumn), mBriefMap.get(sColumn), durationMap.get(sColumn));
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadAudioPosition(mWebView, EncodeUtils.md5(imgUrl), sColumn);
            }
        });
    }

    /**
     * Runs on the handler's thread. A loaded image opens the image viewer over the article's
     * gallery materials at the tapped URL's index, or shows a toast without storage. An image not
     * yet loaded is reset and downloaded with isWebNet true, which ignores the no-Wi-Fi setting.
     */
    public void openImageUrl(final String url, final String sign, final NewsDetailBean bean) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (isSuccessLoadImageMap != null && isSuccessLoadImageMap.get(url)) {
                    if (Util.hasStorage()) {
                        String[] materials = bean.getMaterialForTuji();
                        // The loop replaces the start position with the URL's index in materials;
                        // "" + materials[i] turns a null entry into "null" so equals is never
                        // called on null.
                        int position = columnList.indexOf(url);
                        for (int i = 0; i < materials.length; i++) {
                            if (("" + materials[i]).equals(url)) {
                                position = i;
                                break;
                            }
                        }
                        Bundle data = new Bundle();
                        data.putStringArray("urls", materials);
                        data.putInt("position", position);
                        data.putBoolean("noWifiShowPic", true);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, data);
                        return;
                    }
                    showToast(mContext, mContext.getResources().getString(R.string.news_detail_no_sdcard), 0);
                } else {
                    mWebView.loadUrl("javascript:(function(){ var obj = document.getElementById('"
                            + EncodeUtils.md5(url)
                            + "');  obj.setAttribute(\"src\",'file:///android_asset/default_pic.png'); })()");
                    downLoadImage(url, path, true);
                }
            }
        });
    }

    /**
     * Gallery tap: when the first image is loaded, the viewer receives every URL of that gallery.
     * Otherwise the cover is reset and downloaded on the handler's thread, subject to the no-Wi-Fi
     * setting.
     */
    public void openImageUrls(String sColumn, String sign) {
        final String url = tuji_listMap.get(sColumn).get(0);
        if (isSuccessLoadImageMap.get(url)) {
            if (Util.hasStorage()) {
                ArrayList<String> list = tuji_listMap.get(sColumn);
                String[] imgUrls = new String[list.size()];
                list.toArray(imgUrls);
                Bundle data = new Bundle();
                data.putStringArray("urls", imgUrls);
                data.putBoolean("noWifiShowPic", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, data);
            } else {
                showToast(mContext, mContext.getResources().getString(R.string.news_detail_no_sdcard), 0);
            }
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl("javascript:(function(){var obj = document.getElementById('"
                            + EncodeUtils.md5(url)
                            + "');  obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');})()");
                    downLoadImage(url, path, false);
                }
            });
        }
    }

    /**
     * Continues the image queue at index and stops once index passes the last entry. Each finished
     * image, success or failure, calls this again, so the queue downloads one image at a time.
     */
    public void startLoadImage() {
        if (urls != null && urls.size() > 0 && index <= urls.size() - 1) {
            downLoadImage(urls.get(index), path, false, true);
        }
    }

    private void downLoadImage(String imgUrl, String path,
                               boolean isWebNet) {
        downLoadImage(imgUrl, path, isWebNet, false);
    }

    /**
     * Finds or fetches one image into path under the MD5 of its URL. isAvertical marks queue
     * calls, and only those move on past an empty URL; isWebNet marks a tap and bypasses the
     * no-picture-without-Wi-Fi setting.
     */
    private void downLoadImage(final String imgUrl, String path, boolean isWebNet, boolean isAvertical) {
        if (TextUtils.isEmpty(imgUrl)) {//进入此方法的ImgUrl不能为null
            if (isAvertical) {
                index++;
                startLoadImage();
            }
            return;
        }
        // index already points past this image before the download, and loadimgSuccess compares
        // that value with picBrforeVideoNum. Tap retries pass through here and advance it too.
        index++;// 根据imgUrl可知该下载链接是第几张图片
        final String imageCName = EncodeUtils.md5(imgUrl);
        final File disDir = new File(path);
        if (!disDir.exists()) {
            disDir.mkdirs();
        }
        File file = new File(path, imageCName);
        // A non-empty cached file counts as loaded with no network request; a zero-length file is
        // fetched again.
        if (file.exists() && file.length() > 0) {
            loadimgSuccess(imgUrl, imageCName, index);
            return;
        }
        // Off Wi-Fi with Variable.NO_WIFI_NO_PIC set, queue and gallery downloads are not made;
        // the image is marked failed and the page shows its reload picture.
        if (!(Util.isWifiActive(mContext)) && Variable.NO_WIFI_NO_PIC && !isWebNet) {
            loadimgFailed(imgUrl, imageCName);
            return;
        }
        // Success and error both end in startLoadImage, so the queue keeps moving either way.
        DataRequestUtil.getInstance(mContext).downLoad(imgUrl, path, imageCName, new HGLNet.FileResponseListener() {

            @Override
            public void successResponse(File arg0) {
                loadimgSuccess(imgUrl, imageCName, index);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                loadimgFailed(imgUrl, imageCName);
            }
        }, null);
    }

    /**
     * Marks the URL loaded, has the page show the cached file through showPic with the MD5 id,
     * then continues the queue. Covers can move when an image above them loads, so icons are
     * repositioned 200 ms later when there is more than one icon or seq is below
     * picBrforeVideoNum.
     */
    private void loadimgSuccess(String url, final String imageCName, final int seq) {
        try {
            if (isSuccessLoadImageMap != null) {
                isSuccessLoadImageMap.put(url, true);
            }
            if (mWebView != null) {
                mWebView.loadUrl("javascript:showPic('" + imageCName + "')");
            }
            if (mDownloadViewMap.size() > 1 || seq < picBrforeVideoNum) {
                // 延迟获取视频坐标信息
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadDownloadPosition(mWebView);
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        startLoadImage();
    }

    /**
     * Marks the URL not loaded and asks the page for a reload picture; the queue still moves on.
     */
    private void loadimgFailed(String url, String imageCName) {
        if (isSuccessLoadImageMap != null) {
            isSuccessLoadImageMap.put(url, false);
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:showReloadPic('" + imageCName + "')");
        }
        startLoadImage();
    }

    /**
     * Buckets the screen width: up to 320 is "1", up to 720 "2", up to 960 "3", up to 1080 "4",
     * wider "5". A width of 1080 gives "4".
     */
    public String getScreenLevel() {
        if (Variable.WIDTH <= 320) {
            return "1";
        } else if (Variable.WIDTH > 320 && Variable.WIDTH <= 720) {
            return "2";
        } else if (Variable.WIDTH > 720 && Variable.WIDTH <= 960) {
            return "3";
        } else if (Variable.WIDTH > 960 && Variable.WIDTH <= 1080) {
            return "4";
        } else {
            return "5";
        }
    }

    /**
     * Absolute cache path for a URL: path followed by its MD5, matching where downLoadImage stores
     * the file.
     */
    public String getCacheFileName(String key) {
        if (TextUtils.isEmpty(key))
            return "";
        return path + EncodeUtils.md5(key);
    }

    public interface OpenAudioListener {
        void setAudio(String url, String title, String duration);
    }

    public interface OpenVideoListener {
        void setImageOnVideo(String imgUrl);
    }

    public interface ICommentListListener {
        void onNext(ArrayList<CommentBean> beans);
    }

    public interface ICommentCountListener {
        void onNext(int count);
    }

    /**
     * Fetches the comment list. The URL comes from detail_api_data's comment_url when set, else
     * from the global map, using the comment_plus entry when plus is "plus". Only a response
     * validated as "success" is parsed; parse errors are dropped and the listener is then not
     * called.
     */
    public void loadCommentList(NewsDetailBean bean, String plus, String cmid, final ICommentListListener listener) {
        Map<String, String> comment_api_data = new HashMap<String, String>();
        comment_api_data.put("cmid", cmid);
        comment_api_data.put("app_uniqueid", bean.getBundle_id());
        comment_api_data.put("mod_uniqueid", bean.getModule_id());
        comment_api_data.put("content_id", bean.getContent_fromid());
        comment_api_data.put("column_id", bean.getColumn_id());
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment_url", comment_api_data);
        } else {
            if ("plus".equals(plus)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", comment_api_data);
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", comment_api_data);
            }
        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                try {
                    if (!TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, arg0))) {
                        return;
                    }
                    ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(arg0);
                    if (listener != null) {
                        listener.onNext(beans);
                    }
                } catch (Exception ex) {
                }

            }
        }, null);
    }

    /**
     * Same as above without the plus choice; the global map always uses comment/comment_url.
     */
    public void loadCommentList(NewsDetailBean bean, String cmid, final ICommentListListener listener) {
        Map<String, String> comment_api_data = new HashMap<String, String>();
        comment_api_data.put("cmid", cmid);
        comment_api_data.put("app_uniqueid", bean.getBundle_id());
        comment_api_data.put("mod_uniqueid", bean.getModule_id());
        comment_api_data.put("content_id", bean.getContent_fromid());
        comment_api_data.put("column_id", bean.getColumn_id());
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment_url", comment_api_data);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", comment_api_data);
        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                try {
                    if (!TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, arg0))) {
                        return;
                    }
                    ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(arg0);
                    if (listener != null) {
                        listener.onNext(beans);
                    }
                } catch (Exception ex) {
                }

            }
        }, null);
    }

    /**
     * Requests the count with a="count". The Handler binds to the calling thread's Looper, so this
     * must be called from a thread that has one. The processor reports through message what 2000
     * with the count in arg1, and only counts above zero reach the listener.
     */
    public void getCommentCount(NewsDetailBean bean, String cmid, String plus, final ICommentCountListener listener) {
        if (bean == null) {
            return;
        }
        Map<String, String> comment_api_data = new HashMap<String, String>();
        comment_api_data.put("cmid", cmid);
        comment_api_data.put("app_uniqueid", bean.getBundle_id());
        comment_api_data.put("mod_uniqueid", bean.getModule_id());
        comment_api_data.put("content_id", bean.getContent_fromid());
        comment_api_data.put("column_id", bean.getColumn_id());
        comment_api_data.put("a", "count");
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment_url", comment_api_data);
        } else {
            if ("plus".equals(plus)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", comment_api_data);
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", comment_api_data);
            }
        }
        CommentCountProcessor processor = new CommentCountProcessor();
        processor.getCommentCount(mContext, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2000) {
                    int count = msg.arg1;
                    if (count > 0) {
                        if (listener != null) {
                            listener.onNext(count);
                        }
                    }
                }
            }

        });
    }

    /**
     * Same as above without the plus choice; the global map always uses comment/comment_url.
     */
    public void getCommentCount(NewsDetailBean bean, String cmid, final ICommentCountListener listener) {
        if (bean == null) {
            return;
        }
        Map<String, String> comment_api_data = new HashMap<String, String>();
        comment_api_data.put("cmid", cmid);
        comment_api_data.put("app_uniqueid", bean.getBundle_id());
        comment_api_data.put("mod_uniqueid", bean.getModule_id());
        comment_api_data.put("content_id", bean.getContent_fromid());
        comment_api_data.put("column_id", bean.getColumn_id());
        comment_api_data.put("a", "count");
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment_url", comment_api_data);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", comment_api_data);
        }
        CommentCountProcessor processor = new CommentCountProcessor();
        processor.getCommentCount(mContext, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2000) {
                    int count = msg.arg1;
                    if (count > 0) {
                        if (listener != null) {
                            listener.onNext(count);
                        }
                    }
                }
            }

        });
    }

    /**
     * Opens the comment screen, or shows a toast and stops when isComment is "0"; an empty
     * isComment counts as allowed. The bundle carries the article ids, push and source ids, night
     * mode, moduleSignForApi and the statistics bean; client_url joins the module id with cmid as
     * id.
     */
    public void goCommentActivity(final String sign, final NewsDetailBean bean, final String cmid, final boolean isOPenBack, String platformType) {

        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getIsComment()) && "0".equals(bean.getIsComment())) {
            showToast(mContext, mContext.getResources().getString(R.string.news_detail_uncomment), 0);
            return;
        }
        Bundle data = new Bundle();
        data.putString("cmid", cmid);
        data.putString("data_content_push_id", bean.getRid());
        data.putString("data_content_fromid", bean.getContent_fromid());
        data.putString("platformType", platformType);
        data.putString("site_id", bean.getSite_id());
        data.putString("app_uniqueid", bean.getBundle_id());
        data.putString("mod_uniqueid", bean.getModule_id());
        data.putString("content_id", bean.getContent_fromid());
        data.putString("column_id", bean.getColumn_id());
        data.putString("content_title", bean.getTitle());
        data.putBoolean("is_night_mode", isNightMode);
        data.putString("moduleSignForApi", moduleSignForApi);
        data.putSerializable("CloudStatisticsbean", getCloudShareBean(bean));
        Map<String, String> client_url_data = new HashMap<String, String>();
        client_url_data.put("id", cmid);
        String client_url = Go2Util.join(bean.getModule_id(), "", client_url_data);
        data.putString("client_url", client_url);
        Go2Util.goToComment(mContext, sign, isOPenBack, data);


    }

    /**
     * Same as above without platformType, the push id and the data_content_fromid key.
     */
    public void goCommentActivity(final String sign, final NewsDetailBean bean, final String cmid, final boolean isOPenBack) {

        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getIsComment()) && "0".equals(bean.getIsComment())) {
            showToast(mContext, mContext.getResources().getString(R.string.news_detail_uncomment), 0);
            return;
        }
        Bundle data = new Bundle();
        data.putString("cmid", cmid);
        data.putString("site_id", bean.getSite_id());
        data.putString("app_uniqueid", bean.getBundle_id());
        data.putString("mod_uniqueid", bean.getModule_id());
        data.putString("content_id", bean.getContent_fromid());
        data.putString("column_id", bean.getColumn_id());
        data.putString("content_title", bean.getTitle());
        data.putBoolean("is_night_mode", isNightMode);
        data.putString("moduleSignForApi", moduleSignForApi);
        data.putSerializable("CloudStatisticsbean", getCloudShareBean(bean));
        Map<String, String> client_url_data = new HashMap<String, String>();
        client_url_data.put("id", cmid);
        String client_url = Go2Util.join(bean.getModule_id(), "", client_url_data);
        data.putString("client_url", client_url);
        Go2Util.goToComment(mContext, sign, isOPenBack, data);


    }

    /**
     * Records the vote in the local support store before any request, by user id when logged in
     * and anonymously otherwise. The vote parameters are appended with "&", so the configured URL
     * must already hold a "?"; the detail_api_data path uses the key "comment/comment_vote_url".
     */
    public void praiseAction(String plus, String contentId, FinalDb db, CommentBean bean, final NewsDetailBaseActivity.NotifyDataListener listener) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SupportUtil.saveUnLoginSupportDate(db, contentId, bean.getId());
        } else {
            SupportUtil.saveSupportDate(db, contentId, bean.getId(), Variable.SETTING_USER_ID);
        }

        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment/comment_vote_url");
        } else {
            if ("plus".equals(plus)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_vote_url");
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url");
            }
        }
        url += ("&app_uniqueid=" + bean.getApp_uniqueid() + "&mod_uniqueid=" + bean.getMod_uniqueid() +
                "&content_id=" + bean.getContentID() + "&id=" + bean.getId() + "&cmid=" + bean.getCmid());
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                JSONArray array = null;
                try {
                    array = new JSONArray(arg0);
                    // status "1" shows the success toast and "-2" a repeat vote with the server's
                    // text; any other status shows nothing. A first element that is not an object
                    // shows the failure toast.
                    if (array.optJSONObject(0) == null) {
                        showToast(mContext, mContext.getResources().getString(R.string.praise_failed), 0);
                    } else {
                        JSONObject object = array.optJSONObject(0);
                        String statusStr = JsonUtil.parseJsonBykey(object, "status");
                        if ("1".equals(statusStr)) {
                            showToast(mContext, mContext.getResources().getString(R.string.praise_ok), 0);
                        } else if ("-2".equals(statusStr)) {
                            // 重复投票时显示接口返回的文字
                            String text = JsonUtil.parseJsonBykey(object, "text");
                            showToast(mContext, text, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // array stays null only when the body is not a JSON array. The listener is
                    // notified after any response, parsed or not, but never on network error,
                    // whose callback is empty.
                    if (array == null) {
                        showToast(mContext, mContext.getResources().getString(R.string.praise_failed), 0);
                    }
                }
                if (listener != null) {
                    listener.notifyData();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {

            }
        });

    }

    /**
     * Same as above without the plus choice; the global map always uses comment/comment_vote_url.
     */
    public void praiseAction(String contentId, FinalDb db, CommentBean bean, final NewsDetailBaseActivity.NotifyDataListener listener) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SupportUtil.saveUnLoginSupportDate(db, contentId, bean.getId());
        } else {
            SupportUtil.saveSupportDate(db, contentId, bean.getId(), Variable.SETTING_USER_ID);
        }

        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment/comment_vote_url");
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url");
        }
        url += ("&app_uniqueid=" + bean.getApp_uniqueid() + "&mod_uniqueid=" + bean.getMod_uniqueid() +
                "&content_id=" + bean.getContentID() + "&id=" + bean.getId() + "&cmid=" + bean.getCmid());
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                JSONArray array = null;
                try {
                    array = new JSONArray(arg0);
                    if (array.optJSONObject(0) == null) {
                        showToast(mContext, mContext.getResources().getString(R.string.praise_failed), 0);
                    } else {
                        JSONObject object = array.optJSONObject(0);
                        String statusStr = JsonUtil.parseJsonBykey(object, "status");
                        if ("1".equals(statusStr)) {
                            showToast(mContext, mContext.getResources().getString(R.string.praise_ok), 0);
                        } else if ("-2".equals(statusStr)) {
                            // 重复投票时显示接口返回的文字
                            String text = JsonUtil.parseJsonBykey(object, "text");
                            showToast(mContext, text, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (array == null) {
                        showToast(mContext, mContext.getResources().getString(R.string.praise_failed), 0);
                    }
                }
                if (listener != null) {
                    listener.notifyData();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {

            }
        });

    }

    /**
     * Article praise with a progress dialog dismissed on both success and error. A response that
     * fails validation but contains HAS_OPERATION means already praised and still notifies the
     * listener; any other invalid response shows the failure toast without notifying.
     */
    public void praiseAction(NewsDetailBean bean, final NewsDetailBaseActivity.NotifyDataListener listener) {
        Map<String, String> data = new HashMap<>();
        progressDialog = MMProgress.showProgress(mContext, "点赞中...", false);
        data.put("bundle_id", bean.getBundle_id());
        data.put("module_id", bean.getModule_id());
        data.put("column_id", bean.getColumn_id());
        data.put("content_fromid", bean.getContent_fromid());
        data.put("type", "1");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise", data);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                MMProgress.dismissProgress(progressDialog);
                if (!ValidateHelper.isHogeValidData(mContext, arg0, false)) {
                    if (arg0.contains("HAS_OPERATION")) {
                        CustomToast.showToast(mContext, "已点赞!", 0);
                        if (listener != null) {
                            listener.notifyData();
                        }
                    } else {
                        CustomToast.showToast(mContext, "点赞失败!", 0);
                    }
                    return;
                } else {
                    CustomToast.showToast(mContext, "点赞成功!", 0);
                    if (listener != null) {
                        listener.notifyData();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                MMProgress.dismissProgress(progressDialog);
                CustomToast.showToast(mContext, "网络链接错误!", 0x65);
            }
        });
    }

    /**
     * The goShareActivity overloads only fill defaults for shareActivity: isFromFull "" and a last
     * flag of true unless one is given.
     */
    public void goShareActivity(final String sign, final NewsDetailBean bean, final String id, final String outLink, boolean isCollected) {
        shareActivity(sign, bean, id, outLink, "", isCollected, true);
    }


    public void goShareActivity(final String sign, final NewsDetailBean bean, final String id, final String outLink, boolean isCollected, boolean isNoSimpleShare) {
        shareActivity(sign, bean, id, outLink, "", isCollected, isNoSimpleShare);

    }

    public void goShareActivity(final String sign, final NewsDetailBean bean, final String id, final String outLink, String isFromFull, boolean isCollected) {
        shareActivity(sign, bean, id, outLink, isFromFull, isCollected, true);
    }

    public void goShareActivity(final String sign, final NewsDetailBean bean, final String id, final String outLink, String isFromFull, boolean isCollected, boolean isNoSimpleShare) {
        shareActivity(sign, bean, id, outLink, isFromFull, isCollected, isNoSimpleShare);

    }

    /**
     * Opens the share screen with the bundle from getShareBundle. When isSimpleShare is true,
     * getShareBundle writes show_other_menu "1" with the menu options and this method then
     * overwrites it with "0", while the other extras stay. A null bundle, from a missing title,
     * opens nothing.
     */
    public void shareActivity(final String sign, final NewsDetailBean bean, final String id, final String outLink, String isFromFull, boolean isCollected, boolean isSimpleShare) {
        if (bean == null) {
            return;
        }
        Bundle data = getShareBundle(bean, id, outLink, isSimpleShare);
        if (data != null) {
            if (isSimpleShare) {
                data.putString("show_other_menu", "0");
            }
            data.putString("share_collect_state", isCollected ? "1" : "0");// 收藏状态
            if (!TextUtils.isEmpty(isFromFull)) {
                data.putString("from_full_video", isFromFull);
            }
            // Report parameters are added only when attrs/newReportLink is configured.
            String newReportLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", "");
            if (!TextUtils.isEmpty(newReportLink)) {
                data.putString("app_uniqueid", bean.getBundle_id());
                data.putString("mod_uniqueid", bean.getModule_id());
                data.putString("content_id", bean.getContent_fromid());
                data.putString("newReportLink", newReportLink);
            }
            Go2Util.goShareActivity(mContext, sign, data, bean.getShareMap());
        }

    }

    /**
     * Shorthand that always includes the full menu extras.
     */
    public Bundle getShareBundle(NewsDetailBean bean, String id, String outLink) {
        return getShareBundle(bean, id, outLink, true);
    }

    private HashMap<String, Object> getMap(String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, url);
        return map;
    }

    /**
     * Returns null for a missing bean or empty title. The link is the ShareBean's URL, else the
     * content URL; a set SHARE_Default_Link replaces either with its news page for id. Otherwise
     * _hgOutLink and id are appended with "?" or "&" depending on whether a query exists, e.g. a
     * URL without "?" gains "?_hgOutLink=…&id=…".
     */
    public Bundle getShareBundle(NewsDetailBean bean, String id, String outLink, boolean isNoSimpleShare) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        String content_url = "";
        if (bean.getShareBean() != null && !TextUtils.isEmpty(bean.getShareBean().getContent_url())) {

            // 分享时优先取ShareBean中的链接

            content_url = bean.getShareBean().getContent_url();

        } else {

            // 当没有ShareBean时的正常链接

            content_url = bean.getContent_url();

        }
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            content_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + id;
        } else {
            if (content_url.contains("?")) {
                content_url = content_url + "&_hgOutLink=" + outLink + "&id=" + id;
            } else {
                content_url = content_url + "?_hgOutLink=" + outLink + "&id=" + id;
            }
        }
        String imgUrl = bean.getIndexpic();
        Bundle data = new Bundle();
        data.putString("content", bean.getBrief());
        data.putString("content_url", content_url);
        data.putString("title", bean.getTitle());
        // The share picture is the index picture sized to 200 by 150 dip through ImageLoaderUtil.
        data.putString("pic_url", ImageLoaderUtil.getImageUrlByWidthHeight(getMap(imgUrl), Util.toDip(200), Util.toDip(150)));
        data.putString("id", id);
        data.putBoolean("is_night_mode", isNightMode);
        data.putSerializable("CloudStatisticsbean", getCloudShareBean(bean));
        if (bean.getShareBean() != null) {
            data.putSerializable("mxushare_bean", bean.getShareBean());
            // 添加小程序参数
            data.putString("miniProgram_id", bean.getShareBean().getMiniprogram_username());
        }
        // The full menu adds the font step, the copy-link switch ("1" shows it), night mode from
        // attrs/openNightMode (on by default) and the remaining menu switches.
        if (isNoSimpleShare) {
            data.putString("show_other_menu", "1");
            data.putInt("share_font_size", fontSize);
            data.putString("show_copylink", showCopyLink);
            boolean shwoNight = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openNightMode", "1")) ? true : false;

            data.putBoolean("showCopyLink", TextUtils.equals(showCopyLink, "1"));
            data.putBoolean("showCollection", true);
            data.putBoolean("showNightMode", shwoNight);
            data.putBoolean("showFont", true);
            data.putBoolean("showNewReport", true);
            data.putBoolean("showFuncMenu", true);

        }
        return data;
    }

    /**
     * Drops the parse maps and the queue and releases the parse task. Methods that read these
     * fields, such as getBody, the tap handlers and the image queue, must not run afterwards.
     * mDownloadViewMap, durationMap, videoTypeUrlMap and videoRatioMap are kept.
     */
    public void clearVariable() {
        tuji_listMap = null;
        videoUrlMap = null;
        videoIdMap = null;
        videoImgUrlMap = null;
        isSuccessLoadImageMap = null;
        mBriefMap = null;
        columnList = null;
        mVoteTitleMap = null;
        urls = null;
        mVoteIDMap = null;
        mVoteTypeMap = null;
        mVoteOptionsMap = null;
        share_plat = null;
        ThreadPoolUtil.releaseThreadPool(future);
    }

    /**
     * Requests the treasure data; a valid response shows the dialog with credit_show, a backdrop
     * URL and the first treasure_adv entry's image and link. Each part is optional: a missing or
     * broken one stays null and the dialog skips it. Network errors show the failure toast.
     */
    public void getWabaoData(String url) {

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                if (ValidateHelper.isHogeValidData(mContext, arg0)) {
                    try {
                        JSONArray array = new JSONArray(arg0);
                        JSONObject obj = array.optJSONObject(0);
                        String backdrop_img = null;
                        // Image URLs are host + dir + filepath + filename, as for gallery images;
                        // only the first treasure_adv entry is read.
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "backdrop_img"))) {
                            try {
                                JSONObject backdrop_obj = obj.optJSONObject("backdrop_img");
                                backdrop_img = JsonUtil.parseJsonBykey(backdrop_obj, "host")
                                        + JsonUtil.parseJsonBykey(backdrop_obj, "dir")
                                        + JsonUtil.parseJsonBykey(backdrop_obj, "filepath")
                                        + JsonUtil.parseJsonBykey(backdrop_obj, "filename");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        String material = null;
                        String treasure_link = null;
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "treasure_adv"))) {
                            try {
                                JSONArray array1 = obj.getJSONArray("treasure_adv");
                                JSONObject obj1 = array1.optJSONObject(0);
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj1, "material"))) {
                                    JSONObject material_obj = obj1.optJSONObject("material");
                                    material = JsonUtil.parseJsonBykey(material_obj, "host")
                                            + JsonUtil.parseJsonBykey(material_obj, "dir")
                                            + JsonUtil.parseJsonBykey(material_obj, "filepath")
                                            + JsonUtil.parseJsonBykey(material_obj, "filename");
                                }
                                treasure_link = JsonUtil.parseJsonBykey(obj1, "link");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        showWabaoDialog(mContext, JsonUtil.parseJsonBykey(obj, "credit_show"), backdrop_img, material, treasure_link);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                showToast(mContext, mContext.getResources().getString(R.string.news_detail_wabao_fail), 0);
            }
        });

    }

    /**
     * The dialog is 90% of the screen width. The ad block appears only when material is set, and
     * the backdrop loads at that width and 135 dip high. Tapping the ad opens treasure_link when
     * set; the cancel image dismisses the dialog. The mContext parameter shadows the field.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showWabaoDialog(final Context mContext, String credit_show, String backdrop_img, String material, final String treasure_link) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_wabao_layout, null);
        ImageView back_imgv = (ImageView) view.findViewById(R.id.wabao_back_img);
        ImageView cancle_imgv = (ImageView) view.findViewById(R.id.wabao_cancle_img);
        TextView wabao_text = (TextView) view.findViewById(R.id.wabao_text);
        RoundAngleImageView wabao_imgv = (RoundAngleImageView) view.findViewById(R.id.wabao_ad_img);
        LinearLayout wabao_layout = (LinearLayout) view.findViewById(R.id.wabao_ad_layout);
        TextView left_dash = (TextView) view.findViewById(R.id.left_dash);
        TextView right_dash = (TextView) view.findViewById(R.id.right_dash);
        left_dash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        right_dash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final Dialog dialog = MMAlert.showAlert(mContext, view, true, (int) (Variable.WIDTH * 0.9), 0);

        if (!TextUtils.isEmpty(material)) {
            wabao_layout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, material, wabao_imgv);
        }
        if (!TextUtils.isEmpty(backdrop_img)) {
            ImageLoaderUtil.loadingImg(mContext, backdrop_img, back_imgv, (int) (Variable.WIDTH * 0.9), Util.dip2px(135));
        }
        wabao_text.setText(credit_show);

        wabao_imgv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Util.isEmpty(treasure_link)) {
                    Go2Util.goTo(mContext, null, treasure_link, null, null);
                }
            }
        });

        cancle_imgv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * Switches the page theme through the page's own script; isNightMode is not changed here.
     */
    public void changeNight() {
        mWebView.loadUrl("javascript:changeNight()");
    }

    public void changeDay() {
        mWebView.loadUrl("javascript:changeDay()");
    }

    /**
     * Reads the stored theme from the row keyed "myStyleUrl", where data "1" means night. The
     * result goes to isNightMode, to callBack (which must not be null) and to the caller; no row
     * means day.
     */
    public boolean getStyle(FinalDb finalDb, boolean isJustChange, final INewsDetailCallBack callBack) {
        String myStyleUrl = "myStyleUrl";
        DBDetailBean style = (DBDetailBean) Util.find(finalDb, DBDetailBean.class, myStyleUrl);
        if (style != null && style.getData().equals("1")) {
            isNightMode = true;
            // 调用白天黑夜模式内部选项改变主体颜色
            callBack.changeStyle(true, isJustChange);
            return true;
        }
        isNightMode = false;
        callBack.changeStyle(false, isJustChange);
        return false;
    }

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    /**
     * Reads the stored font step from "myFontUrl": "0", "2" and "3" are used as they are, and
     * anything else or no row gives 1. The value is kept for the share bundle and passed to
     * callBack when one is given.
     */
    public int getTextSize(FinalDb finalDb, final INewsDetailCallBack callBack) {
        DBDetailBean font = (DBDetailBean) Util.find(finalDb, DBDetailBean.class, "myFontUrl");
        int fontSize = 1;
        if (font != null && !font.getData().equals("1")) {
            if (font.getData().equals("0")) {
                fontSize = 0;
            } else if (font.getData().equals("2")) {
                fontSize = 2;
            } else if (font.getData().equals("3")) {
                fontSize = 3;
            }
        }

        if (callBack != null) {
            callBack.setFontSize(fontSize);
        }
        this.fontSize = fontSize;
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Loads up to 3 related items and hands the JSON to the page's initaboutNews with the screen
     * level; the callback runs only while mWebView is set and after the page call. Title and
     * keywords are UTF-8 encoded; if encoding throws, the request still goes out without the
     * appended parameters.
     */
    public void getAboutNews(NewsDetailBean bean, String plus, final AboutNewsCallBack callBack) {
        String url = "";
        try {
            if (detail_api_data != null) {
                url = ConfigureUtils.getUrl(detail_api_data, "related_content_url");
            } else {
                if ("plus".equals(plus)) {
                    url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url_plus");
                } else {
                    url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url");
                }
            }

            // Parameters are appended with "&", so the base URL must already hold a query.
            url += ("&exclude_id=" + bean.getContent_id() + "&column_id=" + bean.getColumn_id() +
                    "&title=" + Util.enCodeUtf8(bean.getTitle()) + "&bundle_id=" + bean.getBundle_id()
                    + "&keywords=" + Util.enCodeUtf8(bean.getKeywords()) + "&count=3" + "&id=" + bean.getId());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, arg0))) {
                    try {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:initaboutNews(" + toJsValue(arg0) + ",'" + level + "')");
                            callBack.aboutNews(arg0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }, null);
    }

    /**
     * Same as above without the plus choice; the global map always uses
     * publish/related_content_url.
     */
    public void getAboutNews(NewsDetailBean bean, final AboutNewsCallBack callBack) {
        String url = "";
        try {
            if (detail_api_data != null) {
                url = ConfigureUtils.getUrl(detail_api_data, "related_content_url");
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url");
            }

            url += ("&exclude_id=" + bean.getContent_id() + "&column_id=" + bean.getColumn_id() +
                    "&title=" + Util.enCodeUtf8(bean.getTitle()) + "&bundle_id=" + bean.getBundle_id()
                    + "&keywords=" + Util.enCodeUtf8(bean.getKeywords()) + "&count=3" + "&id=" + bean.getId());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, arg0))) {
                    try {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:initaboutNews(" + toJsValue(arg0) + ",'" + level + "')");
                            callBack.aboutNews(arg0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }, null);
    }

    public interface AboutNewsCallBack {
        void aboutNews(String arg0);
    }

    /**
     * Fills the page's hot comments, skipped when comments are off. app_uniqueid and mod_uniqueid
     * are sent only when not empty. A response not validated as "success" calls getCommentNodata;
     * network errors are ignored.
     */
    public void getHotCommentList(String cmid, final NewsDetailBean bean, String plus) {
        if (bean == null || TextUtils.equals("0", bean.getIsComment())) {
            return;
        }
        Map<String, String> comment_hot_api_data = new HashMap<String, String>();
        comment_hot_api_data.put("cmid", cmid);
        if (!TextUtils.isEmpty(bean.getBundle_id())) {
            comment_hot_api_data.put("app_uniqueid", bean.getBundle_id());
        }
        if (!TextUtils.isEmpty(bean.getModule_id())) {
            comment_hot_api_data.put("mod_uniqueid", bean.getModule_id());
        }
        comment_hot_api_data.put("content_id", bean.getContent_fromid());
        comment_hot_api_data.put("column_id", bean.getColumn_id());
        comment_hot_api_data.put("type", "1");
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment_hot_url", comment_hot_api_data);
        } else {
            if ("plus".equals(plus)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_hot_url", comment_hot_api_data);
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", comment_hot_api_data);
            }

        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, result))) {
                    if (mWebView != null) {
                        try {
                            mWebView.loadUrl("javascript:getCommentlist(" + toJsValue(result) + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:getCommentNodata()");
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
            }
        });
    }

    /**
     * Same as above without the plus choice; the global map always uses comment/comment_hot_url.
     */
    public void getHotCommentList(String cmid, final NewsDetailBean bean) {
        if (bean == null || TextUtils.equals("0", bean.getIsComment())) {
            return;
        }
        Map<String, String> comment_hot_api_data = new HashMap<String, String>();
        comment_hot_api_data.put("cmid", cmid);
        if (!TextUtils.isEmpty(bean.getBundle_id())) {
            comment_hot_api_data.put("app_uniqueid", bean.getBundle_id());
        }
        if (!TextUtils.isEmpty(bean.getModule_id())) {
            comment_hot_api_data.put("mod_uniqueid", bean.getModule_id());
        }
        comment_hot_api_data.put("content_id", bean.getContent_fromid());
        comment_hot_api_data.put("column_id", bean.getColumn_id());
        comment_hot_api_data.put("type", "1");
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "comment_hot_url", comment_hot_api_data);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", comment_hot_api_data);
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, result))) {
                    if (mWebView != null) {
                        try {
                            mWebView.loadUrl("javascript:getCommentlist(" + toJsValue(result) + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:getCommentNodata()");
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
            }
        });
    }

    /**
     * Without a user token the login flow runs first and digg follows from its success callback;
     * otherwise digg runs at once.
     */
    public void diggOfLogin(final String action, final NewsDetailBean bean, final String id) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("news", new ILoginListener() {

                @Override
                public void onLoginSuccess(Context arg0) {
                    digg(action, bean, id);
                }
            });
        } else {
            digg(action, bean, id);
        }
    }

    /**
     * Posts the action, sent as both sign and type, and on a valid response reloads the counts
     * through loadDiggInfo with this response as temp.
     */
    private void digg(final String sign, final NewsDetailBean bean, final String id) {
        Map<String, String> update_info = new HashMap<String, String>();
        update_info.put("sign", sign);
        update_info.put("app_uniqueid", bean.getBundle_id());
        update_info.put("mod_uniqueid", bean.getModule_id());
        update_info.put("content_id", id);
        update_info.put("title", bean.getTitle());
        update_info.put("id", id);
        update_info.put(Constants.Type, sign);
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "web_update", update_info);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web_update", update_info);
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                if (!ValidateHelper.isValidData(mContext, arg0)) {
                    return;
                }
                loadDiggInfo(id, bean, arg0);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
            }
        });

    }

    /**
     * Loads ding and cai totals and calls the page's getText(ding, cai, dingFlag, caiFlag). temp,
     * when set, is the array returned by digg: its first item's sign selects the flag and
     * sign_name is toasted with "+1". Example: sign "ding" gives flags '1','0', and a missing
     * count is sent as "0". A like statistics event is sent on every valid response.
     */
    public void loadDiggInfo(final String id, final NewsDetailBean bean, final String temp) {
        Map<String, String> digg_api_data = new HashMap<String, String>();
        digg_api_data.put("app_uniqueid", bean.getBundle_id());
        digg_api_data.put("mod_uniqueid", bean.getModule_id());
        digg_api_data.put("cid", id);
        digg_api_data.put("id", id);
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "web", digg_api_data);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web", digg_api_data);
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                if (!ValidateHelper.isValidData(mContext, arg0)) {
                    return;
                }
                try {
                    onNewsStatiticsAction(bean, StatsEventType.like + "");
                    JSONObject obj = new JSONObject(arg0);
                    String dingNum = "";
                    String md = "";
                    String caiNum = "";
                    String ca = "";
                    String action = "";
                    // Only the first item of each array is read, through its total_score.
                    if (obj.has("ding")) {
                        JSONArray dingJson = obj.getJSONArray("ding");
                        String dingObj = JsonUtil.parseJsonBykey(dingJson.optJSONObject(0), "total_score");
                        dingNum = dingObj;
                        md = dingObj;
                    }
                    if (obj.has("cai")) {
                        JSONArray caiJson = obj.getJSONArray("cai");
                        String caiObj = JsonUtil.parseJsonBykey(caiJson.optJSONObject(0), "total_score");
                        caiNum = caiObj;
                        ca = caiObj;
                    }

                    if (!TextUtils.isEmpty(temp)) {
                        JSONArray array = new JSONArray(temp);
                        JSONObject jsonObj = array.optJSONObject(0);
                        if (jsonObj != null) {
                            action = JsonUtil.parseJsonBykey(jsonObj, "sign");
                            String sign_name = JsonUtil.parseJsonBykey(jsonObj, "sign_name");
                            if (!TextUtils.isEmpty(sign_name)) {
                                showToast(mContext, sign_name + "+1", 0);
                            }
                        }
                    }
                    mWebView.loadUrl(
                            "javascript:getText(" + toJsString(TextUtils.isEmpty(dingNum) ? "0" : md) + "," + toJsString(TextUtils.isEmpty(caiNum) ? "0" : ca) + ",'" + (TextUtils.equals("ding", action) ? 1 : 0) + "','" + (TextUtils.equals("cai", action) ? 1 : 0) + "')");
                } catch (Exception ex) {
                }

            }
        }, null);
    }

    /**
     * Fetches praise info, skipped when isComment is "0", and hands the raw response to
     * getRewardInfo as a quoted string.
     */
    public void loadPariseInfo(final NewsDetailBean bean) {
        if (TextUtils.equals("0", bean.getIsComment())) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("module_id", bean.getModule_id());
        data.put("bundle_id", bean.getBundle_id());
        data.put("column_id", bean.getColumn_id());
        data.put("content_fromid", bean.getContent_fromid());
        data.put("type", "1");
        String url = "";
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "praise_info", data);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise_info", data);
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                mWebView.loadUrl("javascript:getRewardInfo(" + toJsString(arg0) + ")");
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
            }
        });
    }

    /**
     * Hands any response, unvalidated, to getContentData as a quoted string.
     */
    public void loadContentData(DataRequestUtil util, String url) {
        util.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String arg0) {
                mWebView.loadUrl("javascript:getContentData(" + toJsString(arg0) + ")");
            }
        }, null);

    }

    public interface INewsDetailCallBack {
        void changeStyle(boolean isNightMode, boolean isJustPutCallBack);

        void setFavor(boolean isDBfav);

        void setFontSize(int fontSize);
    }

    /**
     * Builds the keyword list for getKeywords: each comma-separated keyword becomes {name, url},
     * where url is searchUrl plus "?" or "&" plus "search_text=" and the keyword; "a,b" gives two
     * entries. The JSON is assembled as text, so a keyword with a double quote makes the parse
     * fail and nothing is sent.
     */
    public void setKeyWords(String keywords, String searchUrl) {
        if (TextUtils.isEmpty(searchUrl) || TextUtils.isEmpty(keywords)) {
            return;
        }
        searchUrl = searchUrl + (searchUrl.contains("?") ? "&" : "?");
        if (!TextUtils.isEmpty(keywords)) {
            String[] key = keywords.split(",");
            String array = "";
            int len = key.length;
            for (int i = 0; i < len; i++) {
                array += ("{\"name\":\"" + key[i] + "\",\"url\":\"" + searchUrl + "search_text=" + key[i] + "\"}");
                if (i < len - 1) {
                    array += ",";
                }
            }
            try {
                JSONArray jsonObj = new JSONArray("[" + array + "]");
                mWebView.loadUrl("javascript:getKeywords(" + jsonObj + ")");
            } catch (Exception ex) {
            }
        }

    }

    /**
     * true reports an article click, false an article finish, each with only the id.
     */
    public void recordEvent(String id, boolean isClickOrFinish) {
        Bundle data = new Bundle();
        data.putString("id", id);
        if (isClickOrFinish) {
            ThirdStatisticsUtil.onArticalClickAction(data);
        } else {
            ThirdStatisticsUtil.onArticalFinishAction(data);
        }
    }

    /**
     * Sends a content statistics event built from the article's statistics bean, with labelSign
     * choosing the event; nothing is sent for a null bean.
     */
    public void onNewsStatiticsAction(NewsDetailBean bean, String labelSign) {
        if (bean != null) {
            CloudStatisticsShareBean cloudBean = getCloudShareBean(bean);
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudBean, labelSign));
        }
    }

    /**
     * Share counterpart of onNewsStatiticsAction.
     */
    public void onNewsStatiticsShareAction(NewsDetailBean bean, String labelSign) {
        if (bean != null) {
            CloudStatisticsShareBean cloudBean = getCloudShareBean(bean);
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentShareParams(mContext, cloudBean, labelSign));
        }
    }

    /**
     * 获取点赞信息
     */
    public void getMyPraise(NewsDetailBean bean) {
        try {
            // Shows the larger of the server count and the locally stored count, e.g. 5 and 6 give
            // 6, with status "1" when the local store has this article praised. The JSON is
            // wrapped in single quotes, so the page receives it as a string.
            int praiseCount = ConvertUtils.toInt(bean.getPraiseCount());
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (dbPraiseBean != null) {
                praiseCount = Math.max(praiseCount, ConvertUtils.toInt(dbPraiseBean.getPraiseNum()));
            }
            boolean isPraise = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            JSONObject obj = new JSONObject();
            obj.put("status", isPraise ? "1" : "0");
            obj.put("praise_count", praiseCount);
            mWebView.loadUrl("javascript:getMyPraise('" + obj.toString() + "')");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the article's identifying fields into the statistics bean used by reports, shares and
     * comments; a null bean gives null.
     */
    public CloudStatisticsShareBean getCloudShareBean(NewsDetailBean bean) {
        CloudStatisticsShareBean cloudBean = null;
        if (bean != null) {
            cloudBean = new CloudStatisticsShareBean();
            cloudBean.setSite_id(bean.getSite_id());
            cloudBean.setBundle_id(bean.getBundle_id());
            cloudBean.setColumn_id(bean.getColumn_id());
            cloudBean.setColumn_name(bean.getColumn_name());
            cloudBean.setContent_fromid(bean.getContent_fromid());
            cloudBean.setContent_id(bean.getContent_id());
            cloudBean.setPublish_time(bean.getPublish_time());
            cloudBean.setTitle(bean.getTitle());
            cloudBean.setModule_id(bean.getModule_id());
            cloudBean.setContent_type(StatsContentType.content + "");
            cloudBean.setShareUrl(bean.getContent_url());
            cloudBean.setPraise_num(bean.getPraiseCount());
            cloudBean.setId(bean.getId());
            cloudBean.setRid(bean.getRid());
        }
        return cloudBean;
    }

    /**
     * Photo version without share URL, praise count or id.
     */
    public CloudStatisticsShareBean getCloudPhotoBean(PhotosBean bean) {
        CloudStatisticsShareBean cloudBean = null;
        if (bean != null) {
            cloudBean = new CloudStatisticsShareBean();
            cloudBean.setRid(bean.getRid());
            cloudBean.setSite_id(bean.getSite_id());
            cloudBean.setBundle_id(bean.getBundle_id());
            cloudBean.setColumn_id(bean.getColumn_id());
            cloudBean.setColumn_name(bean.getColumn_name());
            cloudBean.setContent_fromid(bean.getContent_fromid());
            cloudBean.setContent_id(bean.getContent_id());
            cloudBean.setPublish_time(bean.getPublish_time());
            cloudBean.setTitle(bean.getTitle());
            cloudBean.setModule_id(bean.getModule_id());
            cloudBean.setContent_type(StatsContentType.content + "");
        }
        return cloudBean;
    }

    /**
     * Passes 0 as CustomToast's third argument along with the caller's duration.
     */
    protected static void showToast(Context context, String text, int duration) {
        CustomToast.showToast(context, text, 0, duration);
    }

    /**
     * Turns any text into a double-quoted JavaScript string literal for use inside a javascript:
     * URL.
     */
    private static String toJsString(String value) {
        return escapeForJsUrl(JSONObject.quote(value));
    }

    /**
     * Turns a JSON response into a JavaScript literal: objects, arrays, numbers and booleans print
     * as JSON, a top-level string is quoted again. Malformed JSON throws JSONException, which
     * every caller catches.
     */
    private static String toJsValue(String json) throws JSONException {
        Object value = new JSONTokener(json).nextValue();
        return escapeForJsUrl(value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
    }

    /**
     * % is escaped because a javascript: URL given to loadUrl may be percent-decoded, which would
     * turn "%41" in data into "A"; U+2028 and U+2029 are escaped because older JavaScript engines
     * end a string literal at them.
     */
    private static String escapeForJsUrl(String script) {
        return script.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

}
