/*
 * Binds the style-34 card, which shows three equal pictures in a row. setData computes one shared
 * slot size and applies it to pic_1, pic_2 and the container of pic_3. It fills text and logo
 * through CardItemUIUtil and loads up to three entries from itemBean's child list, each failure
 * kept to its own slot. A badge shows the total count when the list has more entries than slots. A
 * click calls goDetail, and the card then requests a new layout.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

//卡片样式34   ----3张小图-----
public class CardItemView34 extends BaseCardItemView {
	
	private int cssid = 34;
	private int index_pic_width, index_pic_height;

	public static CardItemView34 getInstance(Context context) {
		return new CardItemView34(context);
	}

	public CardItemView34(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_34, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
	}
	
	

	@Override
	public void setData(final CardItemViewHolder mHolder, final CardItemBean bean) {
		super.setData(mHolder, bean);
		// Removes a Util.toDip(6) gap, divides by three, and sets height to width divided by 1.78.
		// For example, with WIDTH 1080 and a gap of 18, the result is 354 x 198.
		index_pic_width = (Variable.WIDTH-Util.toDip(6))/3;
		index_pic_height = (int)(index_pic_width/1.78);
		
		// This list may be null or short; each load below and the badge check cope with that.
		List<CardPicBean> pic_list = itemBean.getChilds_data();
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, mHolder, true, card_content_side_distance, isLast);
		CardItemUIUtil.setReadedText(mContext, mHolder.card_title_tv, itemBean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, mHolder, bean);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, mHolder, true, bean.getTitle(), bean.getBrief(),false,false);
		
		//重新设置图片池图片大小
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mHolder.pic_1.getLayoutParams();
		p.width = index_pic_width;
		p.height = index_pic_height;
		mHolder.pic_1.setLayoutParams(p);
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) mHolder.pic_2.getLayoutParams();
		p2.width = index_pic_width;
		p2.height = index_pic_height;
		mHolder.pic_2.setLayoutParams(p2);
		// The third size is applied to pic_3's parent instead of pic_3. So the parent must be a
		// ViewGroup, and the picture takes its size from that container.
		LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) ((ViewGroup)mHolder.pic_3.getParent()).getLayoutParams();
		p3.width = index_pic_width;
		p3.height = index_pic_height;
		((ViewGroup)mHolder.pic_3.getParent()).setLayoutParams(p3);

		CardItemUIUtil.setSubscribleLogo(mContext, mHolder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
				
		
		// In each block, a null list or a missing index skips only that slot, a null entry is
		// skipped by the if, and any exception from the load is dropped without affecting the
		// other slots.
		try {
			if (pic_list.get(0) != null) {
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
		try {
			if (pic_list.get(2) != null) {
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, mHolder.pic_3, pic_list.get(2).getUrl(),
						index_pic_width, index_pic_height, ImageLoaderUtil.loading_50,null);
			}
		} catch (Exception e) {
		}
		// The badge shows only when there are more entries than the three slots, and it shows the
		// full size. For example, six entries give "6图". Both branches set visibility, so the
		// badge always matches the current list.
		if(pic_list!=null&&pic_list.size()>3){
			Util.setCompoundDrawables(mHolder.card_pic_nums, Util.toDip(12), Util.toDip(12), 0);
			mHolder.card_pic_nums.setVisibility(View.VISIBLE);
			mHolder.card_pic_nums.setText(pic_list.size()+"图");
			// The background is a ShapeUtil drawable with radius Util.toDip(3) and colour
			// #88000000, which is black with partial alpha.
			mHolder.card_pic_nums.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
		}else{
			mHolder.card_pic_nums.setVisibility(View.GONE);
		}
		mHolder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});
		// Runs after all slot params changed so the card container is laid out again.
		mHolder.card_item_layout.requestLayout();

	}
}
