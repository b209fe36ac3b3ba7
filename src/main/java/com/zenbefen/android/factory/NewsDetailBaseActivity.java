/*
 * Shows one news article in a WebView and ties the page to native players, ads, sharing, favorites
 * and comments. onCreate runs a fixed order: read the extras, inflate the subclass layout, read
 * configuration, load the HTML template, optionally fetch an ad, then call loadData. loadData gets
 * the article JSON from the network or a cached database row, and showDataToView fills the
 * template's placeholders and loads the page. When the page finishes, the WebViewClient pushes
 * data, counts, comments and ads into it through javascript: URLs, and the page calls back through
 * MyJavaScriptInterface with slot coordinates where native video and audio players are overlaid.
 * Most fields (bean, obj, htmlUrl, the slot geometry, the audio flags) are written by one callback
 * and read by later ones, so many steps assume an earlier one has already run.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdHubResponseBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.cacheserver.VideoServer;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.VideoScrollListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailJSCallback;
import com.zenbefen.android.factory.smartrefresh.util.DensityUtil;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.WebViewUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.DingTalk;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.views.NewAudioViewLayout;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailCommentDanmuView;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity implements ObservableWebView.OnScrollChangedListener {

	/**
	 * Base URL given to loadDataWithBaseURL, so relative paths in the template resolve against the
	 * app's assets folder.
	 */
	protected String LOCAL_PATH = "file:///android_asset/";
	/**
	 * Holds the template text read by getHtmlUrl. replaceInTemplate, martch and
	 * autoAdaptWithViewport then rewrite it in place, each pass working on the previous result
	 * before the page is loaded.
	 */
	protected String htmlUrl = "";

	/**
	 * Module sign from the extras. When set, initModuleData looks up that module's api map, and
	 * loadData builds the detail URL from it instead of the global api map.
	 */
	protected String moduleSignForApi;
	private Map<String, String> detail_api_data;

	/**
	 * Content id of the article, from the bundle or the intent extra. It keys the request URL, the
	 * saved scroll position, the stored audio slot string and favorite lookups.
	 */
	protected String id_2;
	protected String platformType;
	private String sign_draft;
	protected String hgOutlink = "news/NewsDetail";

	private View convertView;
	protected WebView mWebView;
	protected NewsDetailBDReadUtil mNewsDetailDBReadUtil;
	protected View mEmptySpace;
	protected ImageView news_wabao_img;
	protected NewsDetailBottomBaseView detailBottomView;
	protected NewsDetailUtil mNewsDetailUtil;
	/**
	 * Handler tied to the looper of the thread that builds the activity, the main thread. All
	 * delayed page work goes through it, and onDestroy clears its queue.
	 */
	protected Handler handler = new Handler();

	protected VideoPlayerBase mVideoViewLayout;
	/**
	 * Article list passed in for swiping between articles. getBundleData sets currentIndex to this
	 * article's position in it and size to its length.
	 */
	private ArrayList items;
	private int currentIndex = 0;
	private int size;
	private IShare iShare;
	protected boolean isFavor = false;

	/**
	 * Current font step from 0 to 3 (small, mid, big, super big). The page reads it through
	 * getTextSize and the font pop-up opens on it.
	 */
	protected int fontSize = 1;

	private String imageUrlOfVideo;

	private FontPopWindow fontPop;

	private int showDraftNigthModeBtn = 0;


	/**
	 * When true, addAudio restores the URL, name and time from the audio preferences instead of
	 * using the values set by openAudioUrl, and addAudioView skips its posted play() call, so an
	 * existing session is resumed rather than restarted.
	 */
	private boolean isCache = false;
	private String audio_url = null;
	private String audio_title = null;
	private String audio_time = null;
	private String audio_state;
	protected AudioSharedPreference audioSharedPreference = null;
	private int audio_progess;
	private VideoServer server;
	/**
	 * Delay in milliseconds before the audio seek bar appears: 3000 after the page opens a new
	 * audio, 300 when a saved session is restored in onPageFinished.
	 */
	private long seekbar_show = 0L;
	private Timer timer;
	/**
	 * Gates the periodic audio timer. refreshAudio clears it once the audio service is no longer
	 * playing, and addAudioView sets it again 5 s after a player is placed.
	 */
	private boolean isRefresh = true;


	/**
	 * Random scroll threshold between 0 and half the content height, set 200 ms after the page
	 * loads. Lifting a finger below it reveals the treasure image.
	 */
	private int radomY;

	/**
	 * Each flag is set when goToShare starts a share from the page for that platform, and cleared
	 * when the matching result arrives in onEventMainThread or onActivityResult.
	 */
	boolean isJsShareByWeixin = false;
	boolean isJsShareByQQ = false;
	boolean isJsShareBySinaWeibo = false;

	/**
	 * Read-aloud style from configuration, default 2. A value of 0 keeps the read service from
	 * being created at all.
	 */
	protected int readNewsStyle;

	/**
	 * Order matters here: extras are read before inflation and before initModuleData, which needs
	 * moduleSignForApi; configuration is read before initReadNewsService needs readNewsStyle; and
	 * getHtmlUrl and the later steps use mNewsDetailUtil, which setView creates, so the subclass's
	 * initView is expected to have run setView by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioSharedPreference = AudioSharedPreference.getInstance(mContext);
		getBundleData();
		convertView = mLayoutInflater.inflate(getResId(), null);
		setContentView(convertView, isBelowActionBar);

		initModuleData();
		initReadNewsService();
		initView();
		getHtmlUrl();
		// With the ad feature on, getAdhubData starts loadData itself, after the ad callback or at
		// once when it fails.
		getAdhubData();
		initVideoView();
		initAudioView();
		setFooterLayout();
		navbarHeight = Util.getNavigationBarHeight(mContext);
		if (NotchScreenUtil.hasNotch(mContext)) {
			statusBarHeight = Util.getStatusBarHeight2(mActivity);
		}
		// Without the ad feature, the first load starts 200 ms later from here. With it,
		// getAdhubData owns the first loadData call, so the request is not made twice.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!Variable.IS_OPEN_ADHUB) {
					loadData(id_2);
				}
			}
		}, 200);

		// The watcher refreshes download icons when download data changes. onDestroy removes it
		// again.
		DataChanger.getInstance().addObserver(watcher);

		// Registration delivers events to onEventMainThread. It is undone in onDestroy.
		EventUtil.getInstance().register(this);
	}

	/**
	 * Creates the read-aloud helper only when readNewsStyle is non-zero. Otherwise
	 * mNewsDetailDBReadUtil stays null and readNewsContent returns at once.
	 */
	protected void initReadNewsService() {
		if (readNewsStyle == 0) {
			return;
		}
		mNewsDetailDBReadUtil = new NewsDetailBDReadUtil(mContext);
		mNewsDetailDBReadUtil.initReadNewsService(sign, readNewsStyle);
	}

	protected abstract int getResId();

	protected abstract void initView();

	/**
	 * Hook for subclasses to build their footer. The base version does nothing.
	 */
	protected void setFooterLayout() {

	}

	/**
	 * Configures the WebView and footer, creates mNewsDetailUtil and wires the listeners. It needs
	 * mWebView, detailBottomView and the loading layouts to exist, and must run before anything
	 * else that calls mNewsDetailUtil.
	 */
	protected void setView() {
		initDanmaku();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Password saving and cross access from file URLs are off. JavaScript is on because the
		// template's scripts and the bridge below drive the page.
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// Exposes MyJavaScriptInterface to page scripts under the name news. Only its methods
		// marked @JavascriptInterface are reachable from the page.
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");
		// Scroll events feed onScrollChanged, which pins the audio player. Only the
		// ObservableWebView subtype offers this listener, so other WebViews simply skip pinning.
		try {
			if (mWebView instanceof ObservableWebView) {
				((ObservableWebView) mWebView).setOnScrollChangedListener(NewsDetailBaseActivity.this);
			}
		} catch (Exception e) {
		} catch (Error ex) {
		}
		detailBottomView.setCallBackListener(footerListener);

		mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, handler, needVideoDownload);
		// The day or night state comes back from NewsDetailUtil and is applied to the footer
		// before any content is shown.
		isNight = mNewsDetailUtil.getStyle(fdb, false, listener);
		detailBottomView.setStyle(isNight);
		detailBottomView.setModuleData(module_data);
		mNewsDetailUtil.setApiData(moduleSignForApi, detail_api_data);
		setListeners();

	}

	protected void setListeners() {
		// Tapping the failure layout retries the same article and shows the progress cover over
		// the WebView.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(id_2);
				showProgressView(true, mWebView);
			}
		});

		if (news_wabao_img != null) {
			news_wabao_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The treasure id comes from the loaded bean. The image only becomes visible
					// after showDataToView has set isShowWabao, and it is hidden once clicked so
					// it cannot be claimed twice.
					String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/get_treasure") + "&id=" + bean.getTreasure_id();
					mNewsDetailUtil.getWabaoData(url);
					isShowWabao = false;
					Util.setVisibility(news_wabao_img, View.GONE);
				}
			});
		}

		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
				// Only long presses on images are handled. The image URI from the hit result is
				// opened through the content resolver, and any IOException leaves bitmap null so
				// the press falls through.
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
					Bitmap bitmap = null;
					try {
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(hitTestResult.getExtra()));
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (bitmap == null)
						return false;
					try {
						// A null result means no QR code was found, so no dialog is shown.
						// Confirming the dialog opens the decoded text as a link.
						final String decodeResult = decode(bitmap);
						if (decodeResult == null) {
							return false;
						}

						DialogUtil.showCustomDialog(mContext, true, "", getString(R.string.identification_qr_code),
								getString(R.string.confirm),
								new DialogUtil.OnDialogClickListener() {

							@Override
							public void onClick() {
								Go2Util.goTo(mContext, "", decodeResult, "", null);
							}

						}, getString(R.string.cancel), null);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Returning false lets the WebView's default long-press handling run even after a
				// QR dialog.
				return false;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// goToLink sets move before leaving for a link. The next page-finished event only
				// clears the flag and skips the whole article setup below.
				if (move) {
					move = false;
					return;
				}
				// In night mode the loading cover stays up another 300 ms so the page can switch
				// colours before it is revealed.
				if (isNight) {
					mNewsDetailUtil.changeNight();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Util.setVisibility(mRequestLayout, View.GONE);
						}
					}, 300);
				} else {
					Util.setVisibility(mRequestLayout, View.GONE);
				}
				mNewsDetailUtil.onNewsStatiticsAction(bean, String.valueOf(StatsEventType.click));
				// My-praise state is fetched only when comments are enabled ("1") and the
				// draftPraise switch is on.
				if (TextUtils.equals("1", bean.getIsComment()) && draftPraise) {
					mNewsDetailUtil.getMyPraise(bean);
				}
				if (TextUtils.equals(Variable.APP_LANGUAGE, "Korean")) {
					mWebView.loadUrl("javascript:hideListenNews()");
				}

				// 500 ms later, if this article has a stored audio slot (postion, set by the Audio
				// callback) and the shared audio state is "playing", "play" or "pause", the player
				// is rebuilt in cached mode at that slot with that state. isCache makes addAudio
				// read the URL from preferences and keeps addAudioView from starting playback
				// again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(postion)) {
							seekbar_show = 300;
							audio_state = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_STATE, "");
							if (TextUtils.equals(audio_state, "playing") || TextUtils.equals(audio_state, "play")) {
								audio_progess = audioSharedPreference.getInt(NewAudioViewLayout.AUDIO_PROGRESS, 0);
								isCache = true;
								addAudioView(postion);
								newAudioViewLayout.setState("playing");
							} else if (TextUtils.equals(audio_state, "pause")) {
								isCache = true;
								addAudioView(postion);
								newAudioViewLayout.setState("pause");
							}
						}
					}
				}, 500);

				mNewsDetailUtil.getTextSize(fdb, listener);

				// The reply string from the click request becomes the argument text of the page's
				// setClickNum call.
				NewsRequestUtil.onClickAction(bean, new ICommonRequestListenter() {
					@Override
					public void next(String str) {
						try {
							mWebView.loadUrl("javascript:setClickNum(" + str + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				//开始加载和详情关联的图片
				mNewsDetailUtil.startLoadImage();
				// The bottom ad is added only after the related-news list arrives, so its
				// placeholder element is already in the page when its position is measured.
				mNewsDetailUtil.getAboutNews(bean, platformType, new NewsDetailUtil.AboutNewsCallBack() {
					@Override
					public void aboutNews(String map) {
						if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.indexArticleBottomUnitId)))
							addGoogleBottomAdView2();
					}
				});
				// Hot comments and praise info are loaded only when the article allows comments
				// ("1").
				if ("1".equals(bean.getIsComment())) {
					mNewsDetailUtil.getHotCommentList(id_2, bean, platformType);
					mNewsDetailUtil.loadPariseInfo(bean);
				}

				// The whole article JSON (obj, set in showDataToView) goes to the page's
				// getContentData as one single-quoted string. escapeJsString keeps quotes or line
				// breaks in the data from ending the literal.
				mWebView.loadUrl("javascript:getContentData('" + escapeJsString(obj.toString()) + "')");


				// Digg info loads only while daftDigg is "1". showDataToView forces it to "0" for
				// articles without comments.
				if ("1".equals(daftDigg)) {
					mNewsDetailUtil.loadDiggInfo(id_2, bean, null);
				}
				mNewsDetailUtil.setKeyWords(bean.getKeywords(), daftKeywordsSearch);
				if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.indexArticleTopUnitId)))
					addGoogleTopAdView();
			}
		});

	}

	/**
	 * Escapes text for a quoted JavaScript literal inside a javascript: URL, one character at a
	 * time, so added backslashes are never escaped again. For example a'b becomes a\'b, and a line
	 * break becomes the two characters \n. U+2028 and U+2029 are escaped because older JavaScript
	 * engines treat them as line ends inside strings. '%' becomes \x25, so no percent sequence
	 * appears in the URL text while the script still sees a plain percent sign. Null gives an
	 * empty string.
	 */
	private static String escapeJsString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '%': sb.append("\\x25"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the QR text found in the bitmap, or null when ZXing's classes are absent at runtime
	 * or no valid QR code is found. Pixels are copied row by row with a stride equal to the width,
	 * so a 200×100 image fills 20000 ints. Only NotFound, Checksum and Format exceptions are
	 * caught here; anything else reaches the caller's catch.
	 */
	private String decode(Bitmap bitmap) {

		if (ReflectUtil.getClass("com.google.zxing.RGBLuminanceSource") == null)
			return null;
		int pixel[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(),
				bitmap.getHeight(), pixel);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

		try {
			Map<DecodeHintType, Object> hints = new HashMap<>();
			hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
			// TRY_HARDER trades speed for accuracy, and limiting formats to QR_CODE keeps other
			// barcode types out of the result.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
			Result result = new QRCodeReader().decode(binaryBitmap, hints);
			return result.getText();
		} catch (NotFoundException | ChecksumException | FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Night mode uses NewsDetailUtil's night background and the night back icon. Day mode keeps
	 * the base colours with the normal icon. setChangeNightMode calls this again after each
	 * switch.
	 */
	@Override
	protected void initActionBarColor() {
		if (isNight) {
			actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
			actionBar.setBackView(R.drawable.nav_back_selector_night);
		} else {
			super.initActionBarColor();
			actionBar.setBackView(R.drawable.nav_back_selector);
		}
	}

	/**
	 * "1" enables digg info for this article. Read from config and possibly forced to "0" by
	 * showDataToView.
	 */
	private String daftDigg;
	private String daftKeywordsSearch;
	protected String buttom_comment_style2;

	protected boolean draftPraise;
	/**
	 * Ad unit ids keyed by slot constant, parsed from a ';'-separated config value. A missing or
	 * empty id for a slot means that ad is never added.
	 */
	protected Map<String, String> GoogleAdUnidMap;


	/**
	 * Reads every per-screen switch from the global config map, each with a default, so a missing
	 * key never leaves a field null.
	 */
	protected void initModuleData() {
		if (!TextUtils.isEmpty(moduleSignForApi)) {
			Map<String, String> tempMap = ConfigureUtils.getModuleData(moduleSignForApi);
			// The module's "api" entry is turned into a map. It stays null when the module is
			// unknown, and loadData then falls back to the global detail URLs.
			detail_api_data = tempMap != null ? ConfigureUtils.toMap(tempMap.get("api")) : null;
		}

		// Cache lifetime in seconds. loadData compares the millisecond age of the cached row with
		// this value times 1000, and 0 turns the cache off.
		textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);
		showDraftNigthModeBtn = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "showDraftNigthModeBtn", 0);
		needVideoDownload = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/newsDetailVideoCache", 0) == 1;
		isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
		daftKeywordsSearch = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftKeywordsSearch", "");
		daftDigg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "0");
		draftPraise = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraise", "0"));

		buttom_comment_style2 = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/buttom_comment_style2", "0");
		// Default "2", so the read-aloud helper is created unless the config sets it to 0.
		readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));

		GoogleAdUnidMap = Util.getSplitMap(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/GoogleAdUnid", ""), ";");

	}

	/**
	 * With a bundle (held by the base class), id, list, platform type, module sign and host are
	 * read, and sign_draft is stored in the audio preferences. Without one, only the intent's id
	 * is read and sign_draft is recovered from the value an earlier screen stored.
	 */
	protected void getBundleData() {
		if (bundle != null) {
			id_2 = bundle.getString("id");
			items = bundle.getParcelableArrayList("list");
			platformType = bundle.getString("platformType");
			sign_draft = bundle.getString("sign_of_draft");
			audioSharedPreference.putString("sign_draft", sign_draft);
			moduleSignForApi = bundle.getString("moduleSignForApi");
			item_php_host = bundle.getString(Constants.ITEM_PHP_HOST, "");
		} else {
			id_2 = getIntent().getStringExtra("id");
			sign_draft = audioSharedPreference.getString("sign_draft", "");
		}
		// Finds this article's index in the list by id. If the id occurs more than once the last
		// match wins, and if it is absent currentIndex stays 0.
		if (items != null && items.size() > 0) {
			size = items.size();
			for (int i = 0; i < size; i++) {
				NewsBean newsBean = (NewsBean) items.get(i);
				String id = newsBean.getId();
				if (id.equals(id_2)) {
					currentIndex = i;
				}
			}
		}
	}

	/**
	 * Narrows the danmaku view to 85% of the screen width by editing its existing layout params in
	 * place, e.g. 1080 px gives 918.
	 */
	private void initDanmaku() {
		danmakuView = (NewsDetailCommentDanmuView) findViewById(R.id.news_xcdanmu_layout);
		if (danmakuView.getLayoutParams() != null) {
			android.view.ViewGroup.LayoutParams lp = danmakuView.getLayoutParams();
			lp.width = (int) (Variable.WIDTH * 0.85);
		}
	}

	/**
	 * Runs only when the footer's bullet setting is on and an article is loaded. The result is
	 * kept in comment_list, so turning danmaku back on reuses it without a new request.
	 */
	private void getCommentList() {
		if (!detailBottomView.getDaftBullet()) {
			return;
		}
		if (bean == null) {
			return;
		}
		mNewsDetailUtil.loadCommentList(bean, platformType, id_2, new NewsDetailUtil.ICommentListListener() {

			@Override
			public void onNext(ArrayList<CommentBean> arrayList) {
				comment_list = arrayList;
				createDanmaku(comment_list);
			}
		});
	}

	/**
	 * Does nothing on a null or empty list, so the view keeps whatever it last showed.
	 */
	private void createDanmaku(ArrayList<CommentBean> comment_list) {
		if (comment_list == null || comment_list.size() == 0) {
			return;
		}

		danmakuView.setData(comment_list);

	}

	private NewsDetailCommentDanmuView danmakuView;
	private ArrayList<CommentBean> comment_list;

	/**
	 * Routes the bottom bar's buttons to NewsDetailUtil. Share and comment pass the loaded bean,
	 * so they are meaningful only after showDataToView.
	 */
	MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {

		@Override
		public void onShareAction() {
			mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);

		}

		@Override
		public void onCommentAction() {
			mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true, platformType);
		}

		@Override
		public void goCommentList() {
			mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false, platformType);
		}

		@Override
		public void onDownloadPicAction() {

		}

		@Override
		public void onFaverAction() {

			storeOfFooter();
		}

		@Override
		public void onDanmuAction(boolean isDanmuOpen) {
			danmuAction(isDanmuOpen);
		}

		@Override
		public void onSupportAction() {

		}

	};

	/**
	 * On shows the view and replays the cached comments. Off stops the danmaku and removes the
	 * view from layout.
	 */
	private void danmuAction(boolean b) {
		if (b) {
			Util.setVisibility(danmakuView, View.VISIBLE);
			createDanmaku(comment_list);
		} else {
			danmakuView.hideDanmaku();
			Util.setVisibility(danmakuView, View.GONE);
		}
	}

	private void supportAction(boolean b) {
		if (b) {
			Util.setVisibility(danmakuView, View.VISIBLE);
			createDanmaku(comment_list);
		} else {
			danmakuView.hideDanmaku();
			Util.setVisibility(danmakuView, View.GONE);
		}
	}

	protected void storeOfFooter() {

		onStoreAction();
	}

	/**
	 * Toggles the favorite, with isFavor deciding whether to add or remove. With cloud collection
	 * set to "1" the change goes to the server through handlerNetFavor, with one listener for add
	 * and one for remove; otherwise it goes to the local database through fdb. Each success
	 * updates isFavor, tells the subclass through handlerFavoriteAction and shows a toast.
	 */
	protected void onStoreAction() {
		if (bean == null) {
			return;
		}

		if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
			FavorBean favorBean = new FavorBean();
			favorBean.setApp_uniqueid("news");
			favorBean.setMod_uniqueid("news");
			favorBean.setContent_id(id_2);
			favorBean.setTitle(bean.getTitle());
			favorBean.setIndexpic(bean.getIndexpicBean());
			favorBean.setModule_id(bean.getModule_id());
			favorBean.setBrief(bean.getBrief());
			favorBean.setContent_url(bean.getContent_url());
			if (ConfigureUtils.isMultiAppModle()) {
				// In multi-app mode, the detail URL last built by loadData is stored with the
				// favorite.
				favorBean.setMark1(url);
			}
			FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {

				@Override
				public void success(String result) {
					ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang", sign);
					mNewsDetailUtil.onNewsStatiticsAction(bean, String.valueOf(StatsEventType.collect));
					isFavor = true;
					handlerFavoriteAction(isFavor, true);
					CustomToast.showToast(mActivity, R.string.add_favor_success, 0);

				}

				@Override
				public void error() {
					CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
				}
			}, new FavoriteUtil.FavorListener() {

				@Override
				public void success(String result) {
					isFavor = false;
					handlerFavoriteAction(isFavor, true);
					CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
				}

				@Override
				public void error() {
					CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
				}
			});
		} else {
			Map<String, String> favor_infos = new HashMap<>();
			favor_infos.put("id", id_2);
			favor_infos.put("module_id", "news");
			// The local store needs a title. Without one nothing is saved and the failure toast is
			// shown.
			if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
				favor_infos.put("title", bean.getTitle());
				favor_infos.put("pic1", bean.getIndexpic());
				favor_infos.put("content_url", bean.getContent_url());
				// A missing comment count is stored as "0".
				favor_infos.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
				FavoriteUtil.handlerFavor(isFavor, fdb, favor_infos, new FavoriteUtil.HandleFavor() {

					@Override
					public void removeFavorite() {
						isFavor = false;
						handlerFavoriteAction(isFavor, true);
						CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
					}

					@Override
					public void addFavorite() {
						ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang", sign);
						mNewsDetailUtil.onNewsStatiticsAction(bean, String.valueOf(StatsEventType.collect));
						isFavor = true;
						handlerFavoriteAction(isFavor, true);
						CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
					}
				});
			} else {
				CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
			}
		}
	}

	/**
	 * Hook for subclasses to redraw their favorite button. isFromOpration is true after a user
	 * toggle and false after a status check.
	 */
	protected void handlerFavoriteAction(boolean isFavor, boolean isFromOpration) {
	}

	/**
	 * Restarts a timer that, after 10 s and then every second, posts REFRESH_AUDIO to
	 * newDetailHandler while isRefresh is true. The timer thread only reads the preference and
	 * sends a message, so refreshAudio itself runs on the main thread. Cancelling first keeps a
	 * single timer alive.
	 */
	public void checkAudioClick() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isRefresh) {
					audio_state = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_STATE, "");
					Message mess = Message.obtain();
					mess.what = 1;
					newDetailHandler.sendMessage(mess);
				}
			}
		}, 10000, 1000);
	}

	/**
	 * Once the audio service stops playing, cached mode is cleared and isRefresh goes false, so
	 * further timer ticks do nothing until addAudioView arms it again.
	 */
	public void refreshAudio() {
		if (!AudioService.playing) {
			isCache = false;
			if (newAudioViewLayout != null) {
				isRefresh = false;
			}
		}
	}

	/**
	 * Main-thread handler for timer messages. Only REFRESH_AUDIO is acted on, and returning false
	 * leaves the message to normal handling.
	 */
	private Handler newDetailHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_AUDIO:
					refreshAudio();
					break;
			}
			return false;
		}
	});

	/**
	 * Must equal the what value the timer sends, which is 1.
	 */
	private static final int REFRESH_AUDIO = 1;

	/**
	 * Maps steps 0 to 3 to the page's size functions; any other value is treated as 1. Text reflow
	 * moves the download and audio slots, so their positions are requested again. For audio,
	 * isCache is set first so the re-placed player keeps its state instead of restarting.
	 */
	private void setAdjustFontSize(int size) {
		switch (size) {
			case 0:
				fontSize = 0;
				mWebView.loadUrl("javascript:showSmallSize()");
				break;
			case 1:
			default:
				fontSize = 1;
				mWebView.loadUrl("javascript:showMidSize()");
				break;
			case 2:
				fontSize = 2;
				mWebView.loadUrl("javascript:showBigSize()");
				break;
			case 3:
				fontSize = 3;
				mWebView.loadUrl("javascript:showSuperBigSize()");
				break;
		}

		mNewsDetailUtil.loadDownloadPosition(mWebView);
		if (TextUtils.equals(isAudio, "1") && !TextUtils.isEmpty(isAudio)) {
			isCache = true;
			mNewsDetailUtil.loadAudioPosition(mWebView);
		}

	}

	NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {

		@Override
		public void setFontSize(int size) {

			setAdjustFontSize(size);
		}

		@Override
		public void setFavor(boolean isFavor) {
			NewsDetailBaseActivity.this.isFavor = isFavor;
		}

		@Override
		public void changeStyle(boolean day, boolean isStatus) {
			setChangeNightMode(day, isStatus);
		}

	};

	protected boolean isNight;

	/**
	 * Does nothing when the requested mode is already active. When isChange is true the page is
	 * repainted through changeNight or changeDay; either way the native footer, action bar and
	 * loading covers follow the new mode.
	 */
	private void setChangeNightMode(boolean isNight, boolean isChange) {
		if (isNight == this.isNight) {
			return;
		}
		this.isNight = isNight;
		if (isChange) {
			if (isNight) {
				mNewsDetailUtil.changeNight();
			} else {
				mNewsDetailUtil.changeDay();
			}
		}
		mNewsDetailUtil.setNightMode(isNight);
		detailBottomView.changeStyle(isNight);
		initActionBarColor();

		if (isNight) {
			mRequestLayout.setBackgroundResource(R.color.night_bg_color);
			mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
		} else {
			mRequestLayout.setBackgroundColor(0xfff9f9f9);
			mLoadingFailureLayout.setBackgroundColor(0xfff9f9f9);
		}
	}

	/**
	 * Window UI flags saved before going fullscreen, so showSystemUI can restore them.
	 */
	int uiOptions = 0;

	/**
	 * Saves the current flags only while uiOptions is still 0, so repeated calls keep the
	 * pre-fullscreen value. It then hides the navigation and status bars in sticky immersive mode.
	 */
	private void hideSystemUI() {
		View decorView = getWindow().getDecorView();
		if (uiOptions == 0) {
			uiOptions = decorView.getSystemUiVisibility(); // save only once
		}
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Restores the saved flags, which are 0 if hideSystemUI never ran.
	 */
	private void showSystemUI() {
		try {
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		} catch (Exception e) {

		}
	}

	/**
	 * Creates the player once and adds it hidden to the WebView. addVideo later repositions it
	 * over the page's video slot.
	 */
	protected void initVideoView() {
		if (mVideoViewLayout != null) {
			return;
		}
		mVideoViewLayout = VideoPlayer.getVideoPlayerStandard(mContext);
		try {
			mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
			mWebView.addView(mVideoViewLayout);
			Util.setVisibility(mVideoViewLayout, View.GONE);
			mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onComplement() {
					// With vodPlayAutoNext set to "1", the finished player leaves fullscreen or
					// hides, then moves to the next article unless this is the last one (e.g. size
					// 5 and currentIndex 4 stop here).
					if (module_data != null) {
						if (ConfigureUtils.getMultiValue(module_data, "attrs/vodPlayAutoNext", "").equals("1")) {
							if (mVideoViewLayout.isFull()) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							} else {
								Util.setVisibility(mVideoViewLayout, View.GONE);
							}
							if (currentIndex == size - 1) {
								return;
							} else {
								right2Left();
							}
						}
					}
				}
			});
		} catch (Exception e) {
		}
		// Drags on the player are forwarded to the WebView. Removing a pending runnable before
		// posting means only the latest offset is applied.
		mVideoViewLayout.setVideoScrollListener(new VideoScrollListener() {

			@Override
			public void deltaY(float y) {
				handler.removeCallbacks(runnable);
				offset = y;
				handler.post(runnable);
			}
		});
	}

	/**
	 * Scrolls the WebView by the last drag offset. At the top only downward (positive) offsets
	 * apply, and when the viewport bottom is within 1 unit of the content height only upward
	 * (negative) ones do. For example, scrollY 0 with offset -20 is ignored.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			int webViewY = mWebView.getScrollY();
			float newContentHeight = mWebView.getContentHeight();
			float newWebViewHeight = mWebView.getHeight();
			float curY = webViewY + newWebViewHeight;
			if (webViewY <= 0) {
				if (offset > 0) {
					mWebView.scrollBy(0, (int) offset);
				}
				return;
			}

			if (Math.abs(newContentHeight - curY) < 1) {
				if (offset < 0) {
					mWebView.scrollBy(0, (int) offset);
				}
				return;
			}

			mWebView.scrollBy(0, (int) offset);
		}
	};

	private float offset = 0f;

	/**
	 * videoStr is "left,top,width" in page units relative to the viewport. Values are multiplied
	 * by density, and the current scroll is added to top to get content coordinates. Width is
	 * clamped to keep equal side margins: with density 3, left 10 and width 360, x is 30 and width
	 * 1080; on a 1080-wide screen 30*2+1080 exceeds 1080, so width becomes 1020. Height is width
	 * times the video's ratio.
	 */
	private void addVideoView(String videoStr, String videoUrl) {
		String video[] = videoStr.split(",");
		x = (int) (ConvertUtils.toFloat(video[0].toString()) * Variable.DESITY);
		y = (int) (ConvertUtils.toFloat(video[1].toString().trim()) * Variable.DESITY + mWebView.getScrollY());
		ratioWidth = (int) (ConvertUtils.toFloat(video[2].toString()) * Variable.DESITY);
		if ((x * 2 + ratioWidth) > (Variable.WIDTH)) {
			ratioWidth = (Variable.WIDTH) - x * 2;
		}
		float video_ratio = mNewsDetailUtil.getVideo_ratio(videoUrl);
		ratioHeight = (int) (ratioWidth * video_ratio);
		addVideo();
		ImageView image = mVideoViewLayout.getImageOnVideoView();
		if (!TextUtils.isEmpty(imageUrlOfVideo) && image != null) {
			Util.setVisibility(image, View.VISIBLE);
			// The cover image is requested at the same size as the player's layout, one pixel
			// larger than the slot.
			String url = Util.getImageUrlByWidthHeight(imageUrlOfVideo, ratioWidth + 1, ratioHeight + 1);
			ImageLoaderUtil.loadingImg(mContext, url, image);
		} else {
			Util.setVisibility(image, View.GONE);
		}
		// Loading the URL is deferred until after the current UI work, with the player already
		// added at its slot.
		handler.post(new Runnable() {

			@Override
			public void run() {
				loadVideoUrlOut(mNewsDetailUtil.getmCurrentVideoUrl());
			}
		});

	}

	/**
	 * Needs bean for the program title. The player is removed and re-added with absolute params at
	 * (x, y), one pixel larger than the slot in both directions.
	 */
	protected void addVideo() {
		mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, ratioWidth).setProgramName(bean.getTitle()).setAutoRoate(true).setOnVideoPlayListener(videoPlayListener).onOrientationPortrait();
		mVideoViewLayout.setShowTopBack(false);
		Util.setVisibility(mVideoViewLayout, View.VISIBLE);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
		mWebView.removeView(mVideoViewLayout);
		mWebView.addView(mVideoViewLayout, lp);
	}

	/**
	 * audioStr is "left,top,width,height", converted like addVideoView but without clamping. All
	 * WebView children are removed first, including the video player and the anchor view, before
	 * addAudio re-adds them. Playback is posted unless in cached mode, the seek bar appears after
	 * seekbar_show ms, and the refresh timer is armed 5 s later.
	 */
	protected void addAudioView(String audioStr) {
		String audio[] = audioStr.split(",");
		x = (int) (ConvertUtils.toFloat(audio[0].toString()) * Variable.DESITY);
		y = (int) (ConvertUtils.toFloat(audio[1].toString().trim()) * Variable.DESITY + mWebView.getScrollY());
		ratioWidth = (int) (ConvertUtils.toFloat(audio[2].toString()) * Variable.DESITY);
		ratioHeight = (int) (ConvertUtils.toFloat(audio[3].toString()) * Variable.DESITY);
		if (mWebView.getChildCount() > 0) {
			mWebView.removeAllViews();
		}
		addAudio();
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!isCache) {
					newAudioViewLayout.play();
				}
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				newAudioViewLayout.showSeekbar();
			}
		}, seekbar_show);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				checkAudioClick();
			}
		}, 5000);
	}

	protected void addAudio() {
		newAudioViewLayout.setCacheAudio(needVideoDownload);
		newAudioViewLayout.initProgress();
		if (!isCache) {
			newAudioViewLayout.setUrl(audio_url);
			newAudioViewLayout.setName(audio_title);
			newAudioViewLayout.setTime(audio_time);
		} else {
			audio_url = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_URL, "");
			// In cached mode, a finished download for the saved URL switches playback to the local
			// copy. VideoServer is started once and the URL becomes a local HTTP address on port
			// 12345 built from the saved file path plus the m3u8 file name.
			final DownloadInfo finishInfo = getDownloadedInfoByVideoUrl(audio_url);
			if (finishInfo != null && HttpHandler.State.valueOf(finishInfo.getState_int()) == HttpHandler.State.SUCCESS) {
				try {
					if (server == null) {
						server = new VideoServer();
						server.start();
					}

					newAudioViewLayout.getDownloadIcon().downloadSuccess();
					if (finishInfo.getDuration() != 0) {
						mVideoViewLayout.setmDuration(finishInfo.getDuration());
					}
					audio_url = "http://localhost:12345" + finishInfo.getFileSavePath() + "m3u8File.m3u8";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			newAudioViewLayout.setUrl(audio_url);
			newAudioViewLayout.setName(audioSharedPreference.getString(NewAudioViewLayout.AUDIO_NAME, ""));
			newAudioViewLayout.setTime(audioSharedPreference.getString(NewAudioViewLayout.AUDIO_TIME, ""));
		}
		Util.setVisibility(newAudioViewLayout, View.VISIBLE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ratioWidth, ratioHeight);
		newAudioViewLayout.setLayoutParams(rl);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
		mWebView.addView(newAudioViewLayout, lp);
		// A 1×1 anchor view at the slot's position. onScrollChanged reads its window location to
		// know where the slot is even after the player itself has moved into the pinned container.
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(1, 1, x, y);
		mWebView.addView(view, lp1);

		newAudioViewLayout.invalidate();
		newAudioViewLayout.setDownload(new NewAudioViewLayout.DownLoadCallBack() {

			@Override
			public void download(String audio_url) {
				DownloadInfo downloadInfo = new DownloadInfo();
				downloadInfo.setDownloadUrl(audio_url);
				downloadInfo.setAutoRename(true);
				// The download folder name is the md5 of the article's video URL under the app's
				// cache path. Failing to parse the duration leaves it unset.
				String fileSavePath = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(bean.getVideo_url()) + "/";
				downloadInfo.setAutoResume(true);
				downloadInfo.setFileName(bean.getTitle());
				downloadInfo.setFileSavePath(fileSavePath);
				downloadInfo.setIndexpic(bean.getIndexpic());
				downloadInfo.setIs_audio("1");
				downloadInfo.setCreate_time(System.currentTimeMillis() + "");
				try {
					downloadInfo.setDuration(Long.parseLong(bean.getDuration()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// A download is queued only when no cache folder exists for this URL and it is not
				// already a local address. Otherwise the video cache screen opens.
				if (!fileExists(audio_url) && !audio_url.contains("localhost")) {
					mNewsDetailUtil.downloadAudio(downloadInfo);
				} else {
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
				}
			}
		});
		// Sets the download icon: local addresses are shown as done, and other URLs look up the
		// download state. Started or loading leaves the icon alone, and cancelled or failed shows
		// the saved progress.
		if (!TextUtils.isEmpty(audio_url)) {
			if (audio_url.contains("localhost")) {
				newAudioViewLayout.getDownloadIcon().downloadSuccess();
			} else {
				mNewsDetailUtil.getDownloadState(audio_url, new NewsDetailUtil.IVideoDownloadCallBack() {

					@Override
					public void doNext(DownloadInfo info) {
						if (info == null) {
							return;
						}
						int state_int = info.getState_int();
						int progress = info.getProgress();
						switch (HttpHandler.State.valueOf(state_int)) {
							case STARTED:
							case LOADING:
								break;
							case SUCCESS:
								newAudioViewLayout.getDownloadIcon().downloadSuccess();
								break;
							case CANCELLED:
							case FAILURE:
								newAudioViewLayout.getDownloadIcon().setProgress(progress);
								break;
						}
					}
				});
			}
		}
	}

	/**
	 * Checks only that the cache folder for the URL exists, not that its files are complete.
	 */
	private boolean fileExists(String videoUrl) {
		boolean result = false;
		String path = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(videoUrl) + "/";
		File dir = new File(path);
		if (dir.exists()) {
			result = true;
		}
		return result;
	}

	/**
	 * Linear scan of finished downloads for an exact URL match. Returns the first match, or null
	 * when the list is null or nothing matches.
	 */
	public DownloadInfo getDownloadedInfoByVideoUrl(String videoUrl) {
		DownloadDBHelper helper = DownloadDBHelper.getInstance(fdb, mContext);
		List<DownloadInfo> finishInfos = helper.getListOfDownloadFinish();

		if (finishInfos == null) {
			return null;
		}
		for (int i = 0; i < finishInfos.size(); i++) {
			DownloadInfo info = finishInfos.get(i);
			if (TextUtils.equals(videoUrl, info.getDownloadUrl()))
				return info;
		}
		return null;
	}

	/**
	 * Same lookup as getDownloadedInfoByVideoUrl, but over downloads still in progress.
	 */
	public DownloadInfo getDownloadingInfoByVideoUrl(String videoUrl) {
		DownloadDBHelper helper = DownloadDBHelper.getInstance(fdb, mContext);
		List<DownloadInfo> finishInfos = helper.getListOfDownloading();

		if (finishInfos == null) {
			return null;
		}
		for (int i = 0; i < finishInfos.size(); i++) {
			DownloadInfo info = finishInfos.get(i);
			if (TextUtils.equals(videoUrl, info.getDownloadUrl())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Pixel geometry of the last placed video or audio slot in WebView content coordinates. Video
	 * and audio share these fields, so placing one overwrites the other's values.
	 * updatePortraitVideo and onScrollChanged read them again.
	 */
	private int x, y, ratioWidth, ratioHeight;

	/**
	 * Player callbacks. fullScreen saves the scroll, jumps to the top and requests landscape, and
	 * onConfigurationChanged then does the resizing. back returns to portrait and keeps the
	 * current position.
	 */
	private VideoPlayListener videoPlayListener = new VideoPlayListener() {

		@Override
		public void finish() {

		}

		@Override
		public void loadVideoUrl(String url) {
			loadVideoUrlOut(url);
		}

		@Override
		public void fullScreen() {
			mCurrentPoint = mWebView.getScrollY();
			mWebView.setScrollY(0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}

		@Override
		public void share() {
			mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
		}

		@Override
		public void comment() {
			mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true, platformType);
		}

		@Override
		public void back() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
		}
	};


	/**
	 * In landscape, Variable.HEIGHT is used as the long side. Width is HEIGHT minus the navigation
	 * bar (unless the ignore-height config is on) and minus the status bar on notched screens, and
	 * height is Variable.WIDTH. For example, HEIGHT 2340, nav 130 and no notch give a width of
	 * 2210. The scroll is saved and reset so the player sits at the top.
	 */
	protected void updateLandScapeVideo() {
		int Width = 0;
		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/videoPlayerOfFullScreenIgnoreHeightForAndroid", "0"))) {
			Width = Variable.HEIGHT - (NotchScreenUtil.hasNotch(mContext) ? statusBarHeight : 0);
		} else {
			Width = Variable.HEIGHT - navbarHeight - (NotchScreenUtil.hasNotch(mContext) ? statusBarHeight : 0);
		}
		int Height = Variable.WIDTH;
		AbsoluteLayout.LayoutParams llp = new AbsoluteLayout.LayoutParams(Width, Height, 0, 0);
		mVideoViewLayout.setLayoutParams(llp);
		mCurrentPoint = mWebView.getScrollY();
		mWebView.setScrollY(0);
	}

	/**
	 * Puts the player back at its slot and restores the scroll saved when entering landscape.
	 */
	private void updatePortraitVideo() {
		AbsoluteLayout.LayoutParams llp = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
		mVideoViewLayout.setLayoutParams(llp);
		mWebView.setScrollY(mCurrentPoint);
	}

	protected boolean needVideoDownload;
	private String isCloudCollection;
	protected String item_php_host;

	/**
	 * If NewsDetailUtil has a completed download for the current video, it plays the local m3u8
	 * through VideoServer, resuming at the stored watched time with any fraction cut off
	 * ("12345.0" becomes 12345). Any error there falls back to the given url. Otherwise it plays
	 * the current PlayBean online at the slot size.
	 */
	private void loadVideoUrlOut(String url) {
		videoPlayStatics();
		DownloadInfo downloadInfo = mNewsDetailUtil.getDownloadInfo();
		if (downloadInfo != null && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
			try {
				if (server == null) {
					server = new VideoServer();
					server.start();
				}
				if (downloadInfo.getDuration() != 0) {
					mVideoViewLayout.setmDuration(downloadInfo.getDuration());
				}
				String watched_time = "" + downloadInfo.getWatched_time();
				if (!TextUtils.isEmpty(watched_time)) {
					if (watched_time.contains(".")) {
						watched_time = watched_time.substring(0, watched_time.indexOf("."));
					}
				}
				mVideoViewLayout.setPlay_position(Long.parseLong(watched_time));
				mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl("http://localhost:12345" + downloadInfo.getFileSavePath() + "m3u8File.m3u8");

			} catch (Exception e) {
				e.printStackTrace();
				mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(url);
			}
		} else {
			PlayBean playBean = mNewsDetailUtil.getCurrentPlayBean();
			mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, ratioWidth);
			mVideoViewLayout.setVideoLayout(true);
			mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setPlayBean(playBean);
		}

	}

	/**
	 * Hook for subclasses to record video play statistics. The base version does nothing.
	 */
	protected void videoPlayStatics() {

	}

	private NewAudioViewLayout newAudioViewLayout;
	protected AbsoluteLayout audio_container;
	private View view;
	/**
	 * Passed to setContentView to place the layout below the action bar.
	 */
	protected boolean isBelowActionBar = true;

	protected abstract String getTemplate();

	/**
	 * Builds the audio player once and registers its receiver, which onDestroy unregisters. The
	 * player is added hidden to the WebView, and the 1×1 anchor view is created here for addAudio.
	 */
	protected void initAudioView() {
		if (newAudioViewLayout != null)
			return;
		newAudioViewLayout = new NewAudioViewLayout(mContext, mSharedPreferenceService, id_2);
		try {
			newAudioViewLayout.registerReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWebView.addView(newAudioViewLayout);
		Util.setVisibility(newAudioViewLayout, View.GONE);
		view = new View(this);
	}

	/**
	 * Reads the whole asset named by getTemplate into htmlUrl as UTF-8. The buffer is sized by
	 * available() and filled by one read. Chinese text in the template is then replaced through
	 * NewsDetailUtil. On any failure htmlUrl keeps its previous value, initially empty.
	 */
	protected void getHtmlUrl() {
		InputStream is = null;
		try {
			is = getResources().getAssets().open(getTemplate());

			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);

			htmlUrl = new String(buffer, "UTF-8");
			htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the scroll position stored for this article, where -1 means none, and applies it when
	 * one exists.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
		if (mCurrentPoint != -1) {
			mWebView.setScrollY(mCurrentPoint);
		}
	}

	/**
	 * Events are matched by this screen's sign. Collect applies only when the event carries this
	 * article's id. Font size and night mode are saved to the database under myFontUrl and
	 * myStyleUrl before being applied. share_jifen sets goShare, which onResume consumes to award
	 * share credit.
	 */
	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		if (EventUtil.isEvent(eventBean, sign, "share_action_collect") && TextUtils.equals(id_2, (CharSequence) eventBean.object)) {
			onStoreAction();
			return;
		}
		if (EventUtil.isEvent(eventBean, sign, "share_action_change_font")) {
			fontPop = new FontPopWindow(mContext, fdb, listener, sign);
			fontPop.show(fontSize);
			return;
		}
		if (EventUtil.isEvent(eventBean, sign, "news_font_size")) {
			int size = (Integer) eventBean.object;
			Util.save(fdb, DBDetailBean.class, "" + size, "myFontUrl");
			setAdjustFontSize(size);
			mNewsDetailUtil.setFontSize(size);
			return;
		}
		if (EventUtil.isEvent(eventBean, sign, "news_change_nightmode")) {
			boolean isNight = (Boolean) eventBean.object;
			Util.save(Util.getFinalDb(), DBDetailBean.class, isNight ? "1" : "0", "myStyleUrl");
			setChangeNightMode(isNight, true);
			return;
		}
		if (EventUtil.isEvent(eventBean, sign, "news_cancel_font_mode")) {
			if (fontPop != null)
				fontPop.dismiss();
		}
		if (EventUtil.isEvent(eventBean, "weixin", "weixin_share_action") && iShare != null && isJsShareByWeixin) {
			isJsShareByWeixin = false;
		}
		if (EventUtil.isEvent(eventBean, "share_jifen", "share_jifen")) {
			goShare = true;
		}
	}

	private boolean goShare;

	/**
	 * Fills the placeholders, adapts the viewport and loads the page. 200 ms later it picks the
	 * treasure threshold, and if the whole page fits on one screen (content height times scale no
	 * larger than the view) it shows the treasure image at once, since no scroll could reach the
	 * threshold.
	 */
	protected void inflateData() {
		try {
			martch();
			htmlUrl = WebViewUtil.autoAdaptWithViewport(htmlUrl);
			mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
			Util.setVisibility(mWebView, View.VISIBLE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					radomY = (int) (Math.random() * (mWebView.getContentHeight() / 2));
					if (isShowWabao && (mWebView.getContentHeight() * mWebView.getScale() <= mWebView.getHeight())) {
						Util.setVisibility(news_wabao_img, View.VISIBLE);
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills each {##key##} placeholder whose key uses word characters, '/' and '.'. content and
	 * adinfo come from NewsDetailUtil. The four ad keys are left alone while the ad feature is on
	 * and are filled afterwards by getMatchAdData. Any other key is read as a dotted path into the
	 * article JSON, e.g. {##a.b##} looks up a then b. The matcher scans the text as it was before
	 * the loop, and each replace covers every occurrence, so a repeated key is handled on its
	 * first hit.
	 */
	private void martch() {
		Pattern pattern = Pattern.compile("\\{##([\\w/.]+?)##\\}");
		Matcher matcher = pattern.matcher(htmlUrl);
		while (matcher.find()) {
			if (TextUtils.equals("content", matcher.group(1))) {
				htmlUrl = htmlUrl.replace("{##content##}", mNewsDetailUtil.getBody(bean, 1));
			} else if (TextUtils.equals("adinfo", matcher.group(1))) {
				htmlUrl = htmlUrl.replace("{##adinfo##}", mNewsDetailUtil.getSpecialData(bean));
			} else if (TextUtils.equals(matcher.group(1), "ad.news_detail.1.material") && Variable.IS_OPEN_ADHUB) {

			} else if (TextUtils.equals(matcher.group(1), "ad.news_detail.1.link") && Variable.IS_OPEN_ADHUB) {

			} else if (TextUtils.equals(matcher.group(1), "ad.news_detail.1.param.card_mark") && Variable.IS_OPEN_ADHUB) {

			} else if (TextUtils.equals(matcher.group(1), "ad.news_detail.1.param.card_mark_color") && Variable.IS_OPEN_ADHUB) {

			} else {
				getMatchData(matcher.group(0), matcher.group(1));
			}
		}
		getMatchAdData();
	}

	/**
	 * Second pass over the rewritten template for the ad keys. Material uses the ad's image URL or
	 * empty, link uses the click URL, card_mark gets the fixed label, and the colour keeps only
	 * the last six characters with a '#' prefix, so "#80DC3C38" becomes "#DC3C38".
	 */
	private void getMatchAdData() {
		Pattern pattern = Pattern.compile("\\{##([\\w/.]+?)##\\}");
		Matcher matcher = pattern.matcher(htmlUrl);
		while (matcher.find()) {
			String all = matcher.group(0);
			String content = matcher.group(1);
			if (TextUtils.equals(content, "ad.news_detail.1.material") && Variable.IS_OPEN_ADHUB) {
				String url = "";
				if (adHubResponseBean != null && adHubResponseBean.getImageUrl() != null) {
					url = adHubResponseBean.getImageUrl();
				}
				Log.e("AdHub", url);
				adReplace(all, url, content);
			}
			if (TextUtils.equals(content, "ad.news_detail.1.link") && Variable.IS_OPEN_ADHUB) {
				String url = "";
				if (adHubResponseBean != null) {
					url = adHubResponseBean.getClickUrl();
				}
				Log.e("AdHub", url);
				adReplace(all, url, content);
			}
			if (TextUtils.equals(content, "ad.news_detail.1.param.card_mark") && Variable.IS_OPEN_ADHUB) {
				adReplace(all, "广告", content);
			}
			if (TextUtils.equals(content, "ad.news_detail.1.param.card_mark_color") && Variable.IS_OPEN_ADHUB) {
				String color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#DC3C38");
				if (color.length() > 6) {
					color = "#" + color.substring(color.length() - 6);
				}
				adReplace(all, color, content);
			}
		}
	}

	/**
	 * Replaces every occurrence of the placeholder. When the value is empty, the first class
	 * attribute starting with the key gets " hide" appended, so class="k box" becomes class="k box
	 * hide". The (.*) is greedy, so the match runs to the last quote on that line.
	 */
	private void adReplace(String all, String value, String content) {
		htmlUrl = htmlUrl.replace(all, value);
		if (TextUtils.isEmpty(value)) {
			Pattern mPattern;
			Matcher mMatcher;
			mPattern = Pattern.compile("class=\"" + content + "(.*)\"");
			mMatcher = mPattern.matcher(htmlUrl);
			if (mMatcher.find()) {
				htmlUrl = htmlUrl.replace(mMatcher.group(), mMatcher.group().substring(0, mMatcher.group().length() - 1) + " hide\"");
			}
		}
	}

	/**
	 * The three DetailJsonUtil calls share the result it holds, so they must run in this order:
	 * reset, walk the path, read. An empty result hides the element tagged with the key, as in
	 * adReplace. A JSON error leaves the placeholder in place.
	 */
	private void getMatchData(String allString, String content) {
		try {
			String[] str = content.split("\\.");
			DetailJsonUtil.initJsonString();
			DetailJsonUtil.parseJson(obj, str, 0);
			String data = DetailJsonUtil.getJsonString();
			htmlUrl = htmlUrl.replace(allString, data);
			if (TextUtils.isEmpty(data)) {
				Pattern mPattern;
				Matcher mMatcher;
				mPattern = Pattern.compile("class=\"" + content + "(.*)\"");
				mMatcher = mPattern.matcher(htmlUrl);
				if (mMatcher.find()) {
					htmlUrl = htmlUrl.replace(mMatcher.group(), mMatcher.group().substring(0, mMatcher.group().length() - 1) + " hide\"");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seconds a cached detail row stays fresh. 0 means always request.
	 */
	private int textDetailsDatabaseCacheTime;

	/**
	 * Picks the detail URL from the module's api map, or from the global map with a separate
	 * "plus" variant. With item_php_host set, everything before the first '?' is replaced, so
	 * a/b.php?k=v&id=7 with host H becomes H?k=v&id=7; a URL without '?' is left unchanged.
	 */
	protected void loadData(final String id) {
		if (detail_api_data != null) {
			url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id;
		} else {
			if ("plus".equals(platformType)) {
				url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id;
			} else {
				url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
			}
		}

		if (!TextUtils.isEmpty(item_php_host)) {

			Pattern p = Pattern.compile("\\?");
			Matcher m = p.matcher(url);

			if (m.find()) {
				String npath = url.substring(m.start());
				url = item_php_host + npath;
				LogUtil.e("替换后的URL = " + url);

			}

		}

		long lostdatebase = NewDetailsPreference.getUpdateTime(id);

		final DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
		// The network is used when there is no cached row, when the cache time is 0, or when the
		// row is older than the cache time. With 600 s and a row written 5 minutes ago, 300000 ms
		// is below 600000, so the cached JSON is shown with no request.
		if (bean == null || System.currentTimeMillis() - lostdatebase > textDetailsDatabaseCacheTime * 1000 || textDetailsDatabaseCacheTime == 0) {

			mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

				@Override
				public void successResponse(String json) {
					// Invalid data closes the screen.
					if (!ValidateHelper.isHogeValidData(mActivity, json)) {
						finish();
						return;
					}
					if (mNewsDetailUtil.getIsSuccessLoadImageMap() == null) {
						return;
					}

					// The update time is recorded before showing, and the row is saved only after
					// showDataToView has run.
					NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());

					showDataToView(json);

					Util.save(fdb, DBDetailBean.class, json, url);
				}
			}, new HGLNet.ErrorResponseListener() {

				// After a failed request, the stale cached row is shown if there is one; otherwise
				// the failure layout appears.
				@Override
				public void errorResponse(String json) {
					if (isFinishing())
						return;
					if (!Util.isConnected()) {
						CustomToast.showToast(mActivity, R.string.no_connection, 100);
					} else {
						CustomToast.showToast(mActivity, R.string.error_connection, 100);
					}

					if (bean == null) {
						showLoadingFailureContainer(true, mWebView);
					} else {
						showDataToView(bean.getData());
					}
				}
			});

		} else {
			if (bean != null) {
				showDataToView(bean.getData());
			}
		}
	}

	/**
	 * Detail URL last built by loadData. It is also the cache key and the favorite's mark1.
	 */
	String url;
	protected NewsDetailBean bean;
	private String isAudio;
	/**
	 * Stored audio slot string for this article, set when the page reports audio. onPageFinished
	 * uses it to restore the player.
	 */
	private String postion = null;
	/**
	 * Makes newsPraise's login callback act only once per request.
	 */
	private boolean isFirst;

	/**
	 * Parsed article JSON. When the response is an array, it holds the first element. The
	 * placeholder paths and getContentData read it.
	 */
	private JSONObject obj;

	/**
	 * Parses the response into obj and bean; a null bean stops here. It then records the view,
	 * sets the title, loads danmaku comments, prepares the treasure image and footer, rewrites the
	 * template, and lets NewsDetailUtil process the HTML. Its doNext callback calls inflateData to
	 * load the page, and its Audio callback records whether the article has audio and where the
	 * stored slot is.
	 */
	protected void showDataToView(String json) {
		try {
			if (json.startsWith("[")) {
				JSONArray array = new JSONArray(json);
				obj = array.getJSONObject(0);
			} else {
				obj = new JSONObject(json);
			}

			bean = DetailJsonUtil.getNewsDetailContent(json);
			if (bean == null) {
				return;
			}

			mNewsDetailUtil.recordEvent(bean.getContent_id(), true);

			setActionTitle();

			getCommentList();

			if (!TextUtils.isEmpty(bean.getTreasure_img())) {
				if (news_wabao_img != null) {
					isShowWabao = true;
					ImageLoaderUtil.loadingImg(mContext, bean.getTreasure_img(), news_wabao_img, Util.toDip(32f), Util.toDip(32f));
				}
			}
			// Any value other than "0" shows the footer and positions the bottom ad. "0" also
			// turns digg off for the rest of this screen.
			if (!TextUtils.equals("0", bean.getIsComment())) {
				Util.setVisibility(detailBottomView, View.VISIBLE);
				Util.setVisibility(mEmptySpace, View.VISIBLE);
				initGoogleAdView();
			} else {
				daftDigg = "0";
			}

			mNewsDetailUtil.setDraftDigg(daftDigg);

			htmlUrl = mNewsDetailUtil.replaceInTemplate(htmlUrl);
			checkComment();

			mNewsDetailUtil.handelHtmlThread(bean, new NewsDetailUtil.HandelHtmlListener() {

				@Override
				public void doNext() {
					inflateData();
				}

				@Override
				public void Audio(String isAudio) {
					isCache = false;
					NewsDetailBaseActivity.this.isAudio = isAudio;
					if (TextUtils.equals(isAudio, "1")) {
						postion = audioSharedPreference.getString(NewsDetailBaseActivity.this.id_2, "");
					}

				}
			});

			int scroll_save = mCurrentPoint;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the bottom ad's bottom margin to the footer's natural height, measured with unspecified
	 * specs, or 50 dp when there is no footer, so the banner sits above the footer. The params are
	 * edited in place.
	 */
	protected void initGoogleAdView() {
		if (mBottomCompGoogleAd != null) {
			int bottomHeight = Util.dip2px(50f);
			if (detailBottomView != null) {
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				detailBottomView.measure(w, h);
				bottomHeight = detailBottomView.getMeasuredHeight();
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomCompGoogleAd.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, bottomHeight);
		}
	}

	/**
	 * A count of zero leaves the footer's number as it was.
	 */
	protected void checkComment() {
		mNewsDetailUtil.getCommentCount(bean, id_2, platformType, new NewsDetailUtil.ICommentCountListener() {
			@Override
			public void onNext(int count) {
				if (count == 0) {
					return;
				}
				detailBottomView.setCommentNum(count + "");
			}
		});
	}

	/**
	 * Cloud collection asks the server. Otherwise the local database is checked for this id under
	 * "news". Both report to handlerFavoriteAction as a status check, not a user action.
	 */
	protected void checkFavorite() {
		if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
			checkFavor();
		} else {
			FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
				@Override
				public void isFavorite() {
					if (FavoriteUtil.isFavor(fdb, id_2, "news")) {
						isFavor = true;
					} else {
						isFavor = false;
					}
					handlerFavoriteAction(isFavor, false);
				}
			});
		}
	}

	/**
	 * Any "1" in the server reply counts as favorited. An error leaves isFavor unchanged.
	 */
	private void checkFavor() {
		final FavorBean favorBean = new FavorBean();
		favorBean.setContent_id(id_2);
		favorBean.setMod_uniqueid("news");
		FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {

			@Override
			public void success(String result) {
				if (!TextUtils.isEmpty(result) && result.contains("1")) {
					isFavor = true;
				} else {
					isFavor = false;
				}

				handlerFavoriteAction(isFavor, false);
			}

			@Override
			public void error() {
			}
		});
	}

	/**
	 * Refreshes everything that may change while away: saved scroll, favorite, comment count, hot
	 * comments and danmaku. isGoAboutNews is set when the page opened a related article, so the
	 * style is re-read on return. Fullscreen video hides the bars again, and a pending share
	 * awards credit once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
		checkFavorite();
		checkComment();
		if (mVideoViewLayout != null)
			mVideoViewLayout.onResume();
		if (isGoAboutNews) {
			mNewsDetailUtil.getStyle(fdb, true, listener);
			isGoAboutNews = false;
		}
		mNewsDetailUtil.getHotCommentList(id_2, bean, platformType);
		getCommentList();
		if (mVideoViewLayout != null && mVideoViewLayout.isFull()) {
			hideSystemUI();
		}
		if (goShare) {
			CCMemberCreditUtil.creditOprationWithParam("share", id_2, null);
			goShare = false;
		}

	}

	/**
	 * Shows the column name when present. The comment style "1" forces an empty title.
	 */
	protected void setActionTitle() {
		if (!TextUtils.isEmpty(bean.getColumn_name())) {
			actionBar.setTitle(bean.getColumn_name());
		}

		if (TextUtils.equals(buttom_comment_style2, "1")) {
			actionBar.setTitle("");
		}
	}

	/**
	 * Saves the current scroll for this article so a later visit can restore it.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		mVideoViewLayout.onPause();

		mCurrentPoint = mWebView.getScrollY();
		NewDetailsPreference.addNewsDetailPos(id_2, mCurrentPoint);
	}

	private boolean isShowWabao = false;
	private boolean move;

	/**
	 * On finger up, the treasure image appears once the scroll passes radomY scaled to pixels,
	 * e.g. 400 at scale 2.5 means 1000. The event always continues to the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (isShowWabao) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					if (mWebView.getScrollY() > radomY * mWebView.getScale()) {
						Util.setVisibility(news_wabao_img, View.VISIBLE);
					}
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// A screen-capture grant (result -1) is stored only the first time, together with a saved
		// flag.
		if (arg0 == Variable.REQUEST_MEDIA_PROJECTION && arg1 == -1 && Variable.CAPTUREINTENT == null) {
			Variable.CAPTUREINTENT = arg2;
			Variable.CAPTURERESULT = arg1;
			mSharedPreferenceService.put("screenpermission", true);
		}
		if (iShare != null && iShare instanceof QQ) {
			IShare tempShare = iShare;
			if (tempShare != null) {
				if (isJsShareByQQ) {
					isJsShareByQQ = false;
				}
			}
		}

		// Returning from a share started by the page's Sina share reports success to its listener
		// once.
		if (iShare != null && iShare instanceof SinaWeibo) {
			if (isJsShareBySinaWeibo) {
				iShare.getShareListener().shareSuccess();
				isJsShareBySinaWeibo = false;
			}
		}
	}

	/**
	 * Back in landscape returns to portrait, keeping the video position. In portrait it closes the
	 * screen. The key is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Releases everything this screen started: view statistics, players, the local server, the
	 * timer, danmaku and the read service. The WebView is detached from its parent and stopped
	 * before destroy. Both handlers are cleared so posted runnables cannot touch the nulled
	 * WebView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishStatics();
		if (items != null) {
			items.clear();
			items = null;
		}
		if (mVideoViewLayout != null) {
			mVideoViewLayout.onDestroy();
		}
		if (newAudioViewLayout != null) {
			newAudioViewLayout.unregisterReceiver(false);
		}
		if (server != null) {
			server.stop();
		}
		if (timer != null) {
			timer.cancel();
		}

		if (danmakuView != null) {
			danmakuView.destory();
		}

		mNewsDetailUtil.clearVariable();

		if (mWebView != null) {
			ViewParent parent = mWebView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mWebView);
			}
			mWebView.stopLoading();
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearHistory();
			mWebView.clearView();
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Throwable ex) {

			}
			mWebView = null;
		}
		if (mNewsDetailDBReadUtil != null) {
			mNewsDetailDBReadUtil.destory();
			mNewsDetailDBReadUtil.unbindReadNewsService();
		}

		EventUtil.getInstance().unregister(this);
		if (newDetailHandler != null) {
			newDetailHandler.removeCallbacksAndMessages(null);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (watcher != null) {
			DataChanger.getInstance().deleteObserver(watcher);
		}

		System.gc();
	}

	/**
	 * Records the end of the view event for the loaded article, if any.
	 */
	protected void finishStatics() {
		if (bean != null)
			mNewsDetailUtil.recordEvent(bean.getContent_id(), false);
	}

	/**
	 * Passes the returned intent to the Sina share handler when a Sina share is pending.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WbShareHandler shareHandler = SinaWeibo.getShareHandler();
		if (shareHandler != null && iShare != null && iShare instanceof SinaWeibo) {
			shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
		}
	}

	private long lastClickTime;

	/**
	 * Returns true for calls less than 1000 ms after the last accepted one, without moving the
	 * reference time. Calls at 0, 600 and 1200 ms give false, true, false.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Bridge called from page scripts. These methods run off the main thread, so those touching
	 * views post their work with runOnUiThread or the handler, while the rest only start requests
	 * or screens through helpers.
	 */
	public class MyJavaScriptInterface implements NewsDetailJSCallback {
		boolean isInstalled;

		@JavascriptInterface
		/**
		 * 获取当前字体大小
		 */
		public int getTextSize() {
			return fontSize;
		}

		@JavascriptInterface
		public void submitVote(String dataid) {
			Bundle bundle = new Bundle();
			bundle.putString("id", dataid);
			Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", bundle);
		}

		/**
		 * Same vote screen as submitVote, opened with isShow false and isActive "0".
		 */
		@JavascriptInterface
		public void multivotesubmit(String dataid) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isShow", false);
			bundle.putString("isActive", "0");
			bundle.putString("id", dataid);
			Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", bundle);
		}

		/**
		 * Sets move so the next page-finished event skips setup. With an ad loaded, the ad click
		 * is reported before the link opens.
		 */
		@Override
		@JavascriptInterface
		public void goToLink(String link) {
			if (TextUtils.isEmpty(link)) {
				return;
			}

			move = true;
			if (Variable.IS_OPEN_ADHUB && adHubResponseBean != null) {
				Util.AdHubClickEvent(adHubResponseBean.getResponse());
			}
			Go2Util.goTo(mContext, "", link, "", null);

		}

		/**
		 * "more" opens the full share sheet. Known platform names pick a share target and set the
		 * matching page-share flag, and an unknown name leaves iShare null and does nothing. When
		 * an index picture exists it is fetched at a 640×480 dp size and added as PNG bytes under
		 * "bitmap" before sharing.
		 */
		@Override
		@JavascriptInterface
		public void goToShare(final String plat_name) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (isFastDoubleClick())
						return;

					if (TextUtils.equals(plat_name, "more")) {
						mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
						return;
					}

					iShare = null;
					if (TextUtils.equals("weiXinFriend", plat_name)) {
						isJsShareByWeixin = true;
						iShare = new WeiXin(mActivity, false);
					} else if (TextUtils.equals("weiXinTimeline", plat_name)) {
						isJsShareByWeixin = true;
						iShare = new WeiXinMoments(mActivity, false);
					} else if (TextUtils.equals("sina", plat_name)) {
						isJsShareBySinaWeibo = true;
						iShare = new SinaWeibo(mActivity);
					} else if (TextUtils.equals("qq", plat_name)) {
						isJsShareByQQ = true;
						iShare = new QQ(mActivity);
					} else if (TextUtils.equals("qzone", plat_name)) {
						iShare = new QQZone(mActivity);
					} else if (TextUtils.equals("facebook", plat_name)) {
						iShare = new FaceBook(mActivity);
					} else if (TextUtils.equals("dingtalk", plat_name)) {
						iShare = new DingTalk(mActivity);
					}

					if (iShare == null || bean == null)
						return;
					mNewsDetailUtil.onNewsStatiticsShareAction(bean, plat_name);
					String indexpic = Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640f),
							Util.toDip(480f));
					if (TextUtils.isEmpty(indexpic)) {
						ShareUtils.startShare(mActivity, sign, iShare,
								mNewsDetailUtil.getShareBundle(bean, id_2, hgOutlink), null, false);
					} else {
						ShareUtils.displayImg(mActivity, indexpic, new ShareUtils.IDisplayImgListener() {

							@Override
							public void displayListener(Bitmap bitmap) {
								Bundle bundle = mNewsDetailUtil.getShareBundle(bean, id_2, hgOutlink);
								if (bitmap != null) {
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
									bundle.putByteArray("bitmap", baos.toByteArray());
								}
								ShareUtils.startShare(mActivity, sign, iShare, bundle, null, false);
							}
						});
					}
				}
			});
		}

		@Override
		@JavascriptInterface
		public void goToCommentList() {
			mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false, platformType);
		}

		/**
		 * A real link wins, where the text "undefined" counts as none. Otherwise news, vod and
		 * tuji open by news_id, and other module types by unknown_id. isGoAboutNews makes onResume
		 * re-read the style on return.
		 */
		@JavascriptInterface
		public void getLink(String link, String module_type, String news_id, String unknown_id) {
			isGoAboutNews = true;
			if (!TextUtils.isEmpty(link) && !TextUtils.equals("undefined", link)) {
				Go2Util.goTo(mContext, "", link, "", null);
			} else {
				if (TextUtils.equals("news", module_type) || TextUtils.equals("vod", module_type) || TextUtils.equals("tuji", module_type)) {
					Map<String, String> param = new HashMap<>();
					param.put("id", news_id);
					Go2Util.goTo(mContext, Go2Util.join(module_type, "", param),
							"", "", null);
				} else {
					Map<String, String> param = new HashMap<>();
					param.put("id", unknown_id);
					Go2Util.goTo(mContext, Go2Util.join(module_type, "", param),
							"", "", null);
				}
			}
		}

		/**
		 * Remembers the cover image that NewsDetailUtil reports, so addVideoView can show it over
		 * the player.
		 */
		@Override
		@JavascriptInterface
		public void openVideoUrl(String playUrl) {
			mNewsDetailUtil.openVideoUrl(playUrl, new NewsDetailUtil.OpenVideoListener() {
				@Override
				public void setImageOnVideo(String imageOnVideo) {
					imageUrlOfVideo = imageOnVideo;
				}
			});
		}

		/**
		 * A new audio clears the saved audio preferences and stores URL, title and time for the
		 * next getAudioPosition. The seek bar then appears after 3 s.
		 */
		@Override
		@JavascriptInterface
		public void openAudioUrl(String playUrl) {
			seekbar_show = 3000;
			mNewsDetailUtil.openAudioUrl(playUrl, new NewsDetailUtil.OpenAudioListener() {

				@Override
				public void setAudio(String url, String title, String time) {
					isCache = false;
					audioSharedPreference.clear();
					audio_url = url;
					audio_title = title;
					audio_time = time;
				}
			});
		}

		@Override
		@JavascriptInterface
		public void openImageUrl(String imgUrl) {
			mNewsDetailUtil.openImageUrl(imgUrl, sign, bean);

		}

		@Override
		@JavascriptInterface
		public void openImageUrls(String imgUrl) {
			mNewsDetailUtil.openImageUrls(imgUrl, sign);

		}

		@JavascriptInterface
		public void downloadVideo(String url) {
			mNewsDetailUtil.downloadVideo(url);
		}

		/**
		 * Two-argument form: the page reports a video slot. The player and its download button are
		 * placed there on the UI thread.
		 */
		@JavascriptInterface
		public void getPosition(final String VideoStr, final String videoUrl) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					addVideoView(VideoStr, videoUrl);
					mNewsDetailUtil.addDownloadView(VideoStr, videoUrl, true);
				}
			});
		}

		/**
		 * One-argument form: the head image's height is the fourth comma field times density.
		 */
		@JavascriptInterface
		public void getPosition(final String headImage) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String headImageStr[] = headImage.split(",");
					headImageHeight = (int) (ConvertUtils.toFloat(headImageStr[3]) * Variable.DESITY);
				}
			});
		}

		/**
		 * Placed only when an audio URL is known. The slot string is stored under the article id
		 * so a later visit can restore the player in onPageFinished.
		 */
		@JavascriptInterface
		public void getAudioPosition(final String audioStr, final String audioUrl) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(audio_url)) {
						addAudioView(audioStr);
						if (NewsDetailBaseActivity.this.id_2 != null) {
							audioSharedPreference.putString(NewsDetailBaseActivity.this.id_2, audioStr);
						}
					}
				}
			});
		}


		@JavascriptInterface
		public void getDownloadPosition(final String downloadStr, final String downloadUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mNewsDetailUtil.addDownloadView(downloadStr, downloadUrl, false);
				}
			});
		}

		@Override
		@JavascriptInterface
		/**
		 * 回退/更多新闻
		 */
		public void goToMoreNews() {
			// draftMore from config, defaulting to sign_draft and then to sign. "1" only closes;
			// anything else is opened as a link before closing.
			String more = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftMore", sign_draft);
			if (TextUtils.isEmpty(more)) {
				more = sign;
			}
			if (TextUtils.equals("1", more)) {
				finish();
			} else {
				goToLink(more);
				finish();
			}
		}

		/**
		 * The install check and the launch run on the UI thread. An app that is not installed is
		 * not opened.
		 */
		@Override
		public boolean openApp(final String appPackage, final String appMainClass, final String extra) {
			handler.post(new Runnable() {
				@Override
				public void run() {

					isInstalled = Util.getAppState(appPackage, mContext);

					if (!isInstalled)
						return;

					if (TextUtils.isEmpty(appPackage)) {
						showToast(R.string.news_detail_open_fail, 100);
						return;
					}
					Util.openApp(mContext, appPackage, appMainClass, extra);
				}
			});
			return isInstalled;
		}

		@Override
		@JavascriptInterface
		public void digg(String id) {
			mNewsDetailUtil.diggOfLogin(id, bean, id_2);
		}

		/**
		 * Sends the ad's title, material URL and landing page to the page as one escaped JSON
		 * string.
		 */
		@Override
		@JavascriptInterface
		public void getNewsDetailCDSPAd() {
			try {
				AdCDSPUtil.requestNewsData(mContext, new AdCDSPUtil.AdCDSPResponseListener() {
					@Override
					public void newsDetailData(Bundle bundle) {
						super.newsDetailData(bundle);
						if (bundle != null) {
							Map<String, String> param = new HashMap<>();
							param.put("title", bundle.getString("title"));
							param.put("materialUrl", bundle.getString("materialUrl"));
							param.put("landPageUrl", bundle.getString("landPageUrl"));
							mWebView.loadUrl("javascript:getNewsDetailCDSPAd('" + escapeJsString(JsonUtil.map2json(param)) + "')");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Raises the shown praise count to the larger of the server count and the locally stored
		 * one, plus one (server 12, local 15 gives 16), then records the praise with a share bean
		 * built from the activity's bean. The local variable bean shadows that field below.
		 */
		@Override
		@JavascriptInterface
		public void goPraise() {
			try {
				int counts = ConvertUtils.toInt(bean.getPraiseCount());
				DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
				if (praiseBean != null) {
					int praiseNum = ConvertUtils.toInt(praiseBean.getPraiseNum());
					counts = Math.max(counts, praiseNum);
				}
				bean.setPraiseCount((counts + 1) + "");
			} catch (Exception ignored) {

			}
			CloudStatisticsShareBean bean = mNewsDetailUtil.getCloudShareBean(NewsDetailBaseActivity.this.bean);
			CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, bean);
		}

		/**
		 * Saves the page-chosen size to the database, applies the matching page function with a
		 * toast at the smallest and largest steps, and re-places the download and audio slots as
		 * setAdjustFontSize does.
		 */
		@Override
        @JavascriptInterface
        public void setFontSize(final String fontSize) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int size = ConvertUtils.toInt(fontSize);
                    Util.save(fdb, DBDetailBean.class, "" + size,
                            "myFontUrl");

                    if (size == 0) {
                        mWebView.loadUrl("javascript:showSmallSize()");
                        CustomToast.showToast(mContext, "当前已经最小字体");
                    } else if (size == 2) {
                        mWebView.loadUrl("javascript:showBigSize()");
                    } else if (size == 3) {
                        mWebView.loadUrl("javascript:showSuperBigSize()");
                        CustomToast.showToast(mContext, "当前已经最大字体");
                    } else {
                        mWebView.loadUrl("javascript:showMidSize()");
                    }
                    mNewsDetailUtil.loadDownloadPosition(mWebView);
                    if (TextUtils.equals(isAudio, "1")
                            && !TextUtils.isEmpty(isAudio)) {
                        isCache = true;
                        mNewsDetailUtil.loadAudioPosition(mWebView);
                    }

                    mNewsDetailUtil.setFontSize(size);
                }
            });
        }

		/**
		 * "1" starts reading the article the first time and resumes afterwards. Any other flag
		 * pauses. Does nothing without the read helper.
		 */
		@Override
		@JavascriptInterface
		public void readNewsContent(String flag) {
			if (mNewsDetailDBReadUtil == null) {
				return;
			}
			if (TextUtils.equals("1", flag)) {
				if (isPlayed) {
					mNewsDetailDBReadUtil.resume();
				} else {
					isPlayed = true;
					mNewsDetailDBReadUtil.setReadContentWithoutFloat(bean);
				}
			} else {
				mNewsDetailDBReadUtil.pause();
			}
		}

		/**
		 * The page passes the comment as JSON, and invalid JSON only shows a failure toast.
		 * Without a user token, login comes first and the praise runs on success. Hot comments
		 * reload after the praise.
		 */
		@JavascriptInterface
		public void praise(String d) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(d);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj == null) {
				showToast("点赞失败");
				return;
			}
			CommentBean commentBean = new CommentBean();
			commentBean.setApp_uniqueid(JsonUtil.parseJsonBykey(obj, "bundle_id"));
			commentBean.setMod_uniqueid(JsonUtil.parseJsonBykey(obj, "module_id"));
			commentBean.setContentID(JsonUtil.parseJsonBykey(obj, "content_id"));
			commentBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
			commentBean.setCmid(JsonUtil.parseJsonBykey(obj, "cmid"));
			commentBean.setUseful(JsonUtil.parseJsonBykey(obj, "useful"));
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context context) {
						mNewsDetailUtil.praiseAction(platformType, sign, fdb, commentBean, new NotifyDataListener() {
							@Override
							public void notifyData() {
								mNewsDetailUtil.getHotCommentList(id_2, bean, platformType);
							}
						});
					}
				});
			} else {
				mNewsDetailUtil.praiseAction(platformType, sign, fdb, commentBean, new NotifyDataListener() {
					@Override
					public void notifyData() {
						mNewsDetailUtil.getHotCommentList(id_2, bean, platformType);
					}
				});
			}
		}

		/**
		 * Without a token, login runs first. isFirst makes the praise happen only on the first
		 * success callback.
		 */
		@JavascriptInterface
		public void newsPraise() {
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				isFirst = true;
				LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context context) {
						if (isFirst) {
							isFirst = false;
							mNewsDetailUtil.praiseAction(bean, new NotifyDataListener() {
								@Override
								public void notifyData() {
									mNewsDetailUtil.loadPariseInfo(bean);
								}
							});
						}
					}
				});
			} else {
				mNewsDetailUtil.praiseAction(bean, new NotifyDataListener() {
					@Override
					public void notifyData() {
						mNewsDetailUtil.loadPariseInfo(bean);
					}
				});
			}
		}

		/**
		 * Builds the reply bundle from the page's JSON. uid_reply is filled only once a user is
		 * known, after login when there is no token.
		 */
		@JavascriptInterface
		public void reply(String d) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(d);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj == null) {
				showToast("评论失败");
				return;
			}
			final Bundle bundle = new Bundle();
			bundle.putString("app_uniqueid", JsonUtil.parseJsonBykey(obj, "bundle_id"));
			bundle.putString("mod_uniqueid", JsonUtil.parseJsonBykey(obj, "module_id"));
			bundle.putString("cmid", JsonUtil.parseJsonBykey(obj, "cmid"));
			bundle.putString("content_id", JsonUtil.parseJsonBykey(obj, "content_id"));
			bundle.putString("fid", JsonUtil.parseJsonBykey(obj, "id"));
			bundle.putInt("is_reply", 1);
			bundle.putString("content_title", JsonUtil.parseJsonBykey(obj, "content_title"));

			bundle.putBoolean("is_night_mode", isNight);
			int isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);

			bundle.putString("column_id", JsonUtil.parseJsonBykey(obj, "column_id"));
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context context) {
						bundle.putString("uid_reply", Variable.SETTING_USER_ID);
						Go2Util.goToComment(mContext, sign, true, bundle);
					}
				});
			} else {
				bundle.putString("uid_reply", Variable.SETTING_USER_ID);
				Go2Util.goToComment(mContext, sign, true, bundle);
			}
		}

		/**
		 * Reports an ad click only when the ad feature is on and an ad response exists.
		 */
		@JavascriptInterface
		public void adHubClick() {
			if (Variable.IS_OPEN_ADHUB && adHubResponseBean != null) {
				Util.AdHubClickEvent(adHubResponseBean);
			}
		}

		/**
		 * type "1" means currently subscribed, so the action unsubscribes. On success the new
		 * state and id are pushed back to the page's goSubscribe.
		 */
		@JavascriptInterface
		public void goSubscribe(final String d) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject obj = null;
					try {
						obj = new JSONObject(d);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (obj == null) {
						showToast("订阅失败");
						return;
					}
					String type = JsonUtil.parseJsonBykey(obj, "type");
					final String id = JsonUtil.parseJsonBykey(obj, "id");
					Bundle bundle = new Bundle();
					bundle.putString("sign", sign);
					bundle.putString("className", mContext.getClass().getName());
					bundle.putString("id", id);
					bundle.putString("baseUrl", ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe"));
					bundle.putBoolean("isSubsbried", TextUtils.equals(type, "1"));
					bundle.putBoolean("subscribeNeedSendEvent", true);
					SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
						@Override
						public void subscribeSuccess(boolean isSubscribed, String msg) {
							Map<String, String> m = new HashMap<>();
							m.put("type", isSubscribed ? "1" : "0");
							m.put("id", id);
							mWebView.loadUrl("javascript:goSubscribe('" + escapeJsString(JsonUtil.map2json(m)) + "')");
						}

						@Override
						public void startSubscribe(boolean isSubscribed) {

						}

						@Override
						public void subscribeError(boolean isSubscribed, String msg) {

						}
					});
				}
			});
		}

	}

	private boolean isGoAboutNews;

	/**
	 * Saved scroll y, shared by fullscreen entry, pause, resume and portrait restore.
	 */
	protected int mCurrentPoint;

	/**
	 * Swipes are ignored while the video is fullscreen.
	 */
	@Override
	protected void right2Left() {
		if (mVideoViewLayout.isFull())
			return;
		else
			viewNextNews();

	}

	@Override
	protected void left2Right() {
		if (mVideoViewLayout.isFull())
			return;
		else
			viewLastNews();
	}


	/**
	 * Ignored while the audio or video player is being touched. Without moduleDetailSlide, the
	 * base class handles the swipe. Otherwise the previous article in the list opens with a slide
	 * animation and this screen closes; index 0 stops.
	 */
	private void viewLastNews() {
		if (newAudioViewLayout != null && newAudioViewLayout.getTouchEvent()) {
			return;
		}
		if (mVideoViewLayout != null && mVideoViewLayout.getTouchEvent()) {
			return;
		}

		if (!ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
			super.left2Right();
		} else {
			if (currentIndex == 0) {
				return;
			}
			currentIndex--;
			NewsBean item = (NewsBean) items.get(currentIndex);
			Map<String, String> p = new HashMap<>();
			p.put("id", item.getId());
			p.put("title", item.getTitle());
			p.put("outLink", item.getOutlink());
			Bundle b = new Bundle();
			b.putParcelableArrayList("list", items);
			Go2Util.goTo(this, Go2Util.join(item.getModule_id(), "",
					p), item.getOutlink(), null, b);

			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
		}
	}

	/**
	 * Without moduleDetailSlide, this swipe opens the comment list. Otherwise the next article
	 * opens, unless the list is empty or this is the last item.
	 */
	private void viewNextNews() {
		if (mVideoViewLayout != null && mVideoViewLayout.getTouchEvent()) {
			return;
		}
		if (!ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
			if (mNewsDetailUtil != null) {
				mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false, platformType);
			}
		} else {
			if (size == 0 || currentIndex == size - 1) {
				return;
			}

			currentIndex += 1;
			NewsBean item = (NewsBean) items.get(currentIndex);

			Map<String, String> p = new HashMap<>();
			p.put("id", item.getId());
			p.put("title", item.getTitle());
			p.put("outLink", item.getOutlink());
			Bundle b = new Bundle();

			b.putParcelableArrayList("list", items);
			Go2Util.goTo(this, Go2Util.join(item.getModule_id(), "",
					p), item.getOutlink(), null, b);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
		}
	}


	/**
	 * Shows the footer only for a loaded article that allows comments, as in showDataToView.
	 */
	private void showFooter() {
		if (bean != null && !TextUtils.equals("0", bean.getIsComment())) {
			Util.setVisibility(detailBottomView, View.VISIBLE);
			Util.setVisibility(mEmptySpace, View.VISIBLE);
			initGoogleAdView();
		}
	}

	private void hideFooter() {
		Util.setVisibility(detailBottomView, View.GONE);
		Util.setVisibility(mEmptySpace, View.GONE);
	}

	/**
	 * Landscape hides the action bar, footer and system bars, enlarges the player and hides the
	 * download icon. The scroll is reset again after 500 ms in case the page moved meanwhile.
	 * Portrait reverses each step.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			enabledActionBar(false);
			hideFooter();
			hideSystemUI();
			updateLandScapeVideo();
			mVideoViewLayout.setShowTopBack(true);
			mVideoViewLayout.setShowTitle(true);
			mVideoViewLayout.setVideoTitle(bean != null ? bean.getTitle() : "");
			mVideoViewLayout.onOrientationLandscape();
			mNewsDetailUtil.updateDownloadIcon(null, View.GONE);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mWebView.getScrollY() != 0)
						mWebView.setScrollY(0);

				}
			}, 500);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			enabledActionBar(true);
			showFooter();
			showSystemUI();
			updatePortraitVideo();
			mVideoViewLayout.onOrientationPortrait();
			mNewsDetailUtil.updateDownloadIcon(null, View.VISIBLE);
		}
	}

	/**
	 * Set only on notched screens. Elsewhere it stays 0, so it subtracts nothing.
	 */
	protected int statusBarHeight = 0;
	private int navbarHeight = 0;

	/**
	 * Pins the audio player while its slot is scrolled out of view. The player stays at its slot
	 * while the scroll y is within it and the anchor is above the bottom 50 dp; past that it moves
	 * into audio_container at the top, full width. The container's child count tells which state
	 * is current, so each move happens once per crossing. With slot y 600 and height 150,
	 * scrolling to 751 pins it and back to 750 returns it. Requires a placed slot (x, y above 0).
	 */
	@Override
	public void onScrollChanged(int x, int y) {
		if (audio_container == null)
			return;

		if (this.x > 0 && this.y > 0) {
			final int[] location = new int[2];
			view.getLocationInWindow(location);
			if (y <= this.y + ratioHeight && location[1] <= (Variable.HEIGHT - Util.dip2px(50f))) {
				/**
				 * 回到原始位置
				 */
				if (audio_container.getChildCount() != 0) {
					AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) newAudioViewLayout
							.getLayoutParams();
					audio_container.removeAllViews();
					audio_container.setVisibility(View.INVISIBLE);
					lp.x = this.x;
					lp.y = this.y;
					lp.width = ratioWidth;
					lp.height = ratioHeight;
					newAudioViewLayout.resetBg();
					mWebView.addView(newAudioViewLayout, lp);
				}
			} else {
				/**
				 * 切换到固定位置
				 */
				if (audio_container.getChildCount() == 0) {
					AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) newAudioViewLayout
							.getLayoutParams();

					lp.y = 0;
					lp.width = Variable.WIDTH;
					lp.x = 0;
					audio_container.setVisibility(View.VISIBLE);
					audio_container.removeAllViews();
					mWebView.removeView(newAudioViewLayout);
					if (newAudioViewLayout.getParent() != null)
						((ViewGroup) newAudioViewLayout.getParent()).removeAllViews();
					newAudioViewLayout.setBg();
					audio_container.addView(newAudioViewLayout, lp);
				}
			}
		}
	}

	/**
	 * On download changes, video icons are refreshed, and the audio player's icon too when an
	 * audio URL is known.
	 */
	private Watcher watcher = new Watcher() {

		@Override
		public void ontifyDownloadDataChange() {
			if (needVideoDownload && mNewsDetailUtil != null) {
				mNewsDetailUtil.notifyDownloadDataChange(null, null);
			}
			if (needVideoDownload && mNewsDetailUtil != null && !TextUtils.isEmpty(audio_url)) {
				mNewsDetailUtil.notifyDownloadDataChange(
						newAudioViewLayout.getDownloadIcon(), audio_url);
			}
		}
	};

	public interface NotifyDataListener {
		void notifyData();
	}

	protected int headImageHeight;
	private boolean isPlayed;

	private AdHubResponseBean adHubResponseBean;

	/**
	 * Does nothing when the ad feature is off, leaving onCreate's delayed load. When content ads
	 * are off or no ids are set, loadData is posted. Otherwise the ad loader is called by
	 * reflection with the last id of the comma list, through a proxy listener on which every
	 * callback triggers loadData, and onAdLoaded also keeps the response. A reflection failure
	 * falls back to postLoadData.
	 */
	private void getAdhubData() {
		if (!Variable.IS_OPEN_ADHUB || !Variable.ADHUB_SHOW_CONTENT) {
			if (Variable.IS_OPEN_ADHUB) {
				postLoadData();
			}
			return;
		}
		if (TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)) {
			postLoadData();
			return;
		}

		String[] str = Variable.ADHUB_AD_ID_SETS.split(",");
		try {
			Class<?> adhubUtil = Class.forName("com.zenbefen.android.factory.AdHubUtils");
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubResponseListener");
			Method method = adhubUtil.getMethod("loadAdHubData", new Class[]{Context.class, String.class, clazz});
			Object responseProxy = Proxy.newProxyInstance(NewsDetailBaseActivity.class.getClassLoader(), new Class<?>[]{clazz},
					new InvocationHandler() {
						@Override
						public Object invoke(Object pro, Method m, Object[] args) throws Throwable {
							Log.e("AdHub", m.getName());
							if (TextUtils.equals(m.getName(), "onAdLoaded")) {
								adHubResponseBean = (AdHubResponseBean) args[0];
								Util.AdHubTrankEvent(adHubResponseBean.getResponse());
							}
							loadData(id_2);
							return null;
						}
					});
			method.invoke(null, mContext, str[str.length - 1], responseProxy);
		} catch (Exception e) {
			Log.e("AdHub", "loadAdHubData:" + e.getMessage());
			postLoadData();
		}
	}

	/**
	 * Posts loadData to the handler so it runs after the current onCreate work.
	 */
	private void postLoadData() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadData(id_2);
			}
		});
	}


	/**
	 * After the banner loads, its natural height is measured and the page is asked for the top ad
	 * element's offset. The banner is shifted there, converted from dp to pixels, added to the
	 * WebView, and the element's height is set in CSS units so the text leaves room for it.
	 */
	private void addGoogleTopAdView() {
		final CompGoogleAdBase compGoogleAd = CompUtil.getCompGoogleAd(mContext, GoogleAdUnidMap.get(Constants.indexArticleTopUnitId), Constants.CompGoogleAdBannerStyle);
		if (compGoogleAd != null) {
			compGoogleAd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			compGoogleAd.initAdListener(new CompGoogleAdBase.IAdListener() {
				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdLoaded() {
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					compGoogleAd.measure(w, h);
					final int height = compGoogleAd.getMeasuredHeight();
					if (mWebView != null) {
						mWebView.evaluateJavascript(
								"javaScript: function getGoogleTopAdPosition() {\n" +
										"        var google_top_ad = document.getElementById(\"google_top_ad\");\n" +
										"        return google_top_ad.offsetTop;\n" +
										"    };getGoogleTopAdPosition()", new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String s) {
										if (!Util.isEmpty(s)) {
											float height1 = Float.parseFloat(s);
											compGoogleAd.setTranslationY(DensityUtil.dp2px(height1));
											mWebView.addView(compGoogleAd);
											mWebView.loadUrl("javaScript: function setGoogleTopAdHeight(height) {\n" +
													"        var google_top_ad = document.getElementById(\"google_top_ad\");\n" +
													"        google_top_ad.style.height=height+\"px\";\n" +
													"    };" +
													"javaScript:setGoogleTopAdHeight(" + (DensityUtil.px2dp(height)) + ");");
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Waits 4 s after loading, then asks the page for the second bottom element's
	 * "left,top,width,height", where top includes the body scroll. The banner's shift is top times
	 * density plus the WebView scroll, e.g. 1200 at density 3 and scroll 0 gives 3600. The third
	 * bottom banner is added only after this one is placed.
	 */
	private void addGoogleBottomAdView2() {
		final CompGoogleAdBase googleAdBase = CompUtil.getCompGoogleAd(mContext, GoogleAdUnidMap.get(Constants.indexArticleBottomUnitId), Constants.CompGoogleAdBannerStyle);
		if (googleAdBase != null) {
			googleAdBase.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			googleAdBase.initAdListener(new CompGoogleAdBase.IAdListener() {
				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdLoaded() {
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					googleAdBase.measure(w, h);
					final int height = googleAdBase.getMeasuredHeight();
					Handler handler = Util.getHandler(mContext);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mWebView != null) {
										mWebView.evaluateJavascript(
												"javaScript: function getGoogleTopAdPosition() {\n" +
														"        var google_bottom_ad = document.getElementById(\"google_bottom_ad2\");\n" +
														"var retVal = []; var r = google_bottom_ad.getBoundingClientRect(); retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+'');" +
														"         return retVal.join(';');\n" +
														"    };getGoogleTopAdPosition()", new ValueCallback<String>() {
													@Override
													public void onReceiveValue(String value) {
														if (!Util.isEmpty(value)) {

															String position[] = value.split(",");
															int mTranslationY = (int) (ConvertUtils
																	.toFloat(position[1]
																			.toString()
																			.trim()) * Variable.DESITY) + mWebView
																	.getScrollY();
															googleAdBase.setTranslationY(mTranslationY);
															mWebView.addView(googleAdBase);
															mWebView.loadUrl("javaScript: function setGoogleBottomAdHeight(height) {\n" +
																	"        var google_bottom_ad = document.getElementById(\"google_bottom_ad2\");\n" +
																	"        google_bottom_ad.style.height=height+\"px\";\n" +
																	"    };" +
																	"javaScript:setGoogleBottomAdHeight(" + (DensityUtil.px2dp(height)) + ");");
															if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.indexBottomUnitId)))
																addGoogleBottomAdView();
														}
													}
												});
									}
								}
							});
						}
					}, 4000);
				}
			});
		}
	}

	/**
	 * Kept as a field because initGoogleAdView reads its layout params to keep it above the
	 * footer.
	 */
	private CompGoogleAdBase mBottomCompGoogleAd;

	/**
	 * Same placement as addGoogleBottomAdView2 for the last bottom slot, after a 2 s delay.
	 */
	private void addGoogleBottomAdView() {
		mBottomCompGoogleAd = CompUtil.getCompGoogleAd(mContext, GoogleAdUnidMap.get(Constants.indexBottomUnitId), Constants.CompGoogleAdBannerStyle);
		if (mBottomCompGoogleAd != null) {
			mBottomCompGoogleAd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mBottomCompGoogleAd.initAdListener(new CompGoogleAdBase.IAdListener() {
				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdLoaded() {
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					mBottomCompGoogleAd.measure(w, h);
					final int height = mBottomCompGoogleAd.getMeasuredHeight();
					Handler handler = Util.getHandler(mContext);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mWebView != null) {
										mWebView.evaluateJavascript(
												"javaScript: function getGoogleTopAdPosition() {\n" +
														"        var google_bottom_ad = document.getElementById(\"google_bottom_ad\");\n" +
														"var retVal = []; var r = google_bottom_ad.getBoundingClientRect(); retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+'');" +
														"         return retVal.join(';');\n" +
														"    };getGoogleTopAdPosition()", new ValueCallback<String>() {
													@Override
													public void onReceiveValue(String value) {
														if (!Util.isEmpty(value)) {

															String position[] = value.split(",");
															int mTranslationY = (int) (ConvertUtils
																	.toFloat(position[1]
																			.toString()
																			.trim()) * Variable.DESITY) + mWebView
																	.getScrollY();
															mBottomCompGoogleAd.setTranslationY(mTranslationY);
															mWebView.addView(mBottomCompGoogleAd);
															mWebView.loadUrl("javaScript: function setGoogleBottomAdHeight(height) {\n" +
																	"        var google_bottom_ad = document.getElementById(\"google_bottom_ad\");\n" +
																	"        google_bottom_ad.style.height=height+\"px\";\n" +
																	"    };" +
																	"javaScript:setGoogleBottomAdHeight(" + (DensityUtil.px2dp(height)) + ");");
														}
													}
												});
									}
								}
							});
						}
					}, 2000);
				}
			});
		}
	}

}
