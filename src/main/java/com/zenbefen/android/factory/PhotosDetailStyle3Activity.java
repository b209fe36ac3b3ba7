/*
 * Shows one photo gallery in a full-screen pager with a caption panel that can be dragged taller,
 * plus share, comment, download and favourite actions. After a 200 ms delay, loadData requests the
 * detail JSON for the id passed in the extras and parses it into photosBean, and setDataToView
 * then attaches PhotoPagerAdapter, whose page count is the shared field size. When the user
 * reaches the middle page, related content is fetched; on success size grows by one, so the
 * adapter adds a last page holding grids of related items. Tapping a photo toggles the action bar
 * and panels through showBottom and hideBottom, and flag records which state new pages should get.
 * Favourites go through a network service or the local database, depending on the cloudCollection
 * setting.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle3;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lint warnings for inflating with a null parent and for anonymous Handler subclasses are
 * suppressed for the whole class.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class PhotosDetailStyle3Activity extends BaseSimpleActivity {
	
	private NestViewPager mPager;//主PageView
	private LinearLayout mContentLayout,save_layout;
	// The caption panel's own params object: updateLayout and resetLayout change its height in
	// place and then reapply it.
	private LinearLayout.LayoutParams lp;
	private TextView mTitle,mIndex,mIndexTotal,mBrief,commentCount;
	// Params of the caption scroll view; its height switches between a fixed cap and WRAP_CONTENT
	// in updateLayout.
	private LinearLayout.LayoutParams sclp;
	private ScrollView mScrollView;
	private NewsDetailBottomStyle3 detailBottomLayout6;
	private Animation anim_top_out,anim_top_in,anim_bottom_in,anim_bottom_out;
	
	// URL of the image now shown, set by setData and used by download and share; while it is
	// empty, download does nothing.
	private String picUrl="";
	// id_2 is the content id from the extras. content_url first holds the detail request URL
	// (loadData) and is then replaced by the bean's content URL on each setData.
	private String  id_2,isCloudCollection,platformType,brief,content_url="",moduleSignForApi,item_php_host;
	private PhotosBean photosBean;
	private ImageView menuOf6;
	private List<String> share_plat;
	private NewsDetailUtil mNewsDetailUtil;
	private Map<String, String>detail_api_data;
	private LinearLayout mRequestLayout,mLoadingFailureLayout;
	// Local copy of the favourite state, refreshed in onResume and by the favourite callbacks;
	// faver passes it on so the helper can tell an add from a remove.
	private boolean isFavor = false;
	private final int MENU_6 = 6;
	// Page count returned by PhotoPagerAdapter.getCount: the number of images, plus one after
	// related content has loaded.
	private int size;
	// Raw Y of the last touch on the caption, used to turn each move event into a delta.
	private float lastY;
	// True once the panel has reached its two-thirds cap and the scroll view has a fixed height,
	// so the text scrolls instead of the panel growing.
	private boolean scrollEnable = false;
	// bottomLayout is the height kept for the bottom bar, and briefTotalHeight, computed in
	// setData, is the tallest the panel may be dragged.
	private int bottomLayout=Util.toDip(49),briefTotalHeight;
	// flag is true while the chrome is shown and decides how a newly selected photo page looks.
	// relateFlag is true once related pages have been appended.
	private boolean flag = true,relateFlag=false;
	private ArrayList<PhotosBean> relateListData;
	// Pages of the related-content grid and their indicator dots; both are rebuilt whenever the
	// related page is instantiated.
	private List<View> mModuleViews = new ArrayList<View>();
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
	// Index of the selected photo, read by left2Right.
	private int postion=0;



	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initConfig fills the id and API map that loadData needs, and getViews
		// must run before setListeners and any method that touches the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_style3, false);
		mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
		initConfig();
		getViews();
		share_plat = ConfigureUtils.readSharePlat();
		layout_4.setBackgroundColor(Color.BLACK);
		setActionBar();
		setFooterLayout();
		setHeaderLayout();
		setListeners();
		getStyle();
		// The detail request is posted 200 ms later on the handler from Util.getHandler instead of
		// being sent inline.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, 200);
		// Registration is needed for onEventMainThread to get events; onDestroy unregisters.
		EventUtil.getInstance().register(this);
	}

	private void setActionBar() {
		// A transparent action bar and divider let the photo show through on the black background
		// set above.
		actionBar.setBackgroundColor(0);
		actionBar.setBackView(R.drawable.nav_white_back_selector);
		actionBar.setDividerColor(0);
	}

	// With no module sign, or no data for that module, detail_api_data stays null, and both
	// loadData and loadRelateDataFromNet fall back to the global api_map URLs.
	private void initConfig() {
		if (bundle!=null) {
			id_2 = bundle.getString("id"); 
			platformType = bundle.getString("platformType");
			moduleSignForApi = bundle.getString("moduleSignForApi");
			item_php_host = bundle.getString(Constants.ITEM_PHP_HOST,"");
		}
		if (!TextUtils.isEmpty(moduleSignForApi)) {
			Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
			detail_api_data = module_data!=null ? ConfigureUtils.toMap(module_data.get("api")):null;
		}
		// Falls back to "0" when unset, which selects the local-database favourite path in faver
		// and onResume.
		isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
	}


	/**
	 * 标题栏的更多按钮
	 */
	private void setFooterLayout() {
		// Adds the "more" icon to the action bar under MENU_6; onMenuClick sends its tap to the
		// share screen.
		menuOf6 = new ImageView(mContext);
		menuOf6.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
		ThemeUtil.setImageResource(mContext, menuOf6, R.drawable.content_6_more_2x);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(37),
				Util.toDip(25));
		menuOf6.setLayoutParams(params);
		actionBar.addMenu(MENU_6, menuOf6, false);
 
	// 8 is View.GONE. The spacer stays hidden until loadData finds that comments are enabled.
	Util.setVisibility(findViewById(R.id.empty_space),8);
	}

	@Override
	public void onMenuClick(int id, View v) {
		switch (id) {
			case MENU_6:
				goShareActivity();
				break;
			case -2:
				finish();
				break;
		}
	}
	//分享activity
	private void goShareActivity() {
		// Does nothing until the detail has loaded.
		if (photosBean!=null) {
			// The share bean's content URL wins when it is present; otherwise the field set in
			// setData is used.
			String content_url = photosBean.getShareBean()!=null && !TextUtils.isEmpty(photosBean.getShareBean().getContent_url()) ? photosBean.getShareBean().getContent_url():this.content_url;
			// Without a default share link, the out-link query is appended with "&" if the URL
			// already has a "?", and with "?" otherwise. For example, "a?x=1" with id 5 becomes
			// "a?x=1&_hgOutLink=tuji/PhotosDetail&id=5".
			String link_url = TextUtils.isEmpty(Variable.SHARE_Default_Link) ? (content_url.contains("?") ? content_url + "&_hgOutLink=tuji/PhotosDetail&id=" + id_2 : content_url + "?_hgOutLink=tuji/PhotosDetail&id=" + id_2) : Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + id_2;
			Bundle bundle = new Bundle();
			bundle.putString("content", ShareUtils.getShareContent(brief));
			bundle.putString("content_url", link_url);
			bundle.putString("title", photosBean.getTitle());
			// The current image is requested at a 640 by 480 size, each converted with Util.toDip.
			bundle.putString("pic_url", Util.getImageUrlByWidthHeight(picUrl,Util.toDip(640),Util.toDip(480)));
			bundle.putString("show_other_menu", "1");
			bundle.putString("from_full_photo", "1");
			// The share screen gets the current favourite state. A share_action_collect event for
			// this sign and id is handled in onEventMainThread by calling faver.
			bundle.putString("share_collect_state", isFavor ? "1" : "0");
			bundle.putString("id", id_2);
			if(photosBean.getShareBean() != null) {
				bundle.putSerializable("mxushare_bean", photosBean.getShareBean());
			}
			bundle.putSerializable("CloudStatisticsbean",mNewsDetailUtil.getCloudPhotoBean(photosBean));
			bundle.putBoolean("showCollection", true);
			Go2Util.goShareActivity(mContext, sign, bundle, photosBean.getShareMap());
		}
	}
	//跳转到评论页面
	private void goCommentActivity(boolean show_input) {
		// Needs both the loaded bean and an id. show_input is true from the comment action and
		// false from the comment-list action.
		if (photosBean!=null && !TextUtils.isEmpty(id_2)) {
			Bundle bundle = new Bundle();
			bundle.putString("cmid", id_2);
			bundle.putString("app_uniqueid", photosBean.getBundle_id());
			bundle.putString("content_id", photosBean.getContent_fromid());
			bundle.putString("column_id", photosBean.getColumn_id());
			bundle.putString("mod_uniqueid", photosBean.getModule_id());
			bundle.putSerializable("CloudStatisticsbean",mNewsDetailUtil.getCloudPhotoBean(photosBean));
			Go2Util.goToComment(mContext, sign, show_input, bundle);
		}
	}

	private static final String myStyleUrl = "myStyleUrl";
	private void getStyle() {
		DBDetailBean dbDetailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, myStyleUrl);
	}

	/**
	 * 收藏或取消收藏
	 */
	private void faver() {
		// Cloud mode: sends a FavorBean to the network service. The first listener handles a
		// successful add and sets isFavor to true; the second handles a successful remove and sets
		// it to false.
		if(!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")){
			FavorBean bean = new FavorBean();
			bean.setApp_uniqueid("tuji");
			bean.setMod_uniqueid("tuji");
			bean.setContent_id(id_2);
			bean.setTitle(photosBean.getTitle());
			bean.setIndexpic(photosBean.getIndexpicBean());
			// The child count is the number of loaded images; when there are none, it is the
			// bean's own child_num.
			if(photosBean.getImgs() != null && photosBean.getImgs().size() > 0){
				bean.setChild_num(photosBean.getImgs().size()+"");
			}else {
				bean.setChild_num(photosBean.getChild_num());
			}
			bean.setModule_id(photosBean.getModule_id());
			if(ConfigureUtils.isMultiAppModle()) {
				bean.setMark1(content_url);
			}
			FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, bean,new FavoriteUtil.FavorListener() {

				@Override
				public void success(String string) {
					ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
					UploadCloudStatitic(String.valueOf(CloudEvent.collect));
					isFavor = true;
					detailBottomLayout6.getFaver().startAnimation(
							AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
					ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.mix_footer_faver_active);
					CustomToast.showToast(mActivity,R.string.add_favor_success, 0);
				}

				@Override
				public void error() {
					CustomToast.showToast(mActivity,R.string.add_favor_fail, 0);
				}
			}, new FavoriteUtil.FavorListener() {

				@Override
				public void success(String string) {
					isFavor = false;
					ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.footer3_favor_btn_selected_bg);
					CustomToast.showToast(mActivity,R.string.remove_favor_success, 0);
				}

				@Override
				public void error() {
					CustomToast.showToast(mActivity,R.string.remove_favor_fail, 0);
				}
			});
		}else {
			// Local mode: builds a parameter map that FavoriteUtil.handlerFavor stores in or
			// removes from fdb.
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id_2);
			params.put("module_id", "tuji");
			if (photosBean==null) {
				return;
			}
			params.put("comment_count", TextUtils.isEmpty(photosBean.getComment_num())?"0":photosBean.getComment_num());

			// A favourite needs an image list and a title; without them only the add-failed toast
			// is shown.
			if(photosBean.getImgs() != null && !TextUtils.isEmpty(photosBean.getTitle())) {
				params.put("title", photosBean.getTitle());
				if(photosBean.getImgs()!=null&&photosBean.getImgs().size() > 0 && !TextUtils.isEmpty(photosBean.getTitle())) {
					params.put("count",photosBean.getImgs().size()+"");
					// Stores up to three image URLs as pic1 to pic3, keyed by position. Null or
					// empty entries are skipped but still use up their index, so if image 0 has no
					// URL, only pic2 and pic3 are set. The loop stops early only once pic3 is
					// written.
					for(int i = 0, sizes =photosBean.getImgs().size(); i < sizes; i++){
						final ImageData indexpic = photosBean.getImgs().get(i);
						if (indexpic != null && !TextUtils.isEmpty(indexpic.url)) {
							if(i == 0){
								params.put("pic1",indexpic.url);
							}else if(i == 1){
								params.put("pic2",indexpic.url);
							}else if(i == 2){
								params.put("pic3",indexpic.url);
								break;
							}
						}
					}
				}
				// Each callback updates isFavor and the bottom-bar icon to match the new state;
				// adding also sends statistics and plays a scale animation.
				FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {
					@Override
					public void removeFavorite() {
						isFavor = false;
						ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.footer3_favor_btn_selected_bg);
						CustomToast.showToast(mActivity,R.string.remove_favor_success, 0);
					}

					@Override
					public void addFavorite() {
						ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
						UploadCloudStatitic(String.valueOf(CloudEvent.collect));
						isFavor = true;
						detailBottomLayout6.getFaver().startAnimation(
								AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
						ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.mix_footer_faver_active);
						CustomToast.showToast(mActivity,R.string.add_favor_success, 0);
					}
				});
			}else{
				CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
			}
		}
	}
	//下载
	private void download() {
		// With no current image there is nothing to save.
		if (TextUtils.isEmpty(picUrl)) {
			return;
		}
		final String path = Util.getPicSavePath();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file name is the MD5 of the image URL plus ".png", so each image maps to one file;
		// if that file exists, the user is told its path and nothing is downloaded.
		file = new File(path + EncodeUtils.md5(picUrl) + ".png");
		if (file.exists()) {
			CustomToast.showToast(mActivity, Util.getString(R.string.news_detail_saved_as) + file.getAbsolutePath(), 0);
			return;
		}
		CustomToast.showToast(mActivity, Util.getString(R.string.news_detail_downloading), 0);
		mDataRequestUtil.downLoad(picUrl, path, EncodeUtils.md5(picUrl) + ".png", new HGLNet.FileResponseListener() {

					@Override
					public void successResponse(File file) {
						CustomToast.showToast(mActivity,
								Util.getString(R.string.news_detail_saved_as) + file.getAbsolutePath(), 0);
						// Registers the saved file with the gallery under the same name that was
						// requested.
						Util.updateGallery(mContext, path + EncodeUtils.md5(picUrl) + ".png");
					}
				}, new HGLNet.ErrorResponseListener() {

					@Override
					public void errorResponse(String message) {
						CustomToast.showToast(mActivity, R.string.download_fail, 0);
					}
				}, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photosBean!=null) {
			// Closes the view event that setDataToView opened with recordEvent(..., true).
			mNewsDetailUtil.recordEvent(photosBean.getContent_id(), false);
		}
		EventUtil.getInstance().unregister(this);
		if (mPointViews != null) {
			mPointViews.clear();
		}
		if (mModuleViews != null) {
			mModuleViews.clear();
		}
	}

	private void getViews() {
		mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
		ConfigureUtils.getLoadingGifView(mContext, mRequestLayout, R.raw.request_layout_photo_gif);
		mPager = (NestViewPager) findViewById(R.id.photo_pager);
		mContentLayout = (LinearLayout) findViewById(R.id.text_layout);
		save_layout = (LinearLayout) findViewById(R.id.save_layout);
		// This is the live params object, so later edits to lp.height take effect after
		// setLayoutParams.
		lp = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
		mTitle = (TextView) findViewById(R.id.photo_pager_title);
		mIndex = (TextView) findViewById(R.id.photo_pager_index_postion);
		mIndexTotal = (TextView) findViewById(R.id.photo_pager_index_total);
		mBrief = (TextView) findViewById(R.id.photo_pager_description);
		anim_top_in = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_top);
		anim_top_out = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_top);
		anim_bottom_in = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom);
		anim_bottom_out = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_bottom);
  	    detailBottomLayout6=(NewsDetailBottomStyle3)findViewById(R.id.detail_bottom_layout6);
		detailBottomLayout6.isShow("1");
		detailBottomLayout6.initPhotoView();
		// The bottom bar's buttons route to the same share, comment, download and favourite
		// methods the action bar and events use.
		detailBottomLayout6.setCallBackListener(new MixBottomLayoutListener() {
			
			@Override
			public void onShareAction() {
				goShareActivity();
			}
			
			@Override
			public void onCommentAction() {
				goCommentActivity(true);
			}
			
			@Override
			public void onDownloadPicAction() {
				download();
			}

			@Override
			public void goCommentList() {
				goCommentActivity(false);
			}

			@Override
			public void onFaverAction() {
				faver();
			}
		});
		mScrollView = (ScrollView) findViewById(R.id.text_scroll);
		mScrollView.requestDisallowInterceptTouchEvent(true);
		sclp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
	}

	private void loadRelateDataFromNet(){
		// Uses the module's related_content_url when module API data exists, otherwise the global
		// publish entry. This runs only from page changes, after photosBean is set.
		String url = detail_api_data!=null ? ConfigureUtils.getUrl(detail_api_data, "related_content_url"):ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url");
			url = url+ "&column_id=" + photosBean.getColumn_id()+"&exclude_id="+photosBean.getContent_id()+"&keywords="+photosBean.getKeywords() +"&title="+ photosBean.getTitle()+"&bundle_id="+photosBean.getBundle_id()+"&id="+photosBean.getContent_fromid();

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (!ValidateHelper.isValidData(mContext, result,false)) {
					return;
				}
				relateListData = DetailJsonUtil.getRelateList(result);
				if (relateListData != null && relateListData.size() > 0) {
					// One extra page is added; PhotoPagerAdapter treats its last position as the
					// related page whenever the count exceeds the image count.
					size ++;
					// Because getItemPosition returns POSITION_NONE, every page is rebuilt, which
					// makes the new last page appear.
					mPager.getAdapter().notifyDataSetChanged();
					// Stops further fetches and lets onPageSelected treat the last position as the
					// related page.
					relateFlag = true;
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String message) {
				relateFlag = false;
			}
		});
	}

