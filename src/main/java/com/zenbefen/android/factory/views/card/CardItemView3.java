/*
 * Shows a list-style card for style id 3: a fixed-size index image with title, brief, play icon,
 * comment row and module label. setData picks the image URL, applies all styling through
 * CardItemUIUtil and attaches a click listener that opens the detail page and then updates the
 * title through setReadedText.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 启用cssid为3
 */
public class CardItemView3 extends BaseCardItemView {
    private int cssid = 3;

    public CardItemView3(Context context) {
        super(context);
        init();
    }

    public static CardItemView3 getInstance(Context context) {
        return new CardItemView3(context);
    }

    private void init() {
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_3, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));

    }

    private int index_pic_width;
    private int index_pic_height;

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // Image size is fixed at 78 by 58 before Util.toDip, not derived from cardWidth.
        index_pic_width = Util.toDip(78);
        index_pic_height = Util.toDip(58);
        String picUrl = "";
        // Ads take their material URL; non-ads use the index picture, and picUrl stays empty when
        // there is none.
        if (bean.isAD()) {
            picUrl = bean.getMaterial();
        } else {
            if (bean.getIndexpic() != null) {
                picUrl = bean.getIndexpic().getUrl();
            }
        }

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Brief comes from getAd_brief() for ads and getBrief() otherwise.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
        // Bind passes false; the click handler below calls this again with true after goDetail.
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, picUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);

        // The click goes through OnClickEffectiveListener; goDetail runs first, then setReadedText
        // is called with true for the title view.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });

    }

}
