/*
 * Binds the style-32 card: text, a small index picture and a subscription logo. setData sizes the
 * picture from the screen width rather than the card width. It routes layout, read state,
 * comments, title and image loading through CardItemUIUtil, then writes the size straight onto the
 * picture's layout params after the load call, so those values are the ones left on the params. A
 * click on card_item_layout calls goDetail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

//卡片样式32
public class CardItemView32 extends BaseCardItemView {
	
	private int cssid = 32;
	private int index_pic_width, index_pic_height;

	public static CardItemView32 getInstance(Context context) {
		return new CardItemView32(context);
	}

	public CardItemView32(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_32, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
		this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
	}
	
	

	@Override
	public void setData(final CardItemViewHolder mHolder, final CardItemBean bean) {
		super.setData(mHolder, bean);
		// Width is 33% of Variable.WIDTH, and height is that width divided by 1.78, both
		// truncated. For example, a WIDTH of 1080 gives 356 x 200.
		index_pic_width = (int)(Variable.WIDTH * 0.33);
		index_pic_height = (int)(index_pic_width/1.78);
		
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, mHolder, true, card_content_side_distance, isLast);
		// Passes zero as the side distance, where style 30 passes card_content_side_distance.
		CardItemUIUtil.setViewPadding(cssid, mHolder,isInnerTip, card_content_top_distance, 0);
		CardItemUIUtil.setReadedText(mContext, mHolder.card_title_tv, itemBean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, mHolder, bean);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, mHolder, true, bean.getTitle(), bean.getBrief(),false,false);
		// Passes a null url when the bean carries no index picture.
		CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, null, mHolder.card_index_img, bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : null, index_pic_width, index_pic_height,
				ImageLoaderUtil.loading_50,this);
		//重新设定图片宽高
		mHolder.card_index_img.getLayoutParams().width = index_pic_width;
		mHolder.card_index_img.getLayoutParams().height = index_pic_height;

		CardItemUIUtil.setSubscribleLogo(mContext, mHolder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
		mHolder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});

	}
}