// 动作监听器
	private void setListeners() {
		//保存
		save_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				download();
			}
		});
	 //刷新按钮监听
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry sends the detail request again and shows the loading layout until the
				// reply arrives.
				loadData();
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			 // On the related page, the caption, bottom bar and save button are hidden, and the
			 // action bar stays visible with a grey "recommend" title.
			 if (position == mPager.getAdapter().getCount() - 1 && relateFlag) {
				 hideBottom(false);
				 enabledActionBar(true);
				 actionBar.setTitle(Util.getString(R.string.news_detail_recommend));
				 actionBar.setTitleColor(Color.parseColor("#999999"));
			 }else {
				// A photo page keeps the chrome state held in flag, so browsing with the chrome
				// hidden keeps it hidden.
				if (flag) {
					showBottom();
					actionBar.setTitle("");
					setData(position);
				}else {
					hideBottom(true);
					enabledActionBar(false);
					actionBar.setTitle("");
					setData(position);
				}
			}
				// The related fetch starts on reaching the middle page: with 7 pages, that is
				// index 3. relateFlag is checked again after the 200 ms delay to avoid a second
				// request.
				if (position == mPager.getAdapter().getCount()/2) {
					Util.getHandler(mContext).postDelayed(new Runnable() {
						public void run() {
							if (!relateFlag) {
								loadRelateDataFromNet();
							}
						}
					}, 200);

				}
			 }
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

		});
		// Vertical drags on the caption resize the panel. Returning true consumes every event, so
		// the text view itself never scrolls.
		mBrief.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging up gives a positive delta: lastY 500 moving to 480 gives 20, which
					// makes the panel 20 px taller.
					int offsetY = (int) (lastY - event.getRawY());
					lastY = event.getRawY();
					updateLayout(offsetY);
					break;
				}
				return true;
			}
		});
	}
