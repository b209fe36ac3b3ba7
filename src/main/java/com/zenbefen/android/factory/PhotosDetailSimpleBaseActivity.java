/*
 * Base screen for a photo gallery whose subclasses supply the layout, in which each page of a
 * ViewPager shows one image with a caption panel beneath it. onCreate reads the launch extras,
 * builds the presenter and the helper util, and requests the gallery detail. The presenter is
 * given this activity as its view, and the IPhotoDetailView overrides take the results:
 * showSuccessPage stores the gallery in bean, builds the pager and shows image 0. Paging updates
 * the caption and index. Near the middle of the gallery it requests related galleries, which add
 * one extra final page. Leaving can animate the current image back to the on-screen Position that
 * was passed in.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.adapter.PhotoPagerAdapter;
import com.zenbefen.android.factory.adapter.RelateGridLayoutManager;
import com.zenbefen.android.factory.adapter.RelateTujiAdapter;
import com.zenbefen.android.factory.animation.transfer.ActivityTransferUtil;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.Position;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.callbacks.ITujiItemCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.RelateTujiItemDecoration;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses return the layout from getResId. They can hook favourite, share-bundle, quick-comment
 * and praise events through the empty or null-returning protected methods below. mShareImgLayout
 * gets a click listener only if it is already assigned when setListener runs from initView.
 */
public abstract class PhotosDetailSimpleBaseActivity extends SwipeBackActivity implements IPhotoDetailView {

    /**
     * Stays null until showSuccessPage receives a non-null result, so menu, comment, praise and
     * reporting paths test it first.
     */
    protected PhotosBean bean;
    /*
     * 控件
     */
    protected static final int MENU_RIGHT = 11;
    /**
     * Cast from the layout in initView. When it is a NewsDetailBottomStyle2, favourite results are
     * also passed to it.
     */
    protected NewsDetailBottomBaseView detailBottomView;
    protected String channelTag;
    private String moduleSignForApi;

    private LinearLayout mContentLayout;
    private LinearLayout mSaveLayout;
    private TextView mIndex;
    protected TextView mIndexTotal;
    protected TextView mBrief;
    private TextView mTitle;
    private NestViewPager mPager;
    private RelativeLayout.LayoutParams lp;
    protected ScrollView mScrollView;
    /**
     * Starts as the number of images, which is the page count handed to PhotoPagerAdapter.
     * setPhotoRelateData adds one page for the related-gallery grid.
     */
    protected int size;
    /**
     * Set to false only by hideBottom(true). onPageSelected reads it so that a newly selected
     * image keeps the shown or hidden chrome the user last chose.
     */
    private boolean isShowBottom = true;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * True once a drag has grown the caption panel to its cap of two thirds of the screen height,
     * and the brief has been given a fixed height. Cleared when a later drag shrinks the panel
     * back into its growable range.
     */
    private boolean scrollEnable = false;
    /**
     * Height kept free for the bottom bar. It is added to the caption panel's default, maximum and
     * measured heights. getBriefHeight treats zero as a 5dp allowance.
     */
    protected int bottomLayout = Util.toDip(50f);
    private String currentBrief;
    private String currentPicUrl;
    protected LinearLayout mShareImgLayout;
    /**
     * Praise count as text, combined from the server value and the local praise record. A missing
     * value becomes "0".
     */
    private String currentSupportNum = "0";
    /**
     * Raw Y of the previous touch event on the caption panel. Each move computes its delta from
     * this value and then replaces it.
     */
    private float content_lastY;

    /**
     * Layout params of mBrief. Their height switches between a fixed value while scrollEnable is
     * true and WRAP_CONTENT otherwise.
     */
    private ViewGroup.LayoutParams sclp;
    /**
     * Begins at 1 for the first image. It is incremented on each image page selection, so
     * revisiting a page counts again, and selecting the related page does not count.
     */
    protected int watchedCount = 1;
    private int currentPosition;
    private RelateTujiAdapter relateTujiAdapter;
    private Position mPosition;
    private View mContentView;
    private View currentView;
    /**
     * Page views registered by the adapter callback, keyed by pager position. onPageSelected uses
     * them to set currentView and currentEmptyView, which exit() animates.
     */
    private SparseArray<View> views = new SparseArray<>();
    private View currentEmptyView;
    private SparseArray<View> emptyViews = new SparseArray<>();
    private int currentPicWidth;
    private int currentPicHeight;

