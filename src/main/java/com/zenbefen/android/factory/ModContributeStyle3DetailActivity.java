/*
 * Shows the detail screen for one contributed item and the comments posted on it. onCreate builds
 * the views, then getDataFromNet fetches the item by id_2. On success it stores the item in
 * detailBean, calls setDataToView to fill a header view (author, time, text, location, reply,
 * audio or video, pictures), and then calls onLoadMore to fetch the first comment page into a
 * recycler list whose header is that view. Comment pages are cached by request URL, and the cached
 * page is shown first when the list is empty. One ListVideoPlayer is created on demand and is
 * driven by the activity lifecycle, list scrolling and orientation changes, while isRefreshComment
 * decides whether returning to the screen reloads the comments.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.player.ListVideoPlayer;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeAudioViewLayout;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses fields it does not declare (bundle, id_2, detailBean, sign, fdb, mDataRequestUtil,
 * mListView, actionBar, statisticsShareBean), so these are inherited from
 * ModContributeBaseDetailActivity or its ancestors and must be set before the code here reads
 * them.
 */
public class ModContributeStyle3DetailActivity extends ModContributeBaseDetailActivity {

    private ImageView shareImg;
    private CircleImageView contribute_detail_head_img;
    private TextView contribute_detail_tag;
    private TextView contribute_detail_name;
    private TextView contribute_detail_time;
    private TextView contribute_detail_content;
    private RelativeLayout contribute_detail_video_layout;
    private LinearLayout contribute_detail_location_layout;
    private TextView contribute_detail_location;
    private ImageView contribute_detail_video_img;
    private LinearLayout contribute_header_pic_layout;
    private TextView contribute_detail_commentnum;
    private LinearLayout contribute_detail_edit_reply_layout;
    private View contribute_new_hot_view;
    private TextView contribute_reply_content;
    private LinearLayout contribute2_detail_comment_layout;
    private TextView contribute2_comment_num_tv;
    private FrameLayout comment_list_layout;
    private RelativeLayout contribute_views_layout;
    private LinearLayout comment_new_view_layout;
    private View detailHeaderView;
    private LinearLayout root_main;
    private LinearLayout note_footer_ll;
    private LinearLayout video_parent_ll;
    private NewCommentListAdapter adapter;
    /**
     * Set to true just before leaving for the comment screens and to false on share or video
     * playback; onResume reads it to decide whether to reload the first page of comments.
     */
    private boolean isRefreshComment;
    /**
     * Stays null until initVideoView runs, which is why every lifecycle method checks it before
     * forwarding a call.
     */
    private ListVideoPlayer listVideoPlayer;
    /**
     * Remains empty unless setDataToView takes the video branch, so a tap on the video area does
     * nothing for audio-only or media-less items.
     */
    private String videoUrl = "";
    /**
     * Picture width is the screen width less 24dp of side space; for example, 1080px wide at a
     * density of 3 gives 1080 - 72 = 1008px.
     */
    private int picWidth;
    /**
     * Set to 0.56 of picWidth and truncated, so 1008px gives 564px (564.48); the same ratio is the
     * fallback for pictures of unknown size.
     */
    private int picHeight;
    /**
     * Aspect ratio handed to the player when playback starts; setDataToView fills it from the
     * item, passing 4 and 3 as the fallback values.
     */
    private int radio_w;
    private int radio_h;
    private ContributeAudioViewLayout audio_layout;
    /**
     * Filled only when the item's media is marked as audio, and then handed to audio_layout.
     */
    private String audioUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_style3_detail_layout);
        // The id read here keys both the detail request and every comment request, including the
        // comment cache lookup.
        id_2 = bundle.getString("id");
        // picWidth and picHeight must be computed before initHeader, because initHeader sizes the
        // video thumbnail from them.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (picWidth * 0.56);
        EventUtil.getInstance().register(this);
        // Order matters: the header must be inflated before initViews attaches it to the list, the
        // list and video container must exist before initVideoView uses them, and setLisetents
        // needs views from both layouts.
        initHeader();
        initViews();
        initVideoView();
        setLisetents();

        // Runs after all views exist, because its success callback writes straight into them.
        getDataFromNet();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        LinearLayout.LayoutParams esay_params = new LinearLayout.LayoutParams(Util.toDip(20), Util.toDip(20));
        esay_params.setMargins(0, 0, Util.toDip(12), 0);
        shareImg = new ImageView(mContext);
        shareImg.setLayoutParams(esay_params);
        ThemeUtil.setImageResource(mContext, shareImg, R.drawable.contribute_detail_more);
        Util.setVisibility(shareImg, View.GONE);
        actionBar.addMenu(3, shareImg);
    }

    @Override
    public void onMenuClick(int i, View view) {
        super.onMenuClick(i, view);
        // Id 3 matches the id given to shareImg in initActionBar.
        if (i == 3) {
            showMenu();
        }
    }

    private void showMenu() {
        // The order of this array fixes the indexes handled below: 0 opens the report screen and 1
        // shares.
        String[] menus = new String[]{getString(R.string.contribute_report), getString(R.string.contribute_share)};
        MMAlert.showAlert(mContext, null, menus, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                // Reporting needs the loaded item for its title, brief and user
                                // fields, so the menu ignores this choice until the detail request
                                // has succeeded.
                                if (detailBean == null) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id_2);
                                bundle.putString("content_title", detailBean.getTitle());
                                bundle.putString("content", detailBean.getBrief());
                                bundle.putString("userid", detailBean.getUser_id());
                                bundle.putString("username", detailBean.getUserName());
                                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeBaseReport", null), "", "", bundle);
                                break;
                            case 1:
                                clickOnShare("");
                                // Clearing the flag keeps the comments from reloading when the
                                // user comes back from sharing.
                                isRefreshComment = false;
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Searches the inflated header rather than the activity, because the header is not part of the
     * content view until the list attaches it.
     */
    private void assignViews(View detailHeaderView) {
        root_main = (LinearLayout) detailHeaderView.findViewById(R.id.root_main);
        contribute_detail_head_img = (CircleImageView) detailHeaderView.findViewById(R.id.contribute_detail_head_img);
        contribute_detail_tag = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_tag);
        contribute_detail_name = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = (ImageView) detailHeaderView.findViewById(R.id.contribute_detail_video_img);
        audio_layout = (ContributeAudioViewLayout) detailHeaderView.findViewById(R.id.audio_layout);
        contribute_header_pic_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_header_pic_layout);
        contribute_detail_location_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_detail_location_layout);
        contribute_detail_location = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_location);
        contribute_detail_commentnum = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_commentnum);
        contribute_detail_edit_reply_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_detail_edit_reply_layout);
        contribute_new_hot_view = detailHeaderView.findViewById(R.id.contribute_new_hot_view);
        contribute_reply_content = (TextView) detailHeaderView.findViewById(R.id.contribute_reply_content);
        contribute_views_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.contribute_views_layout);
        comment_new_view_layout = (LinearLayout) detailHeaderView.findViewById(R.id.comment_new_view_layout);
    }

    private void initHeader() {
        // Inflated with no parent, so it gets no layout params from a container; initViews sets
        // them before handing the view to the list.
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute_style3_header_layout, null);
        assignViews(detailHeaderView);
        RelativeLayout.LayoutParams layoutParan = new RelativeLayout.LayoutParams(picWidth, picHeight);
        // Gives the thumbnail the same picWidth by picHeight box that setDataToView later asks the
        // image loader to fill.
        contribute_detail_video_img.setLayoutParams(layoutParan);
        ThemeUtil.setStrokeBg(contribute_detail_tag, Color.parseColor("#999999"), Util.toDip(3));
        // Draws the location line on a light grey rounded background with a 15dp radius.
        contribute_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));
    }

    private void setLisetents() {
        contribute_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is set only after the detail has loaded with a video, so taps before
                // then are ignored.
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Stops the audio service before the video starts.
                    stopService(new Intent(mContext, AudioService.class));

                    // Returns at once if the player already exists; otherwise it builds one now.
                    initVideoView();

                    if (listVideoPlayer != null) {
                        // Ties the player to the thumbnail view before play is called, then passes
                        // the stored aspect ratio.
                        listVideoPlayer.setCurrentView(contribute_detail_video_img, 1);
                        listVideoPlayer.play(videoUrl, radio_w, radio_h);
                    }
                    isRefreshComment = false;
                }
            }
        });
        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Leaving for a comment needs both the loaded item and its id; otherwise the tap
                // does nothing.
                if (detailBean == null || Util.isEmpty(id_2)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content_id", id_2);
                bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                // Goes through the login helper with the item's id and title, so posting a comment
                // may require signing in first.
                LoginUtil.goLoginComment(mContext, sign, bundle);
                // Marks the comment list for reload when this activity resumes, so a new comment
                // shows up.
                isRefreshComment = true;
            }
        });
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The same id goes out under both cid and content_id, together with the fixed
                // module and app id "contribute".
                bundle.putString("cid", id_2);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", id_2);
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, bundle);
                isRefreshComment = true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregisterReceiver in onDestroy.
        audio_layout.registerReceiver();
    }

    private void initViews() {
        mListView = (RecyclerViewLayout) this.findViewById(R.id.listView);
        note_footer_ll = (LinearLayout) findViewById(R.id.note_footer_ll);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);
        // Made visible at once; setDataToView later hides it when the item has no comments or the
        // count is "0".
        contribute2_comment_num_tv.setVisibility(View.VISIBLE);
        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);

        mListView.setListLoadCall(this);
        // The adapter is built with the shared request helper and database, so it can issue its
        // own requests and persist data.
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        mListView.setAdapter(adapter);
        // Loading more starts off; onLoadMore turns it on only after a full page of comments
        // arrives.
        mListView.setPullLoadEnable(false);
        // Supplies the layout params the header lacked after being inflated with no parent: full
        // width, height to fit its content.
        detailHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setHeaderView(detailHeaderView);
    }

    @Override
    public void setDataToView() {
        super.setDataToView();
        if (detailBean != null) {
            // Gives the adapter the item id, its title (or "" when there is none) and the module
            // and app id "contribute" for the requests it makes.
            adapter.setBundleData(sign, "", id_2, "contribute", "contribute", "", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            Util.setVisibility(shareImg, TextUtils.equals("2", detailBean.getAudit()) ? View.VISIBLE : View.GONE);
            Util.setVisibility(root_main, View.VISIBLE);
            ImageData avatarUrl = detailBean.getAvatarUrl();
            if (avatarUrl != null) {
                ImageLoaderUtil.loadingImg(mContext, avatarUrl.url, contribute_detail_head_img, R.drawable.contribute3_user_default_icon, Util.toDip(30), Util.toDip(30));
            } else {
                ThemeUtil.setImageResource(mContext, contribute_detail_head_img, R.drawable.contribute3_user_default_icon);
            }
            // The shown name falls back in order: nickname, then user name, then the masked phone
            // number, then a label chosen from the client string.
            if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }
            Util.setText(contribute_detail_tag, detailBean.getName());


            // The badge shows only when the count is present and not "0"; "0" and empty both hide
            // it.
            if (!TextUtils.isEmpty(detailBean.getComm_num()) && !TextUtils.equals("0", detailBean.getComm_num())) {
                Util.setText(contribute2_comment_num_tv, detailBean.getComm_num());
                Util.setVisibility(contribute2_comment_num_tv, View.VISIBLE);
            } else {
                Util.setVisibility(contribute2_comment_num_tv, View.GONE);
            }

            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(contribute_detail_location_layout, View.VISIBLE);
                contribute_detail_location.setText(detailBean.getAddr());
            } else {
                Util.setVisibility(contribute_detail_location_layout, View.GONE);
            }
            // update_time is taken as seconds and multiplied by 1000 for a millisecond timestamp,
            // then formatted as year, month, day, hour and minute; an empty value leaves the time
            // blank.
            contribute_detail_time.setText(Util.isEmpty(detailBean.getUpdate_time()) ? "" : DataConvertUtil.timestampToString(Long.parseLong(detailBean.getUpdate_time()) * 1000, "yyyy年MM月dd日 HH:mm"));
            contribute_detail_content.setText(detailBean.getText());

            // The reply block shows only when the item carries opinion text.
            if (!Util.isEmpty(detailBean.getOpinion())) {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.VISIBLE);
                contribute_reply_content.setText(detailBean.getOpinion());
            } else {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.GONE);
            }

            // One field, getVideoSource, holds the media URL for both audio and video; an is_audio
            // value of "1" sends it to the audio player, and anything else treats it as video.
            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                if (!TextUtils.isEmpty(detailBean.getIs_audio()) && "1".equals(detailBean.getIs_audio())) {
                    contribute_detail_video_layout.setVisibility(View.GONE);
                    audio_layout.setVisibility(View.VISIBLE);
                    audioUrl = detailBean.getVideoSource();
                    audio_layout.setAudioUrl(audioUrl);
                } else {
                    audio_layout.setVisibility(View.GONE);
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        // The loader is asked for the same picWidth by 0.56 size that initHeader
                        // gave the thumbnail, with loading_400 as the placeholder.
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), contribute_detail_video_img, ImageLoaderUtil.loading_400, picWidth, (int) (picWidth * 0.56));
                    } else {
                        ThemeUtil.setImageResource(mContext, contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }
                    videoUrl = detailBean.getVideoSource();
                    // These values reach the player only when the user taps the video area,
                    // through play.
                    radio_w = ConvertUtils.toInt(detailBean.getRatioWidth(), 4);
                    radio_h = ConvertUtils.toInt(detailBean.getRatioHeight(), 3);

                    LogUtil.e("3detailBean.getRatioWidth() = " + detailBean.getRatioWidth());
                    LogUtil.e("3detailBean.getRatioHeight() = " + detailBean.getRatioHeight());
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
                audio_layout.setVisibility(View.GONE);
            }

            // The section is shown and filled only when the item has at least one picture;
            // setImgView builds its list from getPicImageDataLists.
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                Util.setVisibility(contribute_header_pic_layout, View.VISIBLE);
                setImgView();
            } else {
                Util.setVisibility(contribute_header_pic_layout, View.GONE);
            }
        }
    }


    /**
     * Adds one full-width ImageView per picture, each 10dp below the previous one, and each opens
     * the image viewer at its own index.
     */
    private void setImgView() {
        final ArrayList<ImageData> picList = detailBean.getPicImageDataLists();
        for (int i = 0; i < picList.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            if (picList.get(i) != null) {
                int picSWidth = picList.get(i).getWidth();
                int picSHeight = picList.get(i).getHeight();
                int height = 0;
                // Keeps the picture's aspect ratio at picWidth: a 800x600 source at picWidth 1008
                // gives 600 * 1008 / 800 = 756px. A missing width or height falls back to the 0.56
                // ratio.
                if (picSWidth > 0 && picSHeight > 0) {
                    height = picSHeight * picWidth / picSWidth;
                } else {
                    height = (int) (picWidth * 0.56);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth, height);
                layoutParams.setMargins(0, Util.toDip(10), 0, 0);
                img.setLayoutParams(layoutParams);
                ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(picList.get(i).getUrl(), ImageLoaderUtil.loading_400, picWidth, height, picSWidth, picSHeight), null);
            }
            contribute_header_pic_layout.addView(img);
            // The index stored in the tag becomes the starting position in the viewer; null
            // entries add an empty string to the URL array so positions still line up.
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> lists = new ArrayList<String>();
                    for (int j = 0; j < picList.size(); j++) {
                        lists.add(picList.get(j) != null ? picList.get(j).getUrl() : "");
                    }
                    String[] urls = new String[lists.size()];
                    lists.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", (Integer) v.getTag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    @Override
    public void getDataFromNet() {
        // The id is appended directly to the configured contribute_detail URL, and that full URL
        // is also the key for the saved response.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mActivity, result)) {
                    return;
                }
                // The raw response is saved before parsing, keyed by the request URL.
                Util.save(fdb, DBDetailBean.class, result, url);
                ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(result);
                if (list != null && list.size() > 0) {
                    // Only the first parsed item is used. An empty or unparsable list leaves the
                    // screen as it is and loads no comments.
                    detailBean = list.get(0);
                    setDataToView();
                    if (detailBean != null) {
                        // Loading the first comment page waits for the detail to succeed, so
                        // comments are never fetched on their own.
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String status) {
                ValidateHelper.showFailureError(mActivity, status);
                // On failure the list shows its failure state and comments are not requested.
                mListView.showFailure();
            }
        });
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The list's own adapter is used here and shadows the adapter field.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        int offset = 0;
        if (!isRefresh) {
            // Paging is offset based: with 20 comments loaded, the next request asks for offset
            // 20.
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> params = new HashMap<>();
        params.put("cid", id_2);
        params.put("offset", offset + "");
        params.put("mod_uniqueid", "contribute");
        params.put("app_uniqueid", "contribute");

        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        // On a refresh with an empty list, the cached first page for this exact URL is shown
        // before the network answers; offset is 0 here, so the key matches what a refresh saves.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(dbListBean.getData());
                if (list != null && list.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(list);
                    recyclerLayout.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // A valid answer shows the comment header sections, and an invalid one hides
                    // them; the false argument is passed to ValidateHelper with the response.
                    if (ValidateHelper.isValidData(mActivity, json, false)) {
                        Util.setVisibility(contribute_views_layout, View.VISIBLE);
                        Util.setVisibility(comment_new_view_layout, View.VISIBLE);
                        if (isRefresh) {
                            // Only refreshes are saved, so the cache always holds the offset-0
                            // page that the lookup above reads.
                            Util.save(fdb, DBListBean.class, json, url);
                        }
                        ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(json);
                        // An empty page clears nothing; the "no more data" toast appears only when
                        // loading more.
                        if (list.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                        // Loading more stays on only while pages come back full: a page shorter
                        // than Variable.DEFAULT_COUNT turns it off.
                        recyclerLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        Util.setVisibility(contribute_views_layout, View.GONE);
                        Util.setVisibility(comment_new_view_layout, View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the page is printed and swallowed, and
                    // the finally block still ends the list's loading state.
                    e.printStackTrace();
                } finally {
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String e) {
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, e);
            }
        });
    }

    // Masks the middle of the phone number, keeping the first 3 and last 4 digits
    @Override
    public String getTelText(String tel) {
        // Examples: "12345678901" becomes "123****8901". A five-character value keeps overlapping
        // ends, so "12345" becomes "123****2345". Fewer than four characters makes substring
        // throw, and the catch leaves the result "".
        if (Util.isEmpty(tel)) {
            return "";
        }
        String name = "";
        try {
            name = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public String getNameText(String client) {
        // Only these two exact client strings get platform labels; any other value, null included,
        // gets the user_other string.
        if ("Android客户端".equals(client)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            return getString(R.string.user_ios);
        } else {
            return getString(R.string.user_other);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not cleared here, so the comments reload on every resume until share or
        // video playback sets it back to false.
        if (isRefreshComment) {
            onLoadMore(mListView, true);
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.setResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.setPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.setStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the audio receiver and event registration before super.onDestroy; the player is
        // torn down afterwards.
        audio_layout.unregisterReceiver(false);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.setDestroy();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only the comment_action_comment event for this screen's sign gets past this check; every
        // other event stops after the superclass handles it.
        if (!EventUtil.isEvent(event, sign, "comment_action_comment")) {
            return;
        }
        if (event.object instanceof String) {
            String object = (String) event.object;
            if (TextUtils.equals(object, "success")) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack and the key is consumed, so the system's default back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar, footer and list, leaving the player's container;
        // portrait restores all three. Both cases let the player adjust to the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(mListView, View.GONE);
            listVideoPlayer.setOnConfigurationChanged(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            enabledActionBar(true);
            Util.setVisibility(note_footer_ll, View.VISIBLE);
            Util.setVisibility(mListView, View.VISIBLE);
            listVideoPlayer.setOnConfigurationChanged(this);
        }
    }

    /**
     * Builds the player at most once; the early return turns later calls, such as the one from the
     * video tap, into no-ops.
     */
    private void initVideoView() {
        if (listVideoPlayer != null) {
            return;
        }
        listVideoPlayer = new ListVideoPlayer(mContext, mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The player is placed in video_parent_ll from the activity layout, not in the header, so
        // it lies outside the scrolling list.
        listVideoPlayer.setContainer(video_parent_ll, params);
        listVideoPlayer.init(module_data);

        mListView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Forwards every scroll state change so the player can react while the list moves.
                listVideoPlayer.setOnScrollStateChanged();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getRecyclerview().getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Counts visible rows from the first and last visible positions: if 2 through 5
                // are visible, the count is 5 - 2 + 1 = 4. The cast requires the list to use a
                // LinearLayoutManager.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                int totalItemCount = layoutManager.getItemCount();
                listVideoPlayer.setOnScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        listVideoPlayer.setOnVideoStateChangeListener(new ListVideoPlayer.OnVideoStateChangeListener() {
            @Override
            public View getCurrentView() {
                // The player anchors itself to the header thumbnail, the same view that the tap
                // handler passes to setCurrentView.
                return contribute_detail_video_img;
            }

            @Override
            public void back() {
                goBack();
            }

            @Override
            public void share() {
                // Sharing from the player passes "1" to clickOnShare, while the menu share passes
                // "".
                clickOnShare("1");
            }

            @Override
            public void comment() {

            }

            @Override
            public void onCompletion() {

            }
        });
    }
}