//变换文本描述layoutparams
	private void updateLayout(int offsetY) {
		// The panel may not pass two thirds of Variable.HEIGHT (1200 when HEIGHT is 1800). On
		// reaching the cap, the scroll view gets a fixed height of the cap minus 25 dp minus
		// bottomLayout and may scroll its own text.
		if (!scrollEnable && lp.height + offsetY > (Variable.HEIGHT * 2 / 3)) {
			lp.height = Variable.HEIGHT * 2 / 3;
			mContentLayout.setLayoutParams(lp);

			mScrollView.requestDisallowInterceptTouchEvent(false);//不禁止父View响应
			sclp.height = Variable.HEIGHT * 2 / 3 - Util.toDip(25) - bottomLayout;
			mScrollView.setLayoutParams(sclp);
			scrollEnable = true;
		} else {
			// The panel resizes only while the text is scrolled to the top and the new height
			// stays above the collapsed height and at or below briefTotalHeight. Shrinking after
			// the cap restores WRAP_CONTENT and clears scrollEnable.
			if (mScrollView.getScrollY() <= 0
					&& lp.height + offsetY <= briefTotalHeight
					&& lp.height + offsetY > Util.toDip(108) + bottomLayout) {
				lp.height = lp.height + offsetY;
				mContentLayout.setLayoutParams(lp);
				mScrollView.requestDisallowInterceptTouchEvent(true); //禁止父View响应
				if (scrollEnable) {
					scrollEnable = false;
					sclp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					mScrollView.setLayoutParams(sclp);
				}
			}
		}
	}
 
	private void resetLayout() {
		// Collapsed height is Util.toDip(108) plus bottomLayout; if those are 216 and 98, the
		// panel is 314. Every page change starts from this height.
		lp.height = Util.toDip(108) + bottomLayout ;
		mContentLayout.setLayoutParams(lp);
	}

	// 获取新闻详情数据
	private void loadData() {
		String url ;
		if (detail_api_data!=null) {
			url = ConfigureUtils.getUrl(detail_api_data, "detail_url");
			url += "&id=" + id_2;
		}else {
			url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"publish/detail_url");
			url += "&id=" + id_2;
		}
		// The request URL is also the cache key passed to Util.save below.
		content_url = url;
		// When a host override is present, everything before the first "?" is replaced: "a/b?x=1"
		// with host "H" becomes "H?x=1". A URL without "?" is left unchanged.
		if (!TextUtils.isEmpty(item_php_host)){
			Pattern pattern = Pattern.compile("\\?");
			Matcher matcher = pattern.matcher(content_url);
			if (matcher.find()){
				String content_url_not_host = content_url.substring(matcher.start());
				content_url = item_php_host+content_url_not_host;
				LogUtil.e("替换后的URL = " + content_url);
			}
		}
		
		mDataRequestUtil.request(content_url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				if (!ValidateHelper.isValidData(mActivity, json)) {
					return;
				}
				try {
					photosBean = DetailJsonUtil.getPhotosBean(json);
					if (photosBean!=null) {
						// The bottom bar and spacer are shown unless isComment is exactly "0", so
						// a null value counts as enabled.
						if (!TextUtils.equals("0",photosBean.getIsComment())) {
							bottomLayout = Util.toDip(49);
							Util.setVisibility(detailBottomLayout6,View.VISIBLE);
							Util.setVisibility(findViewById(R.id.empty_space),View.VISIBLE);
						 }

						setDataToView();
						getCommentCount();
					}
					// The raw JSON is cached in fdb even when parsing gave no bean.
					Util.save(fdb, DBDetailBean.class, json, content_url);
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String message) {
				// Shows the retry layout, whose click calls loadData again.
				ValidateHelper.showFailureError(mActivity, message);
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	// 设置数据
	private void setDataToView() {
		if (photosBean.getImgs()!=null) {
			// The page count starts as the image count; loadRelateDataFromNet may add one more
			// later.
			size = photosBean.getImgs().size();
		}
		// Each successful load attaches a new adapter and shows image 0 before the click statistic
		// and view event are recorded.
		mPager.setAdapter(new PhotoPagerAdapter());
		setData(0);
		mPager.setCurrentItem(0);
		UploadCloudStatitic(String.valueOf(CloudEvent.click));
		mNewsDetailUtil.recordEvent(photosBean.getContent_id(), true);
	}
	
	public void UploadCloudStatitic(String statistics_type_id) {
		// Before the detail loads there is no bean, so no statistic is sent.
		if (photosBean != null) {
			CloudStatisticsUtil.sendContent(mContext,mNewsDetailUtil.getCloudPhotoBean(photosBean), statistics_type_id);
		}
	}

 //获取评论数量
	private void getCommentCount() {
		// Runs after each load and on every onResume; before the first load, photosBean is null
		// and nothing is requested.
		if (photosBean != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cmid", id_2);
			params.put("app_uniqueid", photosBean.getBundle_id());
			params.put("content_id", photosBean.getContent_fromid());
			params.put("column_id", photosBean.getColumn_id());
			params.put("mod_uniqueid", photosBean.getModule_id());
			new CommentCountProcessor().getCommentCount(mContext,
					platformType, params, new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Only a message with what 2000 and a positive count updates the bar, so a
					// zero count leaves the previous number shown.
					if (msg.what == 2000
							&& msg.arg1 > 0) {
						detailBottomLayout6.setCommentNum(msg.arg1+"");
						if (commentCount == null) {
							return;
						}
						commentCount.setVisibility(View.VISIBLE);
						commentCount.setText(String.valueOf(msg.arg1)
								+ " " + Util.getString(R.string.news_detail_comment));
					}
				}
			});
		}
	}
 //初始化数据
	@SuppressWarnings("deprecation")
	private void setData(int position) {
		// Each page starts with the caption collapsed, and its index is stored for left2Right.
		resetLayout();
		postion = position;
		ImageData data = photosBean.getImgs().get(position);
		picUrl = data.url;
		mTitle.setText(ConvertUtils.outFirstNotEmpty(photosBean.getTitle()));
		brief = ConvertUtils.outFirstNotEmpty(data.content);
		mBrief.setText(getSourceAndAuthor(brief));
		this.content_url = photosBean.getContent_url();
		mIndex.setText(String.valueOf(position + 1));
		// Position 2 of 5 images shows "3" and "/5".
		mIndexTotal.setText("/" + photosBean.getImgs().size());
        
		// The drag limit is (lines + 1) × line height + 20 dp + bottomLayout, or 5 dp when
		// bottomLayout is 0. With 3 lines of 40, toDip(20) of 40 and bottomLayout of 98, that is
		// 160 + 40 + 98 = 298.
		briefTotalHeight = 
				(mBrief.getLineCount() + 1) * mBrief.getLineHeight()
				+ Util.toDip(20) + (bottomLayout==0?Util.toDip(5):bottomLayout);
        NewsRequestUtil.onClickAction(photosBean);
	}

	// When the image has no caption, the gallery brief is used instead. "Source" and "author" go
	// on a second line, and the newline is added only when at least one of them exists.
	private String getSourceAndAuthor(String brief2) {
		String content = brief2;
		if (TextUtils.isEmpty(content)) {
			content = photosBean.getBrief();
		}
		String string = "";
		if (!TextUtils.isEmpty(photosBean.getSource())) {
			string += Util.getString(R.string.news_detail_source) + photosBean.getSource() + "   ";
		}
		if (!TextUtils.isEmpty(photosBean.getAuthor())) {
			string += Util.getString(R.string.news_detail_author) + photosBean.getAuthor();
		}
		return content + (TextUtils.isEmpty(string) ? string : "\n" + string);
	}

	@Override
	protected void left2Right() {
		// The base behaviour runs only on the first image; on any later image the gesture is left
		// to the pager.
		if (postion == 0) {
			super.left2Right();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the favourite state on every return, from the network in cloud mode or from
		// fdb by id and "tuji" otherwise, because it may have changed on another screen.
		if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
			checkFavor();
		} else {
			FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

				@Override
				public void isFavorite() {
					if (FavoriteUtil.isFavor(fdb, id_2, "tuji")) {
						isFavor = true;
						ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.mix_footer_faver_active);
					} else {
						isFavor = false;
						ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.footer3_favor_btn_selected_bg);
					}
				}
			});
		}
        getCommentCount();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
	}

	private void checkFavor() {
		FavorBean bean = new FavorBean();
		bean.setContent_id(id_2);
		bean.setMod_uniqueid("tuji");
		FavoriteUtil.queryNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {
			@Override
			public void success(String string) {
				// The reply string becomes a boolean; on error the current state and icon stay as
				// they are.
				if (ConvertUtils.toBoolean(string)) {
					isFavor = true;
					ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.mix_footer_faver_active);
				} else {
					isFavor = false;
					ThemeUtil.setImageResource(mContext, detailBottomLayout6.getFaver(), R.drawable.footer3_favor_btn_selected_bg);
				}
			}

			@Override
			public void error() {
			}
		});
	}

	// isShow true comes from tapping a photo: it clears flag and reveals the save button. false
	// comes from the related page: it hides the save button and leaves flag alone. The bottom bar
	// is touched only when comments are enabled.
	private void hideBottom(boolean isShow) {
		if (mContentLayout.getVisibility() == View.VISIBLE) {
			mContentLayout.setVisibility(View.GONE);
			mContentLayout.startAnimation(anim_bottom_out);
		}
		if (menuOf6 != null && menuOf6.getVisibility() == View.VISIBLE) {
			menuOf6.setVisibility(View.GONE);
		}
		if (!TextUtils.equals("0",photosBean.getIsComment())
				&&detailBottomLayout6.getVisibility()==View.VISIBLE) {
			detailBottomLayout6.setVisibility(View.GONE);
			detailBottomLayout6.startAnimation(anim_bottom_out);
		}
		if (isShow) {
			flag = false;
			if (save_layout.getVisibility() == View.GONE) {
				Util.setVisibility(save_layout, View.VISIBLE);
				save_layout.startAnimation(anim_bottom_in);
			}
		}else {
			if (save_layout.getVisibility() == View.VISIBLE) {
				Util.setVisibility(save_layout, View.GONE);
				save_layout.startAnimation(anim_bottom_out);
			}
		}
	}
	// Reverses the photo-tap hide: sets flag again, restores the caption, menu and bottom bar, and
	// hides the save button.
	private void showBottom() {
		flag = true;
		if (mContentLayout.getVisibility() == View.GONE) {
			mContentLayout.setVisibility(View.VISIBLE);
			mContentLayout.startAnimation(anim_bottom_in);
		}
		if (menuOf6 != null && menuOf6.getVisibility() == View.GONE) {
			menuOf6.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.equals("0",photosBean.getIsComment())
				&&detailBottomLayout6.getVisibility()==View.GONE) {
			Util.setVisibility(detailBottomLayout6, View.VISIBLE);
			detailBottomLayout6.startAnimation(anim_bottom_in);
		}
		if (save_layout.getVisibility() == View.VISIBLE) {
			save_layout.setVisibility(View.GONE);
			save_layout.startAnimation(anim_bottom_out);
		}
	}
