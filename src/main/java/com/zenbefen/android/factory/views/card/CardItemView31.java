/*
 * Binds the style-31 card, which has no index picture. After the four stacked layouts, setData
 * hands the base view, read state of the title, bottom comment row, title with brief, and
 * subscription logo to CardItemUIUtil. A click on card_item_layout calls goDetail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;

import net.tsz.afinal.db.FinalDb;

//卡片样式31
public class CardItemView31 extends BaseCardItemView {
	
private int cssid = 31;

	public static CardItemView31 getInstance(Context context) {
		return new CardItemView31(context);
	}

	public CardItemView31(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_31, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
	}
	
	/**
	 * Calls the base first, then clears all four paddings on subscribe_name's parent. The cast
	 * needs that parent to be a ViewGroup.
	 */
	@Override
	public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder mHolder, View mContentView, FinalDb db) {
		super.initView(position, adapter, mHolder, mContentView, db);
		((ViewGroup)mHolder.subscribe_name.getParent()).setPadding(0, 0, 0, 0);
	}


	@Override
	public void setData(final CardItemViewHolder mHolder, final CardItemBean bean) {
		super.setData(mHolder, bean);
		// Passes true for the inner-tip flag instead of the inherited isInnerTip. This card never
		// calls setViewPadding.
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, mHolder, true, card_content_side_distance, isLast);
		// Read state and subscription logo come from the inherited itemBean, while title and brief
		// come from the bean argument.
		CardItemUIUtil.setReadedText(mContext, mHolder.card_title_tv, itemBean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, mHolder, bean);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, mHolder, true, bean.getTitle(), bean.getBrief(),false,false);
		CardItemUIUtil.setSubscribleLogo(mContext, mHolder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		mHolder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});

	}
}
