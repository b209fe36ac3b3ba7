/*
 * Shows one vote's detail screen: a header with the vote's text, linked content and optional
 * video, audio and picture media, above a paged list of options that can be voted on or shown as
 * results. onCreate builds the state from the launch extras, starts the detail request through the
 * presenter, inflates the list header and wires its listeners. The IVoteDetailView callbacks pass
 * the server JSON to parseData, which fills the shared bean and option lists and creates or
 * refreshes the VoteAdapter. A submit checks the adapter's selection and then goes through an
 * optional verify code or login before vote() sends it. A successful vote reloads the detail in
 * result mode.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.adapter.VoteAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteOptionsBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.IVoteDetailPresenter;
import com.zenbefen.android.factory.presenter.VoteDetailPresenter;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.RoundAngleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VerifyUtil;
import com.zenbefen.android.factory.util.VoteDetailUtil;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.IVoteDetailView;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 投票功能详情页
 */
public class ModVoteStyle1DetailActivity extends BaseSimpleActivity implements IXListViewListener, IVoteDetailView, VerifyUtil.VerifyListener {

    private TextView  voteTitle, voteBrief, voteType, voteTime, voteState;
    private XListView mListView;
    private VoteAdapter adapter;

    /**
     * 上方控件
     */
    private String headTitle;

    private RelativeLayout p_layout, vote_video_layout, vote_img_layout,
            p_voteImageLayout;
    /**
     * One size shared by the header picture, video cover and picture preview: full screen width by
     * 36/60 of it; a width of 1080 gives 1080 × 648.
     */
    private RelativeLayout.LayoutParams params;
    private ImageView p_voteIndexPic, vote_video_img, vote_video_play,
            vote_img, p_voteImageBtn;
    private TextView p_voteTitle, p_voteBrief, vote_img_index;
    private RelativeLayout p_voteBriefLayout;
    private RoundAngleImageView vote_round;

    private LinearLayout vote_other_layout;
    private LinearLayout other_info_layout;
    /**
     * 音频
     */
    private CommunityAudioViewLayout audio_layout;

    /**
     * 投票选项信息
     */
    private int minOption = 0, maxOption = 0;
    /**
     * Total vote count from the last full load, passed to the adapter for its display.
     */
    private int total;
    private String type;
    /**
     * Starts from the "isActive" extra and is overwritten on each full load by the bean's status
     * flag; only "ing" counts as active.
     */
    private boolean isActivitive = true;
    /**
     * True while the list shows selectable options rather than results; the result menu and
     * onVoteSuccess set it to false.
     */
    private boolean isShowOption = true;
    /**
     * Set on a vote success; once set, the default menu branch no longer switches the list back to
     * selectable options.
     */
    private boolean isVoted = false;


    /**
     * Both lists are replaced by each full load and appended to by load more; the size of options
     * is the offset for the next page.
     */
    private List<VoteOptionsBean> options = new ArrayList<VoteOptionsBean>();
    private List<VoteOptionsBean> results = new ArrayList<VoteOptionsBean>();
    /*点击选项的位置*/
    private HashMap<Integer, Boolean> states = new HashMap<>();
    private Button voteSubmit;//投票按钮

    /**
     * 数据源对象
     */
    private String voteUrl = "", netUrl = "", moreUrl = "";
    private String submitButtonText; //“点赞”或“投票”的按钮文字
    /**
     * 其他
     */
    private String id_2, dbData;
    private MyProgressDialog myProgressDialog;

    private ImageView titleRightTV;
    private LinearLayout votesubmitLl;
    private IVoteDetailPresenter presenter;

