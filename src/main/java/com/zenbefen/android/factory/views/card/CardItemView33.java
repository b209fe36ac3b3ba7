/*
 * Binds the style-33 card, which shows two pictures of equal size side by side. setData splits the
 * screen width between both slots, fills text and logo through CardItemUIUtil, and resizes the
 * pic_1 and pic_2 params. It loads the first two entries of itemBean's child list into those
 * slots, then hooks the card click to goDetail and requests a new layout.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

//卡片样式33   ----2张小图-----
public class CardItemView33 extends BaseCardItemView {
	
	private int cssid = 33;
	private int index_pic_width, index_pic_height;

	public static CardItemView33 getInstance(Context context) {
		return new CardItemView33(context);
	}

	public CardItemView33(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_33, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
	}
	
	

	@Override
	public void setData(final CardItemViewHolder mHolder, final CardItemBean bean) {
		super.setData(mHolder, bean);
		// Removes a Util.toDip(3) gap, halves the rest, and sets height to width divided by 1.78.
		// For example, with WIDTH 1080 and a gap of 9, the result is 535 x 300.
		index_pic_width = (Variable.WIDTH-Util.toDip(3))/2;
		index_pic_height = (int)(index_pic_width/1.78);
		
		// This list may be null or hold fewer than two entries; the guarded loads below handle
		// both.
		List<CardPicBean> pic_list = itemBean.getChilds_data();
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, mHolder, true, card_content_side_distance, isLast);
		CardItemUIUtil.setReadedText(mContext, mHolder.card_title_tv, itemBean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, mHolder, bean);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, mHolder, true, bean.getTitle(), bean.getBrief(),false,false);
		CardItemUIUtil.setSubscribleLogo(mContext, mHolder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		
		//重新设置图片池图片大小
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mHolder.pic_1.getLayoutParams();
		p.height = index_pic_height;
		p.width = index_pic_width;
		mHolder.pic_1.setLayoutParams(p);
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) mHolder.pic_2.getLayoutParams();
		p2.height = index_pic_height;
		p2.width = index_pic_width;
		mHolder.pic_2.setLayoutParams(p2);
		
		// Each slot has its own try block. A null list or a missing index skips only that slot, a
		// null entry is skipped by the if, and any exception from setIndexImage is dropped.
		try {
			if (pic_list.get(0) != null) {
				// Passes false as the leading flag, a null layout and a null last argument, unlike
				// the single-picture cards.
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, mHolder.pic_1, pic_list.get(0).getUrl(),
						index_pic_width, index_pic_height, ImageLoaderUtil.loading_50,null);
			}
		} catch (Exception e) {
		}
		try {
			if (pic_list.get(1) != null) {
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, mHolder.pic_2, pic_list.get(1).getUrl(),
						index_pic_width, index_pic_height, ImageLoaderUtil.loading_50,null);
			}
		} catch (Exception e) {
		}
		mHolder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});
		mHolder.card_item_layout.requestLayout();

	}
}
