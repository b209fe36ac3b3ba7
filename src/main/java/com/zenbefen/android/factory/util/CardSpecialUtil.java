/*
 * Fills home-screen card views with weather, stock quotes and paged grids of module shortcuts.
 * Weather is fetched through WeatherProcessor, using the cloud source or the plain source
 * depending on a configuration flag. The result is cached in static fields, so later calls redraw
 * from the cache without a new request. The paged-grid builder creates one grid page per slice of
 * items and sizes the pager from the first page. It also wires a row of indicator dots that the
 * pager's page listener keeps in step.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardSpecialUtil {
	/**
	 * Index 1 (dot) marks the selected page and index 0 (circle) marks every other page; both
	 * indicator methods rely on this order.
	 */
	private static Drawable[] page_indicatorId = new Drawable[] {
			SliderIndicatorDrawable.getCircleDrawable(Color
					.parseColor("#d9d9d9")),
			SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5")) };
	/**
	 * Re-read from configuration on each initWeather call; it chooses which cache and which fetch
	 * path are used.
	 */
	private static boolean isCloudServicesWeather;

	/**
	 * Cached result of the plain weather source; once set, initWeather draws from it and never
	 * fetches again.
	 */
	private static WeatherBean bean;
	
	/**
	 * Cached result of the cloud weather source, used the same way as bean but only when
	 * isCloudServicesWeather is true.
	 */
	private static WeatherCloudBean cloudbean;


	@SuppressLint("HandlerLeak")
	public static void initWeather(final Context mContext, final TextView city,
			final TextView temperature, final TextView brief,
			final ImageView weathericon, final BaseAdapter adapter) {
		// An absent setting falls back to an empty string before conversion to a boolean.
		isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(ConfigureUtils.config_map,
						"attrs/isCloudServicesWeather", ""));
		if(isCloudServicesWeather){
			// A cache hit draws at once and skips the request.
			if (cloudbean != null) {
				setCloudeWeatherView(mContext, city, temperature, brief,
						weathericon, adapter);
				return;
			}
			WeatherProcessor mProcessor = new WeatherProcessor();
			// Handled message codes 1 and 3 take identical paths; any other code leaves the views
			// unchanged.
			mProcessor.getCloudWeather(mContext, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						try {
							// A wrong payload type throws inside the try and is swallowed, leaving
							// the cache as it was.
							cloudbean = (WeatherCloudBean) msg.obj;
							// A null result keeps the cache empty, so the next initWeather call
							// requests again.
							if(cloudbean==null){
								return;
							}
							setCloudeWeatherView(mContext, city, temperature, brief,
									weathericon, adapter);
						} catch (Exception e) {
						}
						break;
					case 3:
						try {
							cloudbean = (WeatherCloudBean) msg.obj;
							if(cloudbean==null){
								return;
							}
							setCloudeWeatherView(mContext, city, temperature, brief,
									weathericon, adapter);
						} catch (Exception e) {
						}
						break;
					}
				}
			});
		}else{
			if (bean != null) {
				setWeatherView(mContext, city, temperature, brief,
						weathericon, adapter);
				return;
			}
			WeatherProcessor mProcessor = new WeatherProcessor();
			mProcessor.getWeather(mContext, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						try {
							List<WeatherBean> beanList = (List<WeatherBean>) msg.obj;
							// An empty or null list ends handling without touching the views.
							if (beanList == null || beanList.size() <= 0) {
								return;
							}
							// Only the first entry of the list is cached and shown.
							bean = beanList.get(0);
							if(bean==null){
								return;
							}
							setWeatherView(mContext, city, temperature, brief,
									weathericon, adapter);
						} catch (Exception e) {
						}
						break;
					case 3:
						try {
							List<WeatherBean> beanList = (List<WeatherBean>) msg.obj;
							if (beanList == null || beanList.size() <= 0) {
								return;
							}
							bean = beanList.get(0);
							if(bean==null){
								return;
							}
							setWeatherView(mContext, city, temperature, brief,
									weathericon, adapter);
						} catch (Exception e) {
						}
						break;
					}
				}
			});
		}
	}

	/**
	 * Reads the static bean, so it must be set before this runs; the icon is the first URL in the
	 * bean's image list.
	 */
	private static void setWeatherView(Context mContext, TextView city,
			TextView temperature, TextView brief, ImageView weathericon,
			BaseAdapter adapter) {
		city.setText(bean.getCity_name());
		temperature.setText(bean.getTemp_range());
		brief.setText(bean.getWeather_brief());
		ImageLoaderUtil.loadingImg(mContext, bean.getImage_url_list().get(0),
				weathericon, R.drawable.card_weather_weather_img,
				Util.toDip(50), Util.toDip(50));
		// Tells the owning adapter to redraw now that the views hold new text.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads the static cloudbean, which must be non-null when this is called.
	 */
	public static void setCloudeWeatherView(Context mContext, TextView city,
			TextView temperature, TextView brief, ImageView weathericon,
			BaseAdapter adapter) {
		city.setText(cloudbean.getCity_name());
		// The icon is loaded only when a current-weather icon exists; otherwise the image view is
		// left as it was.
		if(cloudbean.getNowICon()!=null){
			ImageLoaderUtil.loadingImg(mContext, cloudbean.getNowICon().getUrl(),
					weathericon, R.drawable.card_weather_weather_img,
					Util.toDip(50), Util.toDip(50));
		}
		
		// With a daily list, the temperature shows the first day's range, e.g. min 12 and max 20
		// give "12°C~20°C", and the brief text is set. Without a daily list, only the current
		// temperature is shown, or an empty string, and the brief text is left unchanged.
		if(cloudbean.getDailyBean()!=null&&cloudbean.getDailyBean().size()>0){
			WeatherCloudDayBean beanDay=cloudbean.getDailyBean().get(0);
			if(beanDay!=null){
				temperature.setText(beanDay.getTmpMin()+"°C"+"~"+beanDay.getTmpMax()+"°C");
				brief.setText(beanDay.getTxt_d());
			}
		}else{
			temperature.setText(Util.isEmpty(cloudbean.getNow_tmp()) ? "" : cloudbean.getNow_tmp());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The request URL comes from the "stock" key of the map parsed from the "api" entry.
	 */
	public static void getStackData(Context mContext, Map<String, String> map,final CardItemViewHolder holder) {
		Map<String, String> api_map = null;
		if (map != null) {
			api_map = ConfigureUtils.toMap(map.get("api"));
		}
		String url = ConfigureUtils.getMultiValue(api_map, "stock", "");
		DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
						List<StackBean> beans = CardJosnUtil.parseStack(response);
						// Exactly three quotes are required because the holder has three fixed
						// rows; any other count leaves all rows unchanged.
						if (beans == null || beans.size() != 3) {
							return;
						}
						setStockView(holder.card_stock1_name,
								holder.card_stock1_num,
								holder.card_stock1_range, beans.get(0));
						setStockView(holder.card_stock2_name,
								holder.card_stock2_num,
								holder.card_stock2_range, beans.get(1));
						setStockView(holder.card_stock3_name,
								holder.card_stock3_num,
								holder.card_stock3_range, beans.get(2));
					}
                },
                null);

	}

	/**
	 * Rising quotes get one color for price and range; falling or flat quotes get the other.
	 */
	private static void setStockView(TextView name, TextView num,
			TextView range, StackBean stackBean) {
		name.setText(stackBean.getName());
		num.setText(stackBean.getNowPrice());
		range.setText(stackBean.getRange());
		if (stackBean.getRise()) {
			num.setTextColor(Color.parseColor("#fe3232"));
			range.setTextColor(Color.parseColor("#fe3232"));
		} else {
			num.setTextColor(Color.parseColor("#06a95a"));
			range.setTextColor(Color.parseColor("#06a95a"));
		}
	}

	/**
	 * Each page holds up to count_h * count_w items as split by Util.splitList. With the default
	 * "2,4", a page holds 8 items.
	 */
	@SuppressWarnings("deprecation")
	public static void initModulePagerGridViews(final Context mContext,
			final Map<String, String> styleMap, final int common_small_image,
			final int common_small_image_width, final CardItemViewHolder holder,
			final ArrayList<Object> items, final float referenceRatio,
			final int showBorder) {
		List<View> view_list = new ArrayList<View>();
		final ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
		ArrayList<Object> mobile_modules = items;
		int real_height = 0;

		String ss = ConfigureUtils.getMultiValue(styleMap,
				"attrs/modulePagerStyle", "2,4");
		// A style value without a comma cannot give both dimensions, so the default is used.
		if (!ss.contains(",")) {
			ss = "2,4";
		}
		// A value that does not parse, or is zero or negative, falls back to 2 rows or 4 columns.
		int count_h = ConvertUtils.toInt(ss.split(",")[0], 2) > 0 ? ConvertUtils
				.toInt(ss.split(",")[0], 2) : 2;
		int count_w = ConvertUtils.toInt(ss.split(",")[1], 4) > 0 ? ConvertUtils
				.toInt(ss.split(",")[1], 4) : 4;
		List<List> item_list = Util.splitList(mobile_modules, count_h * count_w);

		int count = item_list != null ? item_list.size() : 0;
		// A single page is shrunk to the rows it really fills. For example, 6 items across 4
		// columns gives 6/4+1 = 2 rows, 8 items give 2 rows, and 3 items give 1 row.
		if (count == 1) {
			if (item_list.get(0).size() % count_w == 0) {
				count_h = item_list.get(0).size() / count_w;
			} else {
				count_h = item_list.get(0).size() / count_w + 1;
			}
		}

		for (int i = 0; i < item_list.size(); i++) {
			final ArrayList<Object> item_list2 = (ArrayList<Object>) item_list
					.get(i);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.home_modulegrid_pager, null);
			NoScrollGridView modulegrid_grid = (NoScrollGridView) view
					.findViewById(R.id.home_modulegrid_grid);
			modulegrid_grid.setNumColumns(count_w);
			// Only the first page's adapter gets true as its last argument.
			final CardGrid_8Adapter adapter = new CardGrid_8Adapter(mContext,
					styleMap, count_h, count_w, common_small_image,
					referenceRatio, showBorder, i == 0);
			adapter.appendData(item_list2);
			modulegrid_grid.setAdapter(adapter);
			// Pager height is the first page's item height times its row count; later pages do not
			// change it.
			if (real_height == 0) {
				real_height = adapter.getItemLayoutHeight() * count_h;
			}
			modulegrid_grid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The position is an index into this page's own slice, not into the
							// full item list.
							Object object = item_list2.get(arg2);
							if (object instanceof ChannelItem) {
								ChannelItem channelItem = (ChannelItem) object;
								// Channel items open the module registered under their id; if no
								// module is registered, the click does nothing.
								ModuleBean moduleBean = Variable.mCusAppMap
										.get(channelItem.getModule_id());
								if (moduleBean != null) {
									Go2Util.goTo(mContext, Go2Util.join(
											moduleBean.getModule_id(), "", null),
											moduleBean.getOutlink(), "", null);
								}
							}  else if (object instanceof CardPicBean) {
								CardPicBean cardPicBean = (CardPicBean) object;
								Go2Util.goTo(mContext, "",
										cardPicBean.getOutlink(), "", null);
							}
						}
					});
			view_list.add(view);
		}
		// The pager must already have RelativeLayout parameters, because the cast requires it.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.card_pagerview
				.getLayoutParams();
		lp.height = real_height;
		holder.card_pagerview.setLayoutParams(lp);
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(view_list);
		holder.card_pagerview.setAdapter(pagerAdapter);
		holder.card_pagerview
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// mPointViews is filled later by initModulePoint, but the listener holds
						// the same list, so it sees those dots.
						scrollModulePoint(holder, arg0, mPointViews);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		// 判断是否显示indicator
		initModulePoint(mContext, holder, count, mPointViews);
	}

	/**
	 * Rebuilds the dots from scratch, so calling it again does not stack old ones. A single page
	 * or no page hides the row.
	 */
	private static void initModulePoint(Context mContext,
			CardItemViewHolder holder, int count,
			ArrayList<ImageView> mPointViews) {
		holder.indicator_layout.removeAllViews();
		mPointViews.clear();
		Util.setVisibility(holder.indicator_layout, count > 1 ? View.VISIBLE
				: View.GONE);
		if (count <= 1) {
			return;
		}
		ImageView imageView;
		LinearLayout.LayoutParams params;
		for (int i = 0; i < count; i++) {
			imageView = new ImageView(mContext);
			params = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
			params.leftMargin = Util.toDip(3);
			params.rightMargin = Util.toDip(3);
			// The first dot gets the selected drawable because the list is still empty when it is
			// created, which matches page 0 showing first.
			imageView.setBackgroundDrawable(mPointViews.isEmpty() ? page_indicatorId[1]
					: page_indicatorId[0]);
			mPointViews.add(imageView);
			holder.indicator_layout.addView(imageView, params);
		}
	}

	/**
	 * Marks only the dot at position as selected; a position past the last dot leaves every dot
	 * unselected.
	 */
	private static void scrollModulePoint(CardItemViewHolder holder,
			int position, ArrayList<ImageView> pointViews) {
		for (int i = 0; i < pointViews.size(); i++) {
			if (position != i) {
				pointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
			} else {
				pointViews.get(position).setBackgroundDrawable(
						page_indicatorId[1]);
			}
		}
	}

}
