/*
 * Binds the style-35 card: one large picture beside two small ones. setData derives a small-slot
 * size from the screen width and makes the large slot twice as wide and two small heights plus one
 * gap tall. It fills text and logo through CardItemUIUtil and loads the first three entries of
 * itemBean's child list, each guarded on its own. As in style 34, a count badge shows only when
 * the list has more than three entries. A click calls goDetail.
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

//卡片样式35   ----1张大图+2张小图-----
public class CardItemView35 extends BaseCardItemView {
	
	private int cssid = 35;
	private int index_pic_width, index_pic_height;

	public static CardItemView35 getInstance(Context context) {
		return new CardItemView35(context);
	}

	public CardItemView35(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_35, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
	}
	
	

	@Override
	public void setData(final CardItemViewHolder mHolder, final CardItemBean bean) {
		super.setData(mHolder, bean);
		// The small slot is a third of the width left after a Util.toDip(3) gap, and its height is
		// that width divided by 1.78. For example, with WIDTH 1080 and a gap of 9, the result is
		// 357 x 200.
		index_pic_width = (Variable.WIDTH-Util.toDip(3))/3;
		index_pic_height = (int)(index_pic_width/1.78);
		
		// This list may be null or short; the guarded loads and the null check on the badge cope
		// with that.
		List<CardPicBean> pic_list = itemBean.getChilds_data();
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, mHolder, true, card_content_side_distance, isLast);
		CardItemUIUtil.setReadedText(mContext, mHolder.card_title_tv, itemBean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, mHolder, bean);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, mHolder, true, bean.getTitle(), bean.getBrief(),false,false);
		CardItemUIUtil.setSubscribleLogo(mContext, mHolder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		
		//重新设置图片池图片大小
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mHolder.pic_1.getLayoutParams();
		// The large slot spans two small heights plus one gap, so it lines up with the two small
		// slots next to it. With the numbers above, it is 714 x 409.
		p.height = 2*index_pic_height+Util.toDip(3);
		p.width = 2*index_pic_width;
		mHolder.pic_1.setLayoutParams(p);
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) mHolder.pic_2.getLayoutParams();
		p2.height = index_pic_height;
		p2.width = index_pic_width;
		mHolder.pic_2.setLayoutParams(p2);
		// Sizes pic_3's parent rather than pic_3. The cast needs that parent to be a ViewGroup
		// inside a LinearLayout.
		LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) ((ViewGroup)mHolder.pic_3.getParent()).getLayoutParams();
		p3.height = index_pic_height;
		p3.width = index_pic_width;
		((ViewGroup)mHolder.pic_3.getParent()).setLayoutParams(p3);
		
		// Each block uses its own try. A null list or a missing index skips only that slot, and
		// any load exception is dropped.
		try {
			if (pic_list.get(0) != null) {
				// The large size is passed again here so the load matches the params set above.
				CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, mHolder.pic_1, pic_list.get(0).getUrl(), 
						2*index_pic_width, 2*index_pic_height+Util.toDip(3), ImageLoaderUtil.loading_50,null);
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
		// The count badge shows only when the list holds more than three entries, displaying the
		// full size with a "图" suffix. Otherwise it is hidden.
		if(pic_list!=null&&pic_list.size()>3){
			Util.setCompoundDrawables(mHolder.card_pic_nums, Util.toDip(12), Util.toDip(12), 0);
			mHolder.card_pic_nums.setVisibility(View.VISIBLE);
			mHolder.card_pic_nums.setText(pic_list.size()+"图");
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

	}
}