    /**
     * Read from module config with a default of 0 and passed unchanged to the adapter.
     */
    private int show_percent_count;
    private VoteDetailUtil voteDetailUtil;
    private VoteBean bean;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 36: //显示投票按钮
                    if (votesubmitLl.getVisibility() == View.GONE) {
                        votesubmitLl.setVisibility(View.VISIBLE);
                    }
                    break;
                case 37: // 播放视频
                    // For this code msg.obj must be the video URL; toString() is called on it, so
                    // a null obj throws here.
                    voteDetailUtil.playVideo(msg.obj.toString(), bean, headTitle, sign);
                    break;
                case 39://播放图集
                    // For this code msg.obj must be the list of picture URLs.
                    voteDetailUtil.playPics((List<String>) msg.obj, sign);
                    break;
                case 40://隐藏视频、图集、声音等媒体
                    if (other_info_layout.getVisibility() == View.VISIBLE) {
                        other_info_layout.setVisibility(View.GONE);
                        // Resets the toggle arrow to its closed image so it matches the collapsed
                        // panel, the same state the toggle listener sets.
                        ThemeUtil.setImageResource(getApplicationContext(), p_voteImageBtn, R.drawable.vote_sanjiao_2x);
                        if (!TextUtils.isEmpty(bean.getAudioUrl()) && audio_layout != null) {
                            audio_layout.pausePlayer();
                        }
                    }
                    break;
                case 35: //隐藏投票按钮
                    if (votesubmitLl.getVisibility() == View.VISIBLE) {
                        votesubmitLl.setVisibility(View.GONE);
                    }
                    break;
                case 34: //根据选中数量更新投票按钮颜色
                    try {
                        if (adapter != null) {
                            states = adapter.getStates();
                            // The button takes the theme color only when the selection count is
                            // within minOption..maxOption inclusive; with min 1 and max 3, two
                            // picks give the theme color, while zero or four give the grey
                            // default.
                            if (states != null && states.size() <= maxOption && states.size() >= minOption) {
                                voteSubmit.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme",
                                        "#ffffff"));
                                voteSubmit.setTextColor(Color.parseColor("#FFFFFF"));
                            } else {
                                voteSubmit.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                                        "attrs/button_backgroundcolor", "#CBCBCB"));
                                voteSubmit.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Built by postVote and read again later by the verify and login callbacks, so it must keep
     * its value until one of them calls vote().
     */
    private String option_id = "";
    private boolean isChecked = false; // false：表示没有选项被选中；true:有选项被选中

    /**
     * Decided once in setListener from the local IP string; when false, the submit button's touch
     * listener consumes every press.
     */
    private boolean voteMac = true; // 为false时拦截投票按钮的按下事件
    /**
     * Both are copied from Variable flags in initData and only read in setListener, which runs
     * after initData.
     */
    private boolean canSize = false;
    private boolean canMac = false;

    //---------------------------------life cycle start-------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_detail_list);
        // initData starts the detail request; initHeader must still run before parseData is
        // reached, since showData2View writes to header views that initHeader assigns.
        initData();
        initBaseViews();
        initHeader();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // audio_layout is assigned by initHeader during onCreate, so it is set here; the
        // registration is undone in onStop.
        audio_layout.registerReceiver();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses audio so it does not keep playing while the screen is not in front.
        if (audio_layout != null) {
            audio_layout.pausePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        audio_layout.unregisterReceiver(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter exists only after the first parseData, hence the null check; the
            // LoginUtil registration is the one made in initData.
            adapter.destory();
        }
        LoginUtil.getInstance(mContext).unregister(this);
    }

    //---------------------------------life cycle end-------------------------------//

    @Override
    protected void initActionBar() {
        super.initActionBar();
        titleRightTV = new ImageView(mContext);
        // Menu id 11 opens results and 12 shares; onMenuClick dispatches on these ids, and
        // initData and parseData remove menu 11 when results are the only view.
        titleRightTV.setPadding(0, Util.toDip(10), Util.toDip(7), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, titleRightTV, R.drawable.vote_detail_result);
        actionBar.addMenu(11, titleRightTV, false);
        ImageView shareImageView = new ImageView(mContext);
        shareImageView.setPadding(0, Util.toDip(10), Util.toDip(7), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, shareImageView, R.drawable.vote_detail_share);
        actionBar.addMenu(12, shareImageView, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Any other id, such as the base bar's own buttons, falls to the default branch.
        switch (id) {
            case 11:
                isShowOption = false;
                if (adapter != null) {
                    adapter.showResultOption(results);
                }
                Util.setVisibility(titleRightTV, View.INVISIBLE);
                break;
            case 12:
                voteDetailUtil.goShare(bean, sign, id_2);
                break;
            default:
                // Switches back from results to selectable options only while the vote is active,
                // results are showing and no vote has been sent; otherwise the base class handles
                // the click.
                if (isActivitive && !isShowOption && !isVoted) {
                    isShowOption = true;
                    if (adapter != null) {
                        adapter.showOption(true);
                    }
                    Util.setVisibility(titleRightTV, View.VISIBLE);
                } else {
                    super.onMenuClick(id, v);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    private void initData() {
        // The config value is converted to a boolean; when true the button gets a fixed label,
        // otherwise the vote_submit resource string.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/submitButtonText", ""))) {
            submitButtonText = "点赞";
        } else {
            submitButtonText = ResourceUtils.getString(R.string.vote_submit);
        }
        voteDetailUtil = new VoteDetailUtil(this);
        presenter = new VoteDetailPresenter(this);
        // A missing "isActive" extra counts as active; parseData later replaces this with the
        // server's status.
        isActivitive = TextUtils.isEmpty(bundle.getString("isActive")) || TextUtils.equals("ing", bundle.getString("isActive"));
        show_percent_count = ConfigureUtils.getMultiNum(module_data, "attrs/show_percent_count", 0);

        mListView = (XListView) findViewById(R.id.listView);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#eeeeee"));
        votesubmitLl = (LinearLayout) findViewById(R.id.votesubmitLl);
        votesubmitLl.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#eeeeee"));
        voteSubmit = (Button) findViewById(R.id.voteSubmit);

        if (isActivitive) {
            votesubmitLl.setVisibility(View.VISIBLE);
            voteSubmit.setText(submitButtonText);
        } else {
            // Results can't be opened for an inactive vote from this menu, but the button text is
            // still set.
            actionBar.removeMenu(11);
            voteSubmit.setText(submitButtonText);
        }

        myProgressDialog = new MyProgressDialog(this, R.style.MyDialogStyle);
        mListView.init(0, 0);
        mListView.setXListViewListener(this);
        // 上半部分控件的模型
        params = new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * 36 / 60);
        // Defaults to true, so the list opens in option mode unless the launcher asks for results.
        isShowOption = bundle.getBoolean("isShow", true);
        id_2 = bundle.getString("id");

        headTitle = bundle.getString("title");

        // Stops any running AudioService before this screen loads its own audio.
        stopService(new Intent(ModVoteStyle1DetailActivity.this, AudioService.class));
        // Must come after id_2 is read, because the cache key and the request URL both append it.
        loadDataFromDB(isShowOption);
        LoginUtil.getInstance(mContext).register(this);
        canMac = Variable.EMU_MAC;
        canSize = Variable.EMU_SIZE;
    }

    @SuppressLint("InflateParams")
    private void initHeader() {
        // Inflated with no parent and then added as the list header, so the header scrolls with
        // the options.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.vote_detail_list_header, null);
        assignViews(headerView);
        // A square of 50 density units, e.g. 150 px at a density of 3.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (50 * Variable.DESITY),
                (int) (50 * Variable.DESITY));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The top margin is the 36/60 image height minus half of the 50-unit square, so the
        // square's center sits at the image height; W=1080 and density 3 give 648 − 75 = 573 px.
        lp.setMargins(0, (int) ((36 * Variable.WIDTH / 60) - (25 * Variable.DESITY)), 0, 0);
        p_voteImageLayout.setLayoutParams(lp);
        vote_round.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme",
                "#ff0000"));
        mListView.addHeaderView(headerView);
    }

    private void assignViews(View headerView) {

        vote_other_layout = (LinearLayout) headerView
                .findViewById(R.id.vote_other_layout);

        // 上面控件初始化
        p_voteTitle = (TextView) headerView.findViewById(R.id.p_voteTitle);// 上方图片的标题

        p_layout = (RelativeLayout) headerView.findViewById(R.id.p_layout);// 上方图片的视图
        p_voteBriefLayout = (RelativeLayout) headerView
                .findViewById(R.id.p_voteBriefLayout);// 上方图片的简介
        p_voteBrief = (TextView) headerView.findViewById(R.id.p_voteBrief);
        p_voteIndexPic = (ImageView) headerView
                .findViewById(R.id.p_voteIndexPic);
        p_voteImageLayout = (RelativeLayout) headerView
                .findViewById(R.id.p_voteImageLayout);
        vote_round = (RoundAngleImageView) headerView
                .findViewById(R.id.vote_round);
        p_voteImageBtn = (ImageView) headerView
                .findViewById(R.id.p_voteImageBtn);

        other_info_layout = (LinearLayout) headerView.findViewById(R.id.other_info_layout);
        vote_video_layout = (RelativeLayout) headerView
                .findViewById(R.id.vote_video_layout);
        vote_video_img = (ImageView) headerView
                .findViewById(R.id.vote_video_img);
        vote_video_play = (ImageView) headerView
                .findViewById(R.id.vote_video_play);
        vote_img_layout = (RelativeLayout) headerView
                .findViewById(R.id.vote_img_layout);
        vote_img = (ImageView) headerView.findViewById(R.id.vote_img);
        vote_img_index = (TextView) headerView
                .findViewById(R.id.vote_img_index);
        audio_layout = (CommunityAudioViewLayout) headerView.findViewById(R.id.audio_layout);

        voteTitle = (TextView) headerView.findViewById(R.id.voteTitle);
        voteBrief = (TextView) headerView.findViewById(R.id.voteBrief);
        voteType = (TextView) headerView.findViewById(R.id.voteType);
        voteTime = (TextView) headerView.findViewById(R.id.voteTime);
        voteState = (TextView) headerView.findViewById(R.id.voteState);
    }

    private void setListener() {
        // Opening the media panel also asks the adapter to hide its option media, and closing it
        // only collapses the panel.
        p_voteImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (other_info_layout.getVisibility() == View.GONE) {
                    other_info_layout.setVisibility(View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, p_voteImageBtn, R.drawable.vote_sanjiao_up_2x);
                    if (adapter != null) {
                        adapter.hideAllMedia();
                    }
                } else if (other_info_layout.getVisibility() == View.VISIBLE) {
                    other_info_layout.setVisibility(View.GONE);
                    ThemeUtil.setImageResource(mContext, p_voteImageBtn, R.drawable.vote_sanjiao_2x);
                }
            }
        });
        p_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a bean is loaded or when the linked module is empty or the
                // literal text "null".
                if (bean == null || TextUtils.isEmpty(bean.getP_module()) || "null".equalsIgnoreCase(bean.getP_module())) {
                    return;
                }
                Map<String, String> p_data = new HashMap<String, String>();
                // For news, tuji and vod the link uses p_id; any other module uses
                // p_content_fromid. Both use p_title.
                if ("news".equals(bean.getP_module()) || "tuji".equals(bean.getP_module()) || "vod".equals(bean.getP_module())) {
                    p_data.put("id", bean.getP_id());
                    p_data.put("title", bean.getP_title());
                } else {
                    p_data.put("id", bean.getP_content_fromid());
                    p_data.put("title", bean.getP_title());
                }
                Go2Util.goTo(mContext, Go2Util.join(bean.getP_module(), "", p_data), "", "", null);
            }
        });
        vote_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both media listeners read the bean, so they only work after a full load has set
                // it.
                voteDetailUtil.playPics(bean.getPicArr(), sign);
            }
        });
        vote_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteDetailUtil.playVideo(bean.getVideoUrl(), bean, headTitle, sign);
            }
        });

        // Any non-empty local IP address containing "%eth" sets voteMac to false, which blocks the
        // submit button; an empty one keeps the default of true.
        if (canMac) {
            String mac = Util.getLocalIpAddress();
            if (!TextUtils.isEmpty(mac)) {
                if (mac.contains("%eth")) {
                    voteMac = false;
                } else {
                    voteMac = true;
                }
            }
        }
        voteSubmit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the button is blocked when voteMac is false; with canSize a press
                // whose reported size is non-zero is let through before that check. Returning true
                // consumes the press, so onClick never fires.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (canSize) {
                        if (event.getSize() != 0) return false;
                        if (!voteMac) {
                            return true;
                        }
                    } else {
                        if (!voteMac) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        voteSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception out of postVote, such as a missing adapter, shows the
                    // vote_failed toast instead of crashing.
                    postVote(type, options, maxOption, minOption);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.vote_failed, 0);
                }
            }
        });
    }

    private void loadDataFromDB(boolean isShow) {
        // Builds the same key that loadNetSuccess saves under (netUrl), so a cached copy from an
        // earlier visit is found.
        String url = ConfigureUtils.getUrl(api_data, "vote_detail", null) + "&id=" + id_2;
        DBDetailBean d = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (d != null) {
            dbData = d.getData();
        }
        loadDataFromNet(isShow);
    }

    private void loadDataFromNet(boolean isShow) {
        // The showOption field carries this flag to loadNetSuccess and loadNetFail, which pass it
        // into parseData.
        showOption = isShow;
        // Fresh lists are set before the request, so options.size() restarts at zero until the
        // response arrives.
        options = new ArrayList<>();
        results = new ArrayList<>();
        netUrl = ConfigureUtils.getUrl(api_data, "vote_detail", null) + "&id=" + id_2;
        presenter.getNetVote(mDataRequestUtil, netUrl);
    }

    public void afterPageFinished(VoteBean bean) {
        if (bean != null) {
            // Reports a click statistic for the loaded vote, built from the bean by
            // VoteDetailUtil.
            CloudStatisticsUtil.sendDefaultContent(mContext, voteDetailUtil.getCloudShareBean(bean), String.valueOf(CloudEvent.click));
        }
    }

    private void parseData(String t, boolean isMore, boolean showOption) {
        VoteBean vote = VoteJsonUtil.parse(t);
        if (vote == null) {
            // JSON that does not parse shows the failure layout and leaves the current data as it
            // is.
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
            return;
        }

        // A full load replaces the bean and every derived field and redraws the header; a page
        // from load more only adds options.
        if (!isMore) {
            bean = vote;
            options = bean.getOptionsBean();
            results = bean.getResultOptions();
            type = bean.getOptionType();
            total = bean.getTotal();
            minOption = bean.getMin_option();
            maxOption = bean.getMax_option();
            if (TextUtils.equals("ing", bean.getStatus_flag())) {
                isActivitive = true;
            } else {
                isActivitive = false;
            }
            afterPageFinished(bean);
            showData2View();
        }
        // The adapter is built once, from the parsed options, with option mode on only when the
        // vote is active and showOption is true; later loads reuse it.
        if (adapter == null) {
            String displaySpecificValues = ConfigureUtils.getMultiValue(module_data, "attrs/displaySpecificValues", "0");
            adapter = new VoteAdapter(ModVoteStyle1DetailActivity.this, vote.getOptionsBean(),
                    isActivitive && showOption, type, total, handler, show_percent_count, displaySpecificValues);
            adapter.setMoudle_data(module_data);
            mListView.setAdapter(adapter);
        } else {
            // A page adds to both lists, and its result options are added only when the page has
            // any.
            if (isMore) {
                options.addAll(vote.getOptionsBean());
                if (vote.getResultOptions() != null && vote.getResultOptions().size() > 0) {
                    results.addAll(vote.getResultOptions());

                }
            }
            adapter.updateTotal(total);
            adapter.updateItem(options);
            // An active vote in option mode shows selectable items; in any other case the adapter
            // shows the results list.
            if (isActivitive && showOption) {
                adapter.showOption(true);
            } else {
                adapter.showResultOption(results);
            }
        }
        // In result mode the results menu has nothing left to do, so it is removed.
        if (!showOption) {
            actionBar.removeMenu(11);
        }
        // Only the value "1" enables load more; any other value, or none, disables it.
        if (TextUtils.equals(vote.getIs_next_page(), "1")) {
            mListView.setPullLoadEnable(true);
        } else if (!TextUtils.equals(vote.getIs_next_page(), "1")) {
            mListView.setPullLoadEnable(false);
        }
        mListView.setPullRefreshEnable(false);
    }

    private void showData2View() {
        voteTitle.setText(bean.getTitle());
        // The title passed in the extras wins, and the bean's title is used only when none was
        // given.
        actionBar.setTitleWithLength(TextUtils.isEmpty(headTitle) ? bean.getTitle() : headTitle);
        if (actionBar.getTitleView() != null) {
            actionBar.getTitleView().setPadding(Util.toDip(20), 0, Util.toDip(20), 0);
        }
        if (!TextUtils.isEmpty(bean.getDescribes())) {
            voteBrief.setText(bean.getDescribes());
        } else {
            voteBrief.setVisibility(View.GONE);
        }
        // Type "1" is labelled single choice and any other value multiple choice; postVote uses
        // the same split.
        voteType.setText(TextUtils.equals(type, "1") ? ResourceUtils.getString(R.string.vote_single_option) : ResourceUtils.getString(R.string.vote_mult_option));
        voteType.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme",
                "#ffffff"));
        // Server status text wins; otherwise the label follows the flag, with "ing", "close" and
        // "will" mapped and any other flag shown as ended.
        if (!Util.isEmpty(bean.getStatus_text())) {
            voteState.setText(bean.getStatus_text());
        } else {
            if (TextUtils.equals("ing", bean.getStatus_flag())) {
                voteState.setText(ResourceUtils.getString(R.string.vote_ing));
            } else if (TextUtils.equals("close", bean.getStatus_flag())) {
                voteState.setText(ResourceUtils.getString(R.string.vote_close));
            } else if (TextUtils.equals("will", bean.getStatus_flag())) {
                voteState.setText(ResourceUtils.getString(R.string.vote_will));
            } else {
                voteState.setText(ResourceUtils.getString(R.string.vote_end2));
            }
        }

        p_voteIndexPic.setLayoutParams(params);
        if (!Util.isEmpty(bean.getP_title())) {
            p_voteTitle.setText(bean.getP_title());
            disPlay360View(bean.getP_imgInfo(), p_voteIndexPic);
            if (Util.isEmpty(bean.getP_brief())) {
                p_voteBriefLayout.setVisibility(View.GONE);
            } else {
                // The eight leading spaces indent the first line of the brief.
                p_voteBrief.setText("        " + bean.getP_brief());
            }

        } else {
            p_voteBriefLayout.setVisibility(View.GONE);
            p_voteTitle.setVisibility(View.GONE);
            disPlay360View(bean.getIndexPic(), p_voteIndexPic);
        }


        // The media toggle appears if any audio, video or picture list exists; a non-null but
        // empty picture list still shows it.
        if ((!TextUtils.isEmpty(bean.getAudioUrl()) || !TextUtils.isEmpty(bean.getVideoUrl())
                || bean.getPicArr() != null) && p_voteImageLayout.getVisibility() == View.GONE) {
            p_voteImageLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            vote_video_layout.setVisibility(View.VISIBLE);
            vote_video_img.setLayoutParams(params);
            disPlay360View(bean.getVideoImg(), vote_video_img);
        }
        if (!TextUtils.isEmpty(bean.getAudioUrl())) {
            audio_layout.resetViewSize(Variable.WIDTH, 0);
            audio_layout.showPlayTime(bean.getDuration());
            audio_layout.setAudioUrl(bean.getAudioUrl());
            audio_layout.setVisibility(View.VISIBLE);
        }
        // The preview shows the first picture and an index such as "1/5" for five pictures.
        if (bean.getPicArr() != null && bean.getPicArr().size() > 0) {
            vote_img_layout.setVisibility(View.VISIBLE);
            vote_img.setLayoutParams(params);
            disPlay360View(bean.getPicArr().get(0), vote_img);
            vote_img_index.setText("1/" + bean.getPicArr().size());
        }

    }

    public void postVote(String voteType, List<VoteOptionsBean> optionsBeen, int maxOptionId, int minOptionId) throws Exception {
        // Throws if no adapter exists yet, meaning no detail has loaded; the click listener
        // catches that and shows a toast.
        states = adapter.getStates();
        Iterator<Map.Entry<Integer, Boolean>> iterator = states.entrySet().iterator();
        // For single choice every checked entry overwrites option_id, so the entry the map
        // iterates last wins.
        if ("1".equals(voteType)) {
            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = iterator.next();
                if (true == entry.getValue()) {
                    option_id = optionsBeen.get(entry.getKey()).getId() + "";
                    isChecked = true;
                }
            }
            // With nothing checked the id becomes "0" and the vote stops with a toast.
            if (!isChecked) {
                option_id = "0";
                showToast(R.string.vote_check_empty, 0);
                return;
            }
        } else {
            // For multiple choice, each checked id is joined with a trailing comma, and the count
            // is checked against the bounds.
            StringBuilder builder = new StringBuilder();
            int countChecked = 0;
            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = iterator.next();
                Integer key = entry.getKey();
                Boolean value = entry.getValue();
                if (true == value) {
                    try {
                        builder.append(optionsBeen.get(key).getId());
                        builder.append(",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    countChecked++;
                }
            }
            option_id = builder.toString();

            // With a max of 3, four checked entries stop here with a toast naming the limit; the
            // min check below works the same way.
            if (countChecked > maxOptionId) {
                showToast(ResourceUtils.getString(R.string.vote_max_options)
                        + maxOptionId + ResourceUtils.getString(R.string.vote_option), 0);

                return;
            }
            if (countChecked < minOptionId) {
                showToast(ResourceUtils.getString(R.string.vote_min_options)
                        + minOptionId + ResourceUtils.getString(R.string.vote_option), 0);
                return;
            }
        }

        if (!TextUtils.isEmpty(option_id)) {
            // Drops the trailing comma: positions holding ids 5 and 9 give "5,9," and then "5,9".
            if (option_id.endsWith(",")) {
                option_id = option_id.substring(0, option_id.length() - 1);
            }
            //判断是否需要验证码
            if (TextUtils.equals(bean.getIsVerifyCode(), "1")) {
                // The button stays disabled until the verify flow ends; onVerifyFail and
                // onVerifyDlgCallBack enable it again.
                voteSubmit.setEnabled(false);
                String verify_url = ConfigureUtils.getUrl(api_data, "verifycode", null) + "&type=" + id_2;
                VerifyUtil.getVerifyCode(mContext, verify_url, bean.getVerify_type(), this, null);
                // Returns so the vote continues only from onVerifyListener; the login check below
                // is not reached on this path.
                return;
            }

            // Voting that needs a login and has no token shows a toast, then opens login after
            // 2000 ms.
            if (TextUtils.equals("1", bean.getIsUserLogin()) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                //如果投票需要登录则去登录
                showToast(R.string.vote_login, 0);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context applicationContext) {
                                //用户登录过后再调用投票流程
                                ModVoteStyle1DetailActivity.this.vote(option_id, null, null);
                            }
                        });
                    }
                }.sendEmptyMessageDelayed(0, 2000);

            } else {
                vote(option_id, null, null);
            }
        } else {
            showToast(R.string.vote_check_empty, 100);
        }

    }

    private void vote(String option_id, String code, String session_id) {
        if (myProgressDialog != null) {
            myProgressDialog.show();
        }
        // The verify code and session id are appended only when both are non-empty, and the token
        // only when the user is logged in.
        voteUrl = ConfigureUtils.getUrl(api_data, "vote") + "&id=" + id_2
                + "&option_id=" + option_id;
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(session_id)) {
            voteUrl = voteUrl + "&session_id=" + session_id + "&verify_code=" + code;
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            voteUrl = voteUrl + "&access_token=" + Variable.SETTING_USER_TOKEN;
        }
        // The result comes back through onVoteSuccess or onVoteFail.
        presenter.vote(mDataRequestUtil, voteUrl);
    }

    /**
     * Separate from isShowOption: this one is the flag from the last loadDataFromNet, read by
     * loadNetSuccess and loadNetFail.
     */
    private boolean showOption = false;

    @Override
    public void onLoadMore() {
        // The offset is the number of options already held; with 10 loaded, the next request asks
        // for offset=10 and count=10.
        int offset = options.size();
        moreUrl = ConfigureUtils.getUrl(api_data, "vote_detail") + "&id=" + id_2
                + "&offset=" + offset + "&count=" + 10;
        presenter.getMore(mDataRequestUtil, moreUrl);
    }

    private void disPlay360View(String url, ImageView img) {
        // Loads every header image at the shared W by W*36/60 size.
        ImageLoaderUtil.loadingImg(mContext, url, img, Variable.WIDTH, Variable.WIDTH * 36 / 60);
    }

    @Override
    public void onVoteSuccess(String t) {
        // Marked voted before the body is checked, so a response without "success" still counts as
        // voted here.
        isVoted = true;
        try {
            if (t.contains("success")) {
                showToast(R.string.vote_success, 0);
                VoteBean vote = VoteJsonUtil.parse(t);
                // Points handling runs only when the body contains "success" and is parsed; parse
                // errors are caught so the reload still happens.
                voteDetailUtil.handlerJifen(vote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShowOption = false;
        // Reloads in result mode: with the adapter already present, parseData shows results and
        // removes the results menu.
        loadDataFromNet(false);
        if (myProgressDialog != null) {
            try {
                myProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The field is cleared even when dismiss throws; after that, vote() finds it null
                // and shows no progress dialog.
                myProgressDialog = null;
            }
        }

    }

    @Override
    public void onVoteFail(String t) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
        // An empty body shows a connection toast, chosen by whether the device is online.
        if (TextUtils.isEmpty(t)) {
            if (!Util.isConnected()) {
                showToast(R.string.no_connection, 100);
            } else {
                showToast(R.string.error_connection, 100);
            }
        } else {
            try {
                // Otherwise the body is read as JSON and its ErrorCode text is shown; a body that
                // is not JSON falls back to the connection toasts.
                JSONObject json = JSONObject.parseObject(t);
                showToast(json.getString("ErrorCode"));
            } catch (Exception e) {
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast(R.string.error_connection, 100);
                }
            }
        }
    }

    @Override
    public void loadMoreSuccess(String t) {
        mListView.stopLoadMore();
        // Pages are parsed with option mode on only when the vote is active and options are
        // showing.
        if (ValidateHelper.isHogeValidData(mContext, t)) {
            parseData(t, true, isActivitive && isShowOption);
        }
    }

    @Override
    public void loadMoreFail(String t) {
        mListView.stopLoadMore();
    }

    @Override
    public void loadNetSuccess(final String t) {
        Util.setVisibility(mRequestLayout, View.GONE);
        // The listener saves the response under netUrl and shows the failure layout; when it runs
        // is up to ValidateHelper.
        if (ValidateHelper.isHogeValidData(mContext, t, new ValidateHelper.IValidateListener() {
            @Override
            public void doNextAction() {
                Util.save(fdb, DBDetailBean.class, t, netUrl);
                Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
            }
        })) {
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
            // A valid response replaces the cached copy, so the next failed load can fall back to
            // it.
            Util.save(fdb, DBDetailBean.class, t, netUrl);
            parseData(t, false, showOption);
        }
    }

    @Override
    public void loadNetFail(String t) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            showToast(R.string.error_connection, 100);
        }

        // Falls back to the JSON cached by loadDataFromDB; when that is empty or invalid, the
        // failure layout is shown.
        if (ValidateHelper.isHogeValidData(mContext, dbData)) {
            Util.setVisibility(mRequestLayout, View.GONE);
            parseData(dbData, false, showOption);
        } else {
            Util.setVisibility(mRequestLayout, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }
    }

    //验证码输入完成之后获取的监听
    @Override
    public void onVerifyListener(String code, String session_id) {
        // Sends the stored option_id with the code and session id the verify dialog returned.
        vote(option_id, code, session_id);
    }

    @Override
    public void onVerifyFail() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
        // The button is enabled again so the user can retry the submit.
        showToast("验证码获取失败", 100);
        voteSubmit.setEnabled(true);
    }

    @Override//验证码dialog关闭的回调
    public void onVerifyDlgCallBack() {
        voteSubmit.setEnabled(true);
    }
}
