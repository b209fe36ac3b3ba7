/*
 * Binds an image card whose picture is half as tall as it is wide. setData takes the image URL
 * from the ad material for ad items, or from indexpic otherwise. It applies the base styling and
 * padding, then loads the image through CardItemUIUtil.setIndexImage at cardWidth by half that
 * width. Items with a youdao ad id hide modulelab_tv and get no click listener here. All others
 * get a label from setAMakerData and open their detail on tap.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CardItemView6 extends BaseCardItemView {
    private int index_pic_width, index_pic_height;
    private int cssid = 6;

    public CardItemView6(Context context) {
        super(context);
        init();
    }

    public  static CardItemView6 getInstance(Context context){
        return new CardItemView6(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_6, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth;
        // Example: a cardWidth of 700 gives a height of 350, and the int cast drops any half pixel
        // from odd widths.
        index_pic_height = (int) (index_pic_width * 0.5);
        String indexPicUrl = "";
        if(bean.isAD()){
            indexPicUrl = bean.getMaterial();
        }else {
            // A missing indexpic gives an empty URL instead of a NullPointerException.
            indexPicUrl = (bean.getIndexpic() != null) ? bean.getIndexpic().getUrl() : "";
        }
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setIndexImage(mContext,cssid, listStyleSet, null, holder.card_index_img, indexPicUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400,this);
        if(!TextUtils.isEmpty(itemBean.getYoudao_ad_id())){
            Util.setVisibility(holder.modulelab_tv,View.GONE);
        }else{
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            // The listener captures the bean bound now, so a reused view opens the current item.
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                }
            });
        }
    }

}