//初始化不同模块的GirdView
	private void initModuleGridViews(NestViewPager container, LinearLayout indicator, RelativeLayout parent) {
		// Splits the related items into groups of 4, one two-column grid page per group, with dots
		// below the nested pager.
		if (relateListData != null && relateListData.size() > 0) {
			mModuleViews.clear();
			List<List> list = Util.splitList(relateListData, 4);
			final int total = list != null ? list.size() : 0;
			int height = 0;
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				final ArrayList<PhotosBean> item_list = (ArrayList<PhotosBean>) list.get(i);
				final View layout = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_style3, null);
				NoScrollGridView gridView = (NoScrollGridView) layout.findViewById(R.id.photo_pager_relate_list);
				// Cell width is half of the screen width minus 30 × density.
				final int width = (int) ((Variable.WIDTH - Variable.DESITY * 30) / 2.0f);
				// The height is computed from the first group only. With several pages it is two
				// rows of cells plus 56 dp; with a single group of 3 items it is ceil(3/2) = 2
				// rows.
				if (height == 0) {
					if (size > 1) {
						height = width * 2 + Util.dip2px(56);
					}else {
						height = (item_list.size() % 2 == 0 ? item_list.size() / 2 : item_list.size() / 2 + 1) * width + Util.dip2px(56);
					}
				}
				if (item_list != null && item_list.size() > 0) {
					List<Map<String, Object>> item_data = new ArrayList<Map<String, Object>>();
					for (PhotosBean bean : item_list) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("name", bean.getTitle());
						if (bean.getRelateImg()!=null) {
							item.put("img", bean.getRelateImg().url);
						}
						item_data.add(item);
					}
					gridView.setAdapter(new SimpleAdapter(mContext, item_data,
							R.layout.photo_pager_relate_list_item_style3, new String[] { "name", "img" },
							new int[] { R.id.photo_pager_relate_list_pic_text, R.id.photo_pager_relate_list_pic }) 
					{
						@Override
						public void setViewImage(ImageView v, String imgurl) {
							// Images use a 29:22 width-to-height ratio within the cell width.
							v.setLayoutParams(new LinearLayout.LayoutParams(width, width * 22 / 29));
							ImageLoaderUtil.loadingImg(mContext, imgurl, v, ImageLoaderUtil.loading_400, width, width * 22 / 29);
						}

						@Override
						public void setViewText(TextView v, String text) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
							v.setText(text);
							v.setLayoutParams(params);
						}
					});
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A tap opens the item through Go2Util, built from its module id
							// together with its id and title; its outlink is passed as well.
							Map<String, String> clickMapData = new HashMap<>();
							clickMapData.put("id", item_list.get(position).getId());
							clickMapData.put("title", item_list.get(position).getTitle());
							Go2Util.goTo(mContext, Go2Util.join(item_list.get(position).getModule_id(),"",clickMapData), item_list.get(position).getOutlink(), "", null);
						}
					});
				}
				mModuleViews.add(layout);
			}

			RelativeLayout.LayoutParams relateLayoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
			// The nested pager's parent is given the computed grid height plus 5 dp.
			relateLayoutParams.height = height + Util.dip2px(5);
			parent.setLayoutParams(relateLayoutParams);

			MyPagerAdapter pagerAdapter = new MyPagerAdapter(mModuleViews);
			container.setAdapter(pagerAdapter);
			container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
			initModulePoint(indicator, total);
		}
	}
