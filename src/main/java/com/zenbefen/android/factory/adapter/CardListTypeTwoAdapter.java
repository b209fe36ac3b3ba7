/*
 * Turns a list of CardItemBean rows into card views for a list screen. Each row's view class comes
 * from the bean and from card styles read out of module_data. getItemViewType and getViewByCssid
 * must stay in step: the type number decides which recycled view getView receives, and
 * getViewByCssid decides what class that view is. Two card ids get special rows: "subscribedata"
 * is served by one shared CompSubscirbeBase and "helpdata" by the injected CardHelpView. Slider
 * views created while binding are tracked per position, so appendData can tear them all down
 * before new data arrives.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardBottomTwoItemView;
import com.zenbefen.android.factory.views.card.CardHeaderStlyeTwoView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleFiveView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleFourView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleThreeView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardHelpView;
import com.zenbefen.android.factory.views.card.CardItemView17;
import com.zenbefen.android.factory.views.card.CardItemView2;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardListTypeTwoAdapter extends DataListAdapter {
	private Context mContext;
	private String statiticsPreAction_column;
	protected CompSubscirbeBase compSubscirbeBase;
	/**
	 * Module configuration; the constructor reads card styles from it, and each newly built card
	 * view receives it through setModuleDate.
	 */
	private Map<String, String> module_data;
	/**
	 * Chooses the header view class in getViewByCssid: 0 to 4 map to the five header styles, and
	 * any other value falls back to the style used for 0.
	 */
	private int cardTitleStyle;
	/**
	 * Chooses the bottom view class for rows with showChange or showMore: 0 gives
	 * CardBottomItemView, every other value gives CardBottomTwoItemView.
	 */
	private int cardChangeStyle;
	private String subscribeLine;
	/**
	 * Slider view of each bound row, keyed by list position; a value may be null when the row's
	 * view has no slider.
	 */
	private SparseArray<SliderImageViewBase> slideImageViews = new SparseArray<SliderImageViewBase>();
	/**
	 * This class only clears this map in appendData; entries are added through getAdReportedMap.
	 */
	private HashMap<String, CustomAdBean> adReportedMap=new HashMap<>();
	private SliderImageLoadListener imageLoadListener;
	private OnClickEffectiveListener listener;
	protected CardHelpView cardHelpView;//帮助页

	public CardListTypeTwoAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.module_data = module_data;
		// Missing attributes default to "0", which selects the first header style and the first
		// bottom style.
		cardTitleStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleStyle", "0"));
		cardChangeStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardChangeStyle", "0"));
		subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
	}

	public void setParams(String statiticsPreAction_column) {
		this.statiticsPreAction_column = statiticsPreAction_column;

	}

	public SparseArray<SliderImageViewBase> getSlideImageViews() {
		return slideImageViews;
	}

	@Override
	public int getViewTypeCount() {
		//多出一个自定义付费订阅，一个帮助页面
		return 101;
	}

	@Override
	public void appendData(ArrayList list) {
		// A null list leaves the current rows, sliders and ad map untouched.
		if (list == null)
		{
			return;
		}
		// Tracked sliders are destroyed before the map is emptied, because the new data no longer
		// matches the stored positions.
		for (int i = 0,len = slideImageViews.size(); i < len; i++) {
			SliderImageViewBase view = slideImageViews.valueAt(i);
			if(view != null){
				view.destoryView();
			}
		}
		slideImageViews.clear();
		adReportedMap.clear();
		super.appendData(list);
	}

	@Override
	public int getItemViewType(int i) {
		// The type comes from cssid when it is set; otherwise it comes from the bean's flags,
		// mirroring the branches of getViewByCssid: title rows get 0, change or more rows get -1,
		// and other rows get 2. For example, a row with an empty cssid and is_title true is type 0
		// and gets a header view.
		CardItemBean bean = (CardItemBean) items.get(i);
		String typePos = bean.getCssid();
		if (TextUtils.isEmpty(typePos)) {
			if (TextUtils.equals("tuji", typePos)) {
				typePos = "4";
			} else if (ConvertUtils.toBoolean(bean.getIs_title())) {
				typePos = "0";
			} else if (ConvertUtils.toBoolean(bean.getShowChange()) || ConvertUtils.toBoolean(bean.getShowMore())) {
				typePos = "-1";
			} else {
				typePos = "2";
			}
		}
		//自定义付费订阅
		if (TextUtils.equals("subscribedata",bean.getCardId())){
			// The special card ids override any cssid, giving the subscribe row 100 and the help
			// row 99, so their views are kept apart from ordinary card types.
			typePos="100";
		}
		//帮助页面
		if (TextUtils.equals("helpdata",bean.getCardId())){
			typePos="99";
		}
		// The string is converted with 2 passed as the second argument, the same type plain rows
		// get.
		return ConvertUtils.toInt(typePos,2);
	}

	public HashMap<String, CustomAdBean> getAdReportedMap() {
		return adReportedMap;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final CardItemBean bean = (CardItemBean) items.get(i);
		try {
			//付费专栏
			if (compSubscirbeBase!=null&& TextUtils.equals("subscribedata",bean.getCardId())) {
				// With no data, the subscribe row becomes a fresh empty View instead of the shared
				// component.
				if (!compSubscirbeBase.hasData()) {
					return new View(mContext);
				}

				// One CompSubscirbeBase instance serves the subscribe row, so a recycled view is
				// only reused when it is that same instance.
				if (view != null && view == compSubscirbeBase) {
					return view;
				}
				return compSubscirbeBase;
			}
		}catch (Exception e){

		}
		try {
			//帮助页
			if (cardHelpView != null&& TextUtils.equals("helpdata",bean.getCardId())) {
				// A recycled view for the help row is returned as is.
				if (view != null) {
					return view;
				}
				return cardHelpView;
			}
		}catch (Exception e){

		}

		// Recycled views that reach this point are cast to card views; the subscribe and help rows
		// carry their own view types for this reason.
		BaseCardItemView baseItemView = (BaseCardItemView) view;
		CardItemViewHolder holder;
		if (baseItemView == null) {
			holder = new CardItemViewHolder();
			// A new view is built only when nothing is recycled, and its holder is stored as the
			// tag so later binds can fetch it.
			baseItemView = getViewByCssid(bean);
			baseItemView.setParams(statiticsPreAction_column);
			baseItemView.initView(i, this, holder, baseItemView, Util.getFinalDb());
			baseItemView.setModuleDate(module_data);
			baseItemView.setTag(holder);
		} else {
			holder = (CardItemViewHolder) baseItemView.getTag();
		}

		try{
			// A recycled CardItemView17 still holds the slider of the row it showed before, so
			// that slider is destroyed before the new data is set.
			if(baseItemView instanceof CardItemView17){
				if(baseItemView.getSlideImageView() != null){
					baseItemView.getSlideImageView().destoryView();
				}
			}
			baseItemView.setData(holder, bean);
			// This overwrites any slider recorded earlier for the same position. If setData
			// throws, the error is printed and the listeners below are still attached.
			slideImageViews.put(i, baseItemView.getSlideImageView());
		}catch (Exception e){
			e.printStackTrace();
		}
		// Listeners are applied on every bind, so views built before setSliderImageLoadListener or
		// setVideoPlayListener was called still get the current ones.
		baseItemView.setSliderImageLoadListener(imageLoadListener);
		baseItemView.setVideoListener(holder,listener,i);

		return baseItemView;
	}

	/**
	 * Header and bottom rows take their class from the configured styles. Other rows load the
	 * class named CardItemView plus the cssid through its getInstance(Context); for example, cssid
	 * "17" gives CardItemView17. They fall back to CardItemView2 when the cssid is empty or the
	 * lookup yields null.
	 */
	public BaseCardItemView getViewByCssid(CardItemBean bean) {
		BaseCardItemView baseItemView = null;

		if (ConvertUtils.toBoolean(bean.getIs_title())) {
			switch (cardTitleStyle) {
				case 0:
					baseItemView = CardHeaderView.getInstance(mContext);
					break;
				case 1:
					baseItemView = CardHeaderStlyeTwoView.getInstance(mContext);
					break;
				case 2:
					baseItemView = CardHeaderStyleThreeView.getInstance(mContext);
					break;
				case 3:
					baseItemView = CardHeaderStyleFourView.getInstance(mContext);
					break;
				case 4:
					baseItemView = CardHeaderStyleFiveView.getInstance(mContext);
					break;
				default:
					baseItemView = CardHeaderView.getInstance(mContext);
					break;
			}
		} else if (ConvertUtils.toBoolean(bean.getShowChange()) || ConvertUtils.toBoolean(bean.getShowMore())) {
			switch (cardChangeStyle) {
				case 0:
					baseItemView = CardBottomItemView.getInstance(mContext);
					break;
				case 1:
					baseItemView = CardBottomTwoItemView.getInstance(mContext);
					break;
				default:
					baseItemView = CardBottomTwoItemView.getInstance(mContext);
					break;
			}
		} else {
			String cssid = bean.getCssid();
			if(!TextUtils.isEmpty(cssid)){
				baseItemView =  (BaseCardItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.card.CardItemView" + cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance",new Class[]{Context.class},new Object[]{mContext});
			}
			if (baseItemView == null) {
				baseItemView = CardItemView2.getInstance(mContext);
			}
		}

		return baseItemView;
	}

	public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
		this.compSubscirbeBase = compSubscirbeBase;
		if (compSubscirbeBase!=null) {
			// Gives the shared component a reference back to this adapter.
			compSubscirbeBase.setAdapter(this);
		}
	}

	public void setCardHelpView(CardHelpView cardHelpView) {
		this.cardHelpView = cardHelpView;
	}

	public void setSliderImageLoadListener(SliderImageLoadListener imageLoadListener) {
		this.imageLoadListener = imageLoadListener;
	}

	public void setVideoPlayListener(OnClickEffectiveListener listener) {
		this.listener = listener;
	}
}