    protected String shareCity, shareWeather;
    protected String statiticsPreAction;
    protected String id_2;
    /**
     * Set when related data arrives. From then on the pager's last page counts as the related
     * grid, and the midpoint fetch is not repeated.
     */
    private boolean relateTujiLoaded;
    private Map<String, String> detail_api_data;
    private List<View> mRelateViews;
    private ArrayList<PhotosBean> relateListData;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    /**
     * True while the comment screen was opened from the comment list. onEventMainThread skips the
     * publish report then, because it is not sent from here for comments posted from the list.
     */
    private boolean isGoCommentList = false;
    protected boolean praiseStatus;//点赞状态
    private String platformType;//平台类型
    private ItemBaseBean itemBaseBean;
    private boolean buttomCommentIsStyle2;
    /**
     * When true, the right-hand share menu is only added if comments are enabled for the item, so
     * share and comment are not offered together in the action bar.
     */
    protected boolean shareFollowIsComment;//分享与评论互斥
    protected static final String KEY_CONFIG_MAP_AUTHOR = "attrs/news11CustomAuthor";
    protected boolean newsHideAuthor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before setContentViewOfBelowActionBar so that mContentView is
        // kept for the exit animation, which clears its black background.
        mContentView = mLayoutInflater.inflate(getResId(), null);
        mPosition = bundle.getParcelable("itemPosition");
        setContentViewOfBelowActionBar(mContentView);
        mContentView.setBackgroundColor(Color.BLACK);
        // Registered here and unregistered in onDestroy, so onEventMainThread only gets events
        // while the activity exists.
        EventUtil.getInstance().register(this);
        mNewsDetailPresenter = new NewsDetailPresenter(mActivity, this);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        // Must run before setParams and setItemBaseBean, which read statiticsPreAction and
        // itemBaseBean. getDetailData runs last because it needs id_2, platformType and
        // detail_api_data from this step.
        initModuleData();
        mNewsDetailSimpleUtil.setParams("tuji/PhotosDetail", "tuji", statiticsPreAction);
        mNewsDetailSimpleUtil.setItemBaseBean(itemBaseBean);
        initView();
        initAnim();
        getDetailData();
    }

    /**
     * 初始化模块配置数据
     */
    protected void initModuleData() {
        // With no bundle every extra stays null. The URL selection in getDetailData then falls to
        // the shared api_map entries.
        if (bundle != null) {
            id_2 = bundle.getString("id");
            moduleSignForApi = bundle.getString("moduleSignForApi");
            statiticsPreAction = bundle.getString("Statitics_Action_Name");
            shareCity = bundle.getString("share_city");
            shareWeather = bundle.getString("share_weather");
            platformType = bundle.getString("platformType");
            itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        }
        // A module sign lets that module's own "api" map override the shared detail and
        // related-content URLs. If the module has no data, detail_api_data stays null.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> configureUtilsMap = ConfigureUtils.getModuleData(moduleSignForApi);
            detail_api_data = configureUtilsMap != null ? ConfigureUtils.toMap(configureUtilsMap.get("api")) : null;
        }
        //是否展示样式2
        buttomCommentIsStyle2 = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/buttom_comment_style2", 0) == 1;
        // Only the exact string "1" turns this on. The default "0" and any other value leave it
        // off.
        shareFollowIsComment = TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareFollowIsComment", "0"));
        //新闻详情页是否隐藏作者
        newsHideAuthor = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newsHideAuthor", "0"));
    }

    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    /**
     * The four slide animations are loaded once and reused by showBottom, hideBottom and the
     * related-page callback. The views only start them after a state change.
     */
    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        anim_top_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
    }

    protected abstract int getResId();

    @Override
    protected void initActionBarColor() {
        // The bar is made transparent so the black content shows through behind it. The gallery
        // title text is set only for the non-style-2 layout.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        if (buttomCommentIsStyle2) {
            actionBar.setBackView(R.drawable.mix_photo_icon_backimg);
        } else {
            actionBar.setBackView(R.drawable.nav_white_back_selector);
            actionBar.setTitle(ResourceUtils.getString(R.string.tuji_title));
        }
    }

    /**
     * lp and sclp are kept as references to the panel's and brief's own layout params, so
     * updateLayout and resetLayout change those objects and reapply them. setView runs last
     * because its listeners need every view found here.
     */
    protected void initView() {
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout, R.raw.request_layout_photo_gif);
        detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout);
        detailBottomView.initPhotoView();
        mPager = (NestViewPager) findViewById(R.id.photo_pager);
        mContentLayout = (LinearLayout) findViewById(R.id.text_layout);
        mSaveLayout = (LinearLayout) findViewById(R.id.save_layout);
        lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        mTitle = (TextView) findViewById(R.id.photo_pager_title);
        mIndex = (TextView) findViewById(R.id.photo_pager_index_postion);
        mIndexTotal = (TextView) findViewById(R.id.photo_pager_index_total);
        mBrief = (TextView) findViewById(R.id.photo_pager_description);
        sclp = mBrief.getLayoutParams();
        mScrollView = (ScrollView) findViewById(R.id.text_scroll);
        // Keeps parents from taking the caption panel's drag gestures. updateLayout releases this
        // once the panel reaches its cap, so the inner scroll view can scroll.
        mContentLayout.requestDisallowInterceptTouchEvent(true);
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HGLNewsReport.onPageStart("稿件详情页");
        // On the first resume the detail has not arrived yet, so the favourite and comment checks
        // are done in showSuccessPage instead. Later resumes refresh them, for example after
        // returning from the comment screen.
        if (bean != null) {
            // A non-empty info id from the list item wins over the "id" extra. showSuccessPage
            // uses the same choice.
            String tempId = (itemBaseBean != null && !TextUtils.isEmpty(itemBaseBean.getInfoId())) ? itemBaseBean.getInfoId() : id_2;
            mNewsDetailSimpleUtil.checkFavorite(tempId, fdb, newsDetailCallBack);
            checkComment();
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reported together with the onPageStart in onResume, under the same page name, with id_2
        // as the content id.
        HashMap<String, Object> eventMap = NewsReportExtraUtil.getTRSExtraParams("稿件详情页", "", "", "C01");
        eventMap.put("data_content_id", id_2);
        HGLNewsReport.onPageEnd("稿件详情页", eventMap);
    }

    protected void setView() {
        addRightMenu();
        setListener();
    }

    /**
     * Only setFavor acts. It forwards the favourite state to a style-2 bottom bar, then to the
     * onFavorAction hook.
     */
    private INewsDetailCallBack newsDetailCallBack = new INewsDetailCallBack() {

        @Override
        public void setSupport(boolean action) {

        }

        @Override
        public void setFontSize(int font_size) {

        }

        @Override
        public void setFavor(boolean action) {
            if (detailBottomView instanceof NewsDetailBottomStyle2) {
                ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(action);
            }
            onFavorAction(action);
        }

        @Override
        public void changeStyle(boolean action, boolean save_style) {

        }
    };

    /**
     * Hook for subclasses. It is called after every favourite result with the new state.
     */
    protected void onFavorAction(boolean action) {

    }

    /**
     * 新增menu 并显示分享按钮
     */
    protected void addRightMenu() {
        // Style 2 shows no share menu in the action bar at all. Otherwise the first attempt runs
        // before the data, with comments treated as disabled.
        if (buttomCommentIsStyle2) {
            return;
        }
        addShareMenu(false);
    }

    /**
     * visibility is true when the item allows comments. If it is false and share follows comment,
     * nothing is added. Each call that passes this guard builds a new ImageView, replaces
     * mRightMenuImg and adds it under MENU_RIGHT.
     */
    protected void addShareMenu(boolean visibility) {
        //存在评论按钮时，分享与评论互斥
        if (!visibility && shareFollowIsComment) {
            return;
        }
        mRightMenuImg = new ImageView(mContext);
        mRightMenuImg.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mRightMenuImg, R.drawable.content_6_more_2x);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        mRightMenuImg.setLayoutParams(lParams);

        actionBar.addMenu(MENU_RIGHT, mRightMenuImg, false);
    }

    protected ImageView mRightMenuImg;

    /**
     * Does nothing before the detail has loaded. Otherwise it reports the share click and opens
     * sharing with the current image URL and caption. getShareBundle lets a subclass add extras.
     */
    protected void onRightMenuAction() {
        if (null == bean) {
            return;
        }
        HashMap<String, Object> map0 = NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点击分享标识", "", "C01");
        HGLNewsReport.setExtraDatas(map0);
        HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "300001", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.share)));
        mNewsDetailSimpleUtil.goShareActivity(bean, id_2, currentPicUrl, currentBrief, buttomCommentIsStyle2, getShareBundle());
    }

    /**
     * Default share extras for the action-bar share. Subclasses may override it. The base returns
     * null.
     */
    protected Bundle getShareBundle() {
        return null;
    }

    /**
     * Skipped until bean exists. The count URL comes from the module API map or the platform type,
     * and the answer comes back through setCommentCount.
     */
    protected void checkComment() {
        if (null == bean) {
            return;
        }
        String api = NewsDetailApiUtil.getCommentCountUrl(detail_api_data, platformType);

        mNewsDetailPresenter.getCommentCount(api, bean, id_2);
    }

    @Override
    public void setCommentCount(int count) {
        if (count == 0) {
            return;
        }
        detailBottomView.setCommentNum("" + count);
    }

    /*
     * 图集列表的页面控制
     */
    protected void getDetailData() {
        // Priority is the module API map first, then the "plus" platform URL, then the default
        // publish URL. Each gets "&id=" plus id_2 appended, for example base + "&id=" + "123".
        String url;
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "detail_url");
            url = url + "&id=" + id_2;
        } else if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus");
            url = url + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url");
            url = url + "&id=" + id_2;
        }
        mNewsDetailPresenter.getPhotoDetailData(url);
    }

    protected NewsDetailPresenter mNewsDetailPresenter;

    /**
     * URL selection matches getDetailData. It reads bean, so it must only run after
     * showSuccessPage. Its only caller is onPageSelected, which needs the adapter that
     * showSuccessPage creates.
     */
    protected void getRelateData() {
        StringBuilder url = new StringBuilder();
        if (detail_api_data != null) {
            url.append(ConfigureUtils.getUrl(detail_api_data, "related_content_url"));
        } else if ("plus".equals(platformType)) {
            url.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url_plus"));
        } else {
            url.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url"));
        }
        // Column, keywords, title and bundle of the current gallery are appended as query
        // parameters. Its content id is passed both as exclude_id and as id.
        url.append("&column_id=").append(bean.getColumn_id()).append("&exclude_id=").append(bean.getContent_id())
                .append("&keywords=").append(bean.getKeywords()).append("&title=").append(bean.getTitle())
                .append("&bundle_id=").append(bean.getBundle_id()).append("&id=").append(bean.getContent_id());
        mNewsDetailPresenter.getPhotoRelateData(url.toString());
    }

    @Override
    public void showSuccessPage(PhotosBean result, boolean isSuccess) {
        // A null result is ignored, so the loading layout stays visible and bean is unchanged.
        if (result == null) {
            return;
        }
        bean = result;
        // A gallery with no image list leaves size at its previous value, which is 0 on first
        // load.
        if (bean.getImgs() != null) {
            size = bean.getImgs().size();
        }
        //添加点击统计
        mNewsDetailSimpleUtil.onStatiticsAction(bean, String.valueOf(StatsEventType.click));
        //开启关闭订阅详情记录
        mNewsDetailSimpleUtil.recordEvent(bean.getContent_id(), true);
        //快速评论列表数据获取
        mNewsDetailSimpleUtil.getQuickCommentList(bean);
        //快速点赞状态
        praiseStatus = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        // The loading animation is hidden before the comment-dependent views are set up. Comments
        // turned off ("0") hide the bottom bar and give addShareMenu false, so share may be
        // suppressed.
        Util.setVisibility(mRequestLayout, View.GONE);
        if (TextUtils.equals("0", bean.getIsComment())) {
            Util.setVisibility(detailBottomView, View.GONE);
            addShareMenu(false);
        } else {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            addShareMenu(true);
        }
        // The favourite and comment checks are repeated here because onResume skipped them while
        // bean was null.
        checkComment();
        mNewsDetailSimpleUtil.checkFavorite((itemBaseBean != null && !TextUtils.isEmpty(itemBaseBean.getInfoId())) ? itemBaseBean.getInfoId() : id_2, fdb, newsDetailCallBack);
        pagerAdapter = new PhotoPagerAdapter(bean, mContext, size);
        pagerAdapter.setRelateTujiCallback(relateTujiCallback);
        // Each page view the adapter builds is stored by position. Position 0 always becomes
        // current, and any other position becomes current only if nothing was registered yet, so
        // exit() has a view before any page is selected.
        pagerAdapter.setTujiItemCallBack(new ITujiItemCallback() {
            @Override
            public void callback(int position, View contentView, View emptyView) {
                views.put(position, contentView);
                emptyViews.put(position, emptyView);
                if (position == 0 || currentView == null) {
                    currentView = contentView;
                }
                if (position == 0 || currentEmptyView == null) {
                    currentEmptyView = emptyView;
                }
            }
        });
        mPager.setAdapter(pagerAdapter);
        // setCurrentData(0) is called directly so that the caption, index and swipe-back flag are
        // filled for the first image without waiting for a page-change event.
        mPager.setCurrentItem(0);
        setCurrentData(0);
        //图集点击量接口
        NewsRequestUtil.onClickAction(bean);
        // Shows the larger of the server count and the locally stored count. For example, local
        // "12" and server "10" give "12". If both are empty the result is "0". finally always
        // calls onSupport with isInit true, which the base method does not report.
        try {
            //从本地读取点赞记录 在与服务器接口数值比较 获取大的值显示
            String tempCurrentSupportNum = bean.getPraiseCount();
            String dbPraiseNum = null;
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (null != dbPraiseBean && !TextUtils.isEmpty(dbPraiseBean.getPraiseNum())) {
                dbPraiseNum = dbPraiseBean.getPraiseNum();
            }
            if (!TextUtils.isEmpty(dbPraiseNum)) {
                tempCurrentSupportNum = ConvertUtils.toString(Math.max(ConvertUtils.toInt(dbPraiseNum), ConvertUtils.toInt(tempCurrentSupportNum)));
            }
            if (TextUtils.isEmpty(tempCurrentSupportNum)) {
                currentSupportNum = "0";
            } else {
                currentSupportNum = String.valueOf(tempCurrentSupportNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onSupport(false, true, currentSupportNum);
        }
    }

    protected void setCurrentData(final int position) {
        // The caption panel goes back to its default height before the new text is set, so a panel
        // enlarged on one image does not carry over.
        resetLayout();
        currentPosition = position;
        // position must index an image. The related page never reaches this because onPageSelected
        // handles it separately.
        ImageData imageData = (ImageData) bean.getImgs().get(position);//获取图集中的图片
        currentPicUrl = imageData.url;
        currentPicWidth = imageData.width;
        currentPicHeight = imageData.height;

        mTitle.setText(ConvertUtils.outFirstNotEmpty(bean.getTitle()));
        currentBrief = ConvertUtils.outFirstNotEmpty(imageData.content);
        // When authors are hidden the brief is built by getSource, which appends only the source
        // in a smaller size. Otherwise getSourceAndAuthor appends the source and the author as
        // plain text.
        if (newsHideAuthor) {
            mBrief.setText(getSource(ConvertUtils.outFirstNotEmpty(imageData.content)));
        } else {
            mBrief.setText(getSourceAndAuthor(ConvertUtils.outFirstNotEmpty(imageData.content)));
        }
        // The index is shown 1-based beside a "/total" label. Position 0 of 8 images reads "1" and
        // "/8".
        mIndex.setText(String.valueOf(position + 1));
        mIndexTotal.setText("/" + bean.getImgs().size());
        // The measured height becomes the upper limit for dragging the caption panel taller in
        // updateLayout.
        briefTotalHeight = getBriefHeight();
        // Swipe-back is enabled only on the first image, so a rightward swipe on any later image
        // pages the ViewPager instead of closing the screen.
        mHelper.getSwipeBackLayout().setEnableGesture((this.currentPosition == 0));
    }

    /**
     * One extra line is added to the text lines, plus 20dp of padding and the bottom allowance.
     * For example, 3 lines of 40px give 160px + toDip(20) + bottomLayout, or + toDip(5) when
     * bottomLayout is 0.
     */
    protected int getBriefHeight() {
        return (mBrief.getLineCount() + 1) * mBrief.getLineHeight() + Util.toDip(20) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    /**
     * Default caption panel height before the bottom allowance. resetLayout adds bottomLayout to
     * it, and updateLayout never shrinks the panel to that sum or below.
     */
    protected int getBriefDefaultHeight() {
        return Util.toDip(108);
    }

    /**
     * An empty image caption falls back to the gallery brief. With source "X", author "Y" and
     * custom label "By", the result is brief + "\n" + source label + "X   " + "By：" + "Y". The
     * custom label gets a full-width colon, and the built-in author string is used without one.
     */
    protected String getSourceAndAuthor(String brief) {
        if (TextUtils.isEmpty(brief)) {
            brief = bean.getBrief();
        }
        String source = "";
        if (!TextUtils.isEmpty(bean.getSource())) {
            source = ResourceUtils.getString(R.string.news_detail_source) + bean.getSource() + "   ";
        }
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            String custom_author = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, KEY_CONFIG_MAP_AUTHOR, "");
            source += (TextUtils.isEmpty(custom_author) ? ResourceUtils.getString(R.string.news_detail_author) : custom_author + "：") + bean.getAuthor();

        }
        // When neither source nor author exists, the empty string is appended, so the brief is
        // returned unchanged with no trailing newline.
        brief += (TextUtils.isEmpty(source) ? source : "\n" + source);

        return brief;
    }

    /**
     * The span starts at the total length minus the source length, so only the "\n"+source tail is
     * drawn at 12dp. With no source the span covers an empty range at the end.
     */
    private SpannableString getSource(String brief) {
        if (TextUtils.isEmpty(brief)) {
            brief = bean.getBrief();
        }
        String source = "";
        if (!TextUtils.isEmpty(bean.getSource())) {
            source = ResourceUtils.getString(R.string.news_detail_source) + bean.getSource() + "   ";
        }
        source = TextUtils.isEmpty(source) ? source : "\n" + source;

        SpannableString introSsb = new SpannableString(brief + source);
        int endStart = introSsb.length() - source.length();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Util.dip2px(12));
        introSsb.setSpan(absoluteSizeSpan, endStart, endStart + source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return introSsb;
    }

    private int briefTotalHeight;

    /**
     * IntY is positive when the finger moves up, which grows the panel. The first branch caps the
     * panel at two thirds of the screen height, for example 1280px on a 1920px screen. It also
     * fixes the brief's height there so the scroll view takes over further movement.
     */
    private void updateLayout(int IntY) {
        if (!scrollEnable && lp.height + IntY > Variable.HEIGHT * 2 / 3) {
            lp.height = Variable.HEIGHT * 2 / 3;
            mContentLayout.setLayoutParams(lp);
            mContentLayout.requestDisallowInterceptTouchEvent(false);

            sclp.height = Variable.HEIGHT * 2 / 3 - Util.toDip(25) - bottomLayout;
            mBrief.setLayoutParams(sclp);
            scrollEnable = true;
        } else if (lp.height + IntY <= briefTotalHeight && lp.height + IntY > getBriefDefaultHeight() + bottomLayout) {
            lp.height += IntY + 5;
            mContentLayout.setLayoutParams(lp);
            mContentLayout.requestDisallowInterceptTouchEvent(true);

            if (scrollEnable) {
                scrollEnable = false;
                sclp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mBrief.setLayoutParams(sclp);
            }
        }
    }

    /**
     * Sets only the panel height. scrollEnable and the brief's height are left as they were.
     */
    private void resetLayout() {
        lp.height = getBriefDefaultHeight() + bottomLayout;
        mContentLayout.setLayoutParams(lp);
    }

    @Override
    public void showFailurePage() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
    }

    @Override
    public void setPhotoRelateData(ArrayList<PhotosBean> tuplePairBean) {
        this.relateListData = tuplePairBean;
        size = size + 1;
        pagerAdapter.setSize(size);
        pagerAdapter.notifyDataSetChanged();
        relateTujiLoaded = true;
    }

    /*
     * 监听的添加
     */
    protected void setListener() {
        // Saves whichever image setCurrentData selected last.
        mSaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewsDetailSimpleUtil.downloadTujiPic(currentPicUrl);
            }
        });
        // This listener is attached only if a subclass has set mShareImgLayout before setListener
        // runs from initView.
        if (null != mShareImgLayout) {
            mShareImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPicShare();
                }
            });
        }
        // Retry sends the detail request again and shows the loading layout while it is pending.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
        // All touches on the caption panel are consumed (true is returned), so a vertical drag
        // resizes the panel and is not passed on to the views beneath it.
        mContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        content_lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Up-movement delta since the previous event. lastY is updated every move,
                        // so each call to updateLayout gets only the step, not the total drag.
                        int IntY = (int) (content_lastY - event.getRawY());
                        content_lastY = event.getRawY();
                        updateLayout(IntY);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page is the related grid only after related data has loaded. Before
                // that, the last page is an ordinary image.
                if (position == pagerAdapter.getCount() - 1 && relateTujiLoaded) {
                    currentIsRelateTuji = true;
                    // The related page hides the caption, bottom bar and save/share controls
                    // without changing isShowBottom. It shows the action bar with the recommend
                    // title.
                    hideBottom(false);
                    enabledActionBar(true);
                    actionBar.setTitle(getResources().getString(R.string.news_detail_recommend));
                    actionBar.setTitleColor(Color.parseColor("#999999"));
                } else {
                    watchedCount++;
                    currentIsRelateTuji = false;
                    setCurrentData(position);
                    actionBar.setTitle("");
                    // Restores the chrome state the user last chose, so an image selected after
                    // hiding stays in full-screen mode.
                    if (isShowBottom) {
                        showBottom();
                    } else {
                        hideBottom(true);
                        enabledActionBar(false);
                    }
                    // Related data is fetched once the user reaches the middle page, for example
                    // page 4 of 8 or page 3 of 7. The 200 ms delayed check lets a second visit
                    // skip the request once data has loaded.
                    if (position == pagerAdapter.getCount() / 2) {
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!relateTujiLoaded) {
                                    getRelateData();
                                }
                            }
                        }, 200);
                    }
                    // Follows the selection, so the exit animation uses the view of the page on
                    // screen.
                    currentView = views.get(position);
                    currentEmptyView = emptyViews.get(position);
                    mContentLayout.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        // Bottom-bar actions. The two comment entry points set isGoCommentList differently, and
        // onEventMainThread uses that flag to decide whether to report a published comment.
        detailBottomView.setCallBackListener(new MixBottomLayoutListener() {
            @Override
            public void onShareAction() {
                mNewsDetailSimpleUtil.goShareActivity(bean, id_2, currentPicUrl, currentBrief, buttomCommentIsStyle2, getBottomShareBundle());
            }

            @Override
            public void onCommentAction() {
                isGoCommentList = false;
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, true);
                onCommentClick();
            }

            @Override
            public void onDownloadPicAction() {
                mNewsDetailSimpleUtil.downloadTujiPic(currentPicUrl);
            }

            @Override
            public void goCommentList() {
                isGoCommentList = true;
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, false);
                onCommentListClick();
            }

            @Override
            public void onFaverAction() {
                mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id_2, newsDetailCallBack);
            }

            @Override
            public void onSupportAction() {
                onSupportActionHandle();
            }

            @Override
            public void onBackAction() {
                goBack();
            }

            @Override
            public void onLikeQuickCommentAction() {
                // When not yet praised, a quick comment is posted only if a user token and a
                // quick-comment text exist, and the praise is always sent. The hook receives the
                // status from before the action. The status is then reloaded from the local
                // database.
                String quickComment = mNewsDetailSimpleUtil.getQuickCommentContext();
                if (!praiseStatus) {//未点赞时发布快速评论并点赞
                    if (!Util.isEmpty(Variable.SETTING_USER_TOKEN) && !TextUtils.isEmpty(quickComment)) {
                        mNewsDetailSimpleUtil.goQuickComment(bean, id_2, quickComment, platformType);
                    }
                    mNewsDetailSimpleUtil.goPraise(bean);
                }
                onLikeQuickCommentActn(quickComment, praiseStatus);
                //刷新点赞状态
                praiseStatus = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            }
        });
    }

    /**
     * Hook for subclasses. It receives the quick-comment text and the praise status read before
     * the action.
     */
    protected void onLikeQuickCommentActn(String quickComment, boolean favStatus) {
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case MENU_RIGHT:
                onRightMenuAction();
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    //平台添加分享入口
    private void goPicShare() {
        // The share text is the current image caption, or the gallery title when the caption is
        // empty. The publish time is reformatted as a year/month/day string.
        Bundle b = new Bundle();
        String content = !Util.isEmpty(currentBrief) ? currentBrief : bean.getTitle();
        b.putString("share_city", shareCity);
        b.putString("share_weather", shareWeather);
        b.putString("share_publish_time", DataConvertUtil
                .timestampToString(DataConvertUtil.timestampToLong(bean.getPublish_time()), "yyyy/MM/dd"));
        b.putString("share_source", bean.getAuthor());
        b.putString("title", bean.getTitle());
        b.putString("content", content);
        // The share image is scaled to screen width with its aspect ratio kept. For example, an
        // 800x600 image on a 1080px-wide screen gives 1080*600/800 = 810, which is not taller than
        // wide, so auto height is false. Missing dimensions fall back to a 640x480 dp request.
        if (currentPicHeight != 0 && currentPicWidth != 0) {
            int image_height = Variable.WIDTH * currentPicHeight / currentPicWidth;
            b.putString("pic_url", Util.getImageUrlByWidthHeight(
                    currentPicUrl, Variable.WIDTH, image_height));
            ArrayList<Integer> sizeList = new ArrayList<>();
            sizeList.add(Variable.WIDTH);
            sizeList.add(image_height);
            b.putBoolean("share_is_auto_height", image_height > Variable.WIDTH);
            b.putIntegerArrayList("share_auto_width_height", sizeList);
        } else {
            b.putString("pic_url", Util.getImageUrlByWidthHeight(currentPicUrl, Util.toDip(640), Util.toDip(480)));
        }
        b.putString("id", bean.getId());
        b.putBoolean("showCopyLink", true);
        NewsDetailSimpleUtil simpleUtil = new NewsDetailSimpleUtil(this, sign);
        b.putSerializable("CloudStatisticsbean", simpleUtil.getPhotosBean(bean));
        // A configured suffix is appended to the title already stored in the bundle, so it must
        // come after the "title" put above.
        String title_suffix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareTitleSuffix", "");
        if (!Util.isEmpty(title_suffix)) {
            b.putString("title", b.getString("title") + title_suffix);
        }
        b.putString("sign", sign);
        ShareUtils.startShare(mActivity, sign, new PicShare(mActivity), b, null);

    }

    protected Bundle getBottomShareBundle() {
        return null;
    }

    /**
     * Acts only if this item has no local praise yet. The base is the larger of the stored and
     * current counts, plus one. For example, local "12" and current "10" give "13". The new count
     * is saved with the praise record and passed to onSupport as a user action.
     */
    private void onSupportActionHandle() {
        if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id())) {
            String dbPraiseNum = null;
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (dbPraiseBean != null) {
                dbPraiseNum = dbPraiseBean.getPraiseNum();
            }

            NewsDetailSimpleUtil simpleUtil = new NewsDetailSimpleUtil(this, sign);
            CloudStatisticsShareBean cloudStatisticsShareBean = simpleUtil.getPhotosBean(bean);
            if (null != cloudStatisticsShareBean) {
                if (!TextUtils.isEmpty(dbPraiseNum)) {
                    currentSupportNum = ConvertUtils.toString(Math.max(ConvertUtils.toInt(dbPraiseNum), ConvertUtils.toInt(currentSupportNum)));
                }
                currentSupportNum = ConvertUtils.toString(ConvertUtils.toInt(currentSupportNum) + 1);
                cloudStatisticsShareBean.setPraise_num(currentSupportNum);
                CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, cloudStatisticsShareBean);
                onSupport(true, false, "" + currentSupportNum);
            }
        }
    }

    /**
     * Reported only after the detail has loaded, so the share bean built from bean exists.
     */
    protected void onCommentClick() {
        if (null != bean) {
            HashMap<String, Object> eventMap2 = NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点击评论框", "", "");
            HGLNewsReport.setExtraDatas(eventMap2);
            HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "300028", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.comment)));

        }
    }

    /**
     * Same guard as onCommentClick, with its own report code.
     */
    protected void onCommentListClick() {
        if (null != bean) {
            HashMap<String, Object> eventMap = NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点击评论标识", "", "");
            HGLNewsReport.setExtraDatas(eventMap);
            HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "300013", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.comment)));

        }
    }

    /**
     * Reports only a real user praise. The call with isInit true from showSuccessPage is ignored.
     * Subclasses can override this to update their own praise display with currNum.
     */
    protected void onSupport(Boolean isAction, Boolean isInit, String currNum) {
        if (null != bean) {
            if (isAction && !isInit) {
                HashMap<String, Object> map = NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点赞成功", "稿件", "C01");
                HGLNewsReport.setExtraDatas(map);
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "A0021", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.like)));
            }
        }
    }

    /**
     * Shows the caption panel, right menu and, when comments are allowed, the bottom bar. It hides
     * the save and share buttons. The visibility checks start each animation only when the state
     * actually changes.
     */
    private void showBottom() {
        isShowBottom = true;
        if (mContentLayout.getVisibility() == View.GONE) {
            mContentLayout.setVisibility(View.VISIBLE);
            mContentLayout.startAnimation(anim_bottom_in);
        }
        if (null != mRightMenuImg) {
            if (mRightMenuImg.getVisibility() == View.GONE) {
                mRightMenuImg.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.equals("0", bean.getIsComment())) {
            if (detailBottomView.getVisibility() == View.GONE) {
                Util.setVisibility(detailBottomView, View.VISIBLE);
                detailBottomView.startAnimation(anim_bottom_in);
            }
        }

        if (mSaveLayout.getVisibility() == View.VISIBLE) {
            mSaveLayout.setVisibility(View.GONE);
            mSaveLayout.startAnimation(anim_bottom_out);
        }
        if (null != mShareImgLayout) {
            if (mShareImgLayout.getVisibility() == View.VISIBLE) {
                mShareImgLayout.setVisibility(View.GONE);
                mShareImgLayout.startAnimation(anim_bottom_out);
            }
        }
    }

    /**
     * userHide true is the user's full-screen toggle: chrome hides, isShowBottom is cleared and
     * the save/share buttons slide in. false is the related page: everything hides and
     * isShowBottom is kept.
     */
    private void hideBottom(boolean userHide) {
        if (mContentLayout.getVisibility() == View.VISIBLE) {
            mContentLayout.setVisibility(View.GONE);
            mContentLayout.startAnimation(anim_bottom_out);
        }
        if (null != mRightMenuImg) {
            if (mRightMenuImg.getVisibility() == View.VISIBLE) {
                mRightMenuImg.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.equals("0", bean.getIsComment())) {

            if (detailBottomView.getVisibility() == View.VISIBLE) {
                detailBottomView.setVisibility(View.GONE);
                detailBottomView.startAnimation(anim_bottom_out);
            }
        }
        if (userHide) {
            isShowBottom = false;
            if (mSaveLayout.getVisibility() == View.GONE) {
                Util.setVisibility(mSaveLayout, View.VISIBLE);
                mSaveLayout.startAnimation(anim_bottom_in);
            }
            if (null != mShareImgLayout) {
                if (mShareImgLayout.getVisibility() == View.GONE) {
                    Util.setVisibility(mShareImgLayout, View.VISIBLE);
                    mShareImgLayout.startAnimation(anim_bottom_in);
                }
            }
        } else {
            if (mSaveLayout.getVisibility() == View.VISIBLE) {
                Util.setVisibility(mSaveLayout, View.GONE);
                mSaveLayout.startAnimation(anim_bottom_out);
            }
            if (null != mShareImgLayout) {
                if (mShareImgLayout.getVisibility() == View.VISIBLE) {
                    Util.setVisibility(mShareImgLayout, View.GONE);
                    mShareImgLayout.startAnimation(anim_bottom_out);
                }
            }
        }
    }

    //相关接口判断是否为相关图集
    private boolean currentIsRelateTuji;

    /*
     * 关于初始化图集相关推荐的 （一组4个）
     */
    IRelateTujiCallback relateTujiCallback = new IRelateTujiCallback() {
        // The adapter calls this when it has the grid containers for the related page. They are
        // filled only after related data has arrived.
        @Override
        public void initModuleGridViews(NestViewPager m_pager_module, RelativeLayout moduleGrid, LinearLayout m_layout_page) {
            setModuleGridViews(m_pager_module, moduleGrid, m_layout_page);
        }

        @Override
        public void show() {
            enabledActionBar(true);
            actionBar.startAnimation(anim_top_in);
            showBottom();
        }

        @Override
        public void hide() {
            enabledActionBar(false);
            actionBar.startAnimation(anim_top_out);
            hideBottom(true);
        }
    };

    /**
     * Splits the related galleries into pages of 4 in a 2-column grid. The page count is a ceiling
     * division: 9 items give (9-1)/4+1 = 3 pages, with slices 0-4, 4-8 and 8-9. relateTujiAdapter
     * ends up holding only the last page's adapter.
     */
    private void setModuleGridViews(NestViewPager m_pager_module, RelativeLayout moduleGrid, LinearLayout m_layout_page) {
        if (relateListData == null || relateListData.size() == 0) {
            return;
        }
        if (mRelateViews == null) {
            mRelateViews = new ArrayList<>();
        }
        mRelateViews.clear();
        int pageCount = (relateListData.size() - 1) / 4 + 1;
        for (int i = 0; i < pageCount; i++) {
            RecyclerView view = new RecyclerView(mContext);
            RelateGridLayoutManager manager = new RelateGridLayoutManager(mContext, 2);
            manager.setScrollEnabled(false);
            view.addItemDecoration(new RelateTujiItemDecoration(10));
            view.setLayoutManager(manager);
            relateTujiAdapter = new RelateTujiAdapter(mContext, relateListData.subList(i * 4, Math.min(i * 4 + 4, relateListData.size())));
            view.setAdapter(relateTujiAdapter);
            mRelateViews.add(view);
        }
        m_pager_module.setAdapter(new MyPagerAdapter(mRelateViews));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moduleGrid.getLayoutParams();
        // Grid height is two cells of (screen width minus 30 density units)/2 plus 60dp. For
        // example, width 1080 and density 3 give 495*2 + toDip(60).
        lp.height = (int) ((Variable.WIDTH - Variable.DESITY * 30) / 2) * 2 + Util.toDip(60);
        moduleGrid.setLayoutParams(lp);
        m_pager_module.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                scrollModulePoint(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // One indicator dot per grid page. The first dot starts selected, matching the pager's
        // initial page.
        initModulePoint(m_layout_page, pageCount);
    }

    /**
     * 底部圆点初始化
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * Index 0 is the unselected dot drawable and index 1 the selected one. initModulePoint and
     * scrollModulePoint both rely on this order.
     */
    private Drawable[] page_indicatorId = {SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
            SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))};

    /**
     * Clears earlier dots first, so repeated setup does not stack them. Zero pages leaves the
     * layout empty. Only the first dot created gets the selected drawable.
     */
    private void initModulePoint(LinearLayout layout, int localSize) {
        layout.removeAllViews();
        mPointViews.clear();
        if (localSize == 0) {
            return;
        }
        ImageView imageView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < localSize; i++) {
            imageView = new ImageView(mContext);
            layoutParams = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));

            layoutParams.leftMargin = Util.toDip(3);
            layoutParams.rightMargin = Util.toDip(3);
            imageView.setBackgroundDrawable(mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0]);

            mPointViews.add(imageView);
            layout.addView(imageView, layoutParams);
        }
    }

    /**
     * 滑动后点的修改
     *
     * @param arg0 位置
     */
    private void scrollModulePoint(int arg0) {
        // Every dot is reset on each page change. Only the dot at the selected index gets the
        // selected drawable.
        for (int i = 0; i < mPointViews.size(); i++) {
            if (arg0 != i) {
                mPointViews.get(i).setBackgroundDrawable(
                        page_indicatorId[0]);
            } else {
                mPointViews.get(arg0).setBackgroundDrawable(
                        page_indicatorId[1]);
            }
        }
    }

    /**
     * A collect event counts only when both its sign and its object id match this screen. A
     * comment event is reported only for "success" or "WAIT_FOR_VERIFYING_COMMENT", only when not
     * opened from the comment list, and only after bean has loaded.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        // 收藏事件处理
        if (TextUtils.equals(eventBean.action, "share_action_collect")) {
            if (TextUtils.equals(eventBean.sign, sign) && TextUtils.equals(id_2, (CharSequence) eventBean.object)) {
                mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id_2, newsDetailCallBack);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            if (!(eventBean.object instanceof String)) {
                return;
            }
            String object = (String) eventBean.object;
            if (TextUtils.isEmpty(object)) {
                return;
            }
            if (!TextUtils.equals(object, "success") && !TextUtils.equals(object, "WAIT_FOR_VERIFYING_COMMENT")) {
                return;
            }
            //从评论列表发布的评论不在此上报
            if (isGoCommentList) {
                return;
            }
            if (null != bean) {
                // Items whose module id is "vod" are labelled with the video page and type names,
                // and all others with the article ones.
                HashMap<String, Object> eventMap = NewsReportExtraUtil.getTRSExtraParams(TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页", "发布评论成功", TextUtils.equals(bean.getModule_id(), "vod") ? "视频" : "稿件", "C01");
                HGLNewsReport.setExtraDatas(eventMap);
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "A0023", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.comment)));

            }
        }
    }

    /**
     * Left empty, so nothing runs when this hook is called.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    public void goBack() {
        if (mPosition == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            finish();
        } else {
            exit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (Variable.openTranslationAnimation == 1) {
            if (currentIsRelateTuji) {
                ActivityTransferUtil.finishActivity(this, 102);//图集页相关图集返回动画
            } else {
                overridePendingTransition(R.anim.anim_zoom_out, R.anim.newsdetail_fade_out);//图集页 图集黑色窗口动画
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void exit() {
        if (currentIsRelateTuji || currentView == null || currentEmptyView == null) {
            finish();
            return;
        }
        int changeHeight = currentEmptyView.getLayoutParams().height;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
        lp.height = changeHeight;
        currentView.setLayoutParams(lp);
        mContentView.setBackgroundColor(Color.TRANSPARENT);
        int[] loc = new int[2];
        currentEmptyView.getLocationOnScreen(loc);
        detailBottomView.setVisibility(View.GONE);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(mContentLayout, View.GONE);
        Util.setVisibility(mSaveLayout, View.GONE);
        Util.setVisibility(mShareImgLayout, View.GONE);
        // The scale maps the page view onto the source rectangle. For example, a 360px-wide origin
        // over a 1080px view gives sx = 0.333. Scaling is about the centre, so the translations
        // subtract half the shrink to line up the top-left corner with mPosition.
        float sx = mPosition.width * 1.0f / currentView.getMeasuredWidth();
        float top = loc[1];
        float sy = mPosition.height * 1.0f / currentView.getLayoutParams().height;
        float left = loc[0] + (currentView.getMeasuredWidth() - currentView.getMeasuredWidth() * sx) / 2f;
        currentView.animate().setDuration(300)
                .scaleX(sx)
                .scaleY(sy)
                .translationY(mPosition.top - (top + (changeHeight - changeHeight * sy) / 2f))
                .translationXBy(mPosition.left - left)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The fade-out transition replaces whatever finish() set, so the zoomed
                        // image disappears without a second animation.
                        finish();
                        overridePendingTransition(0, R.anim.activity_fade_out);
                    }
                }).withStartAction(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    @Override
    public void onBackPressed() {

        // The back key goes through goBack, so it gets the same zoom-back exit as the action-bar
        // back button.
        goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (null != bean) {
            //开启关闭订阅详情记录
            mNewsDetailSimpleUtil.recordEvent(bean.getContent_id(), false);
        }
    }
}