//初始化不同模块GirdView的Point
	private void initModulePoint(LinearLayout indicator, int group) {
		// The first dot gets the selected drawable (index 1) and all the others the normal one,
		// because mPointViews is empty only on the first pass.
		indicator.removeAllViews();
		mPointViews.clear();
		if (group == 0) {
			return;
		}
		for (int i = 0; i < group; i++) {
            ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Util.toDip(6), Util.toDip(6));
			params.leftMargin=Util.toDip(3);
			params.rightMargin=Util.toDip(3);
			Drawable drawable = mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0];
			imageView.setBackgroundDrawable(drawable);
			mPointViews.add(imageView);
			indicator.addView(imageView, params);
		}
	}
	private void scrollModulePoint(int position) {
		// Marks only the dot at position as selected and resets all the others.
		for(int i = 0; i < mPointViews.size();i++){
			if(position != i){
				mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
			}else{
				mPointViews.get(position).setBackgroundDrawable(page_indicatorId[1]);
			}
		}
	}

	// Index 0 is the normal circle and index 1 is the selected dot.
	private Drawable[] page_indicatorId = {
			SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
			SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))
	};

	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		// Only events for this activity's sign and this gallery's id toggle the favourite.
		if (TextUtils.equals(event.action, "share_action_collect")
				&&TextUtils.equals(event.sign,sign)
				&&TextUtils.equals(id_2,(CharSequence)event.object)) {
			faver();
		}
	}
	//填充Header
	private void setHeaderLayout() {
	}
	// Serves one page per image, plus a related-content page as the last position once size
	// exceeds the image count.
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(final View container, final int position) {
			View layout;
			// The last page becomes the related grid only when the count exceeds the image count,
			// which happens only after loadRelateDataFromNet has incremented size.
			if (position == getCount() - 1 && photosBean.getImgs() != null && getCount() > photosBean.getImgs().size()) {
				layout =  LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_style3, null);
				NestViewPager container1 = (NestViewPager) layout.findViewById(R.id.photodetail_pagerview);
				RelativeLayout parent = (RelativeLayout) layout.findViewById(R.id.photodetail_item_layout);
				LinearLayout indicator = (LinearLayout) layout.findViewById(R.id.photodetail_indicator_layout);
				initModuleGridViews(container1, indicator, parent);
				((ViewPager) container).addView(layout, 0);
				return layout;
			}else {
				layout = mLayoutInflater.inflate(R.layout.photo_pager, null);
			}
			PhotoView pager_img = (PhotoView) layout.findViewById(R.id.photo_pager_img);
			ImageData imageData = photosBean.getImgs().get(position);
			// The image is loaded at screen width without animation, with a transparent
			// placeholder.
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, imageData.url, pager_img, R.drawable.transparence, Variable.WIDTH, 0);
			// The PhotoView's show and hide callbacks toggle the action bar along with the bottom
			// panels.
			pager_img.setOnImageViewShowListener(new OnImageViewShowListener() {

				@Override
				public void show() {
					enabledActionBar(true);
					actionBar.startAnimation(anim_top_in);
					showBottom();
				}
			});
			pager_img.setOnImageViewHideListener(new OnImageViewHideListener() {

				@Override
				public void hide() {
					enabledActionBar(false);
					actionBar.startAnimation(anim_top_out);
					hideBottom(true);
				}
			});
			((ViewPager) container).addView(layout, 0);
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page, so the related page is
			// added.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved.
			return null;
		}
	}
}
