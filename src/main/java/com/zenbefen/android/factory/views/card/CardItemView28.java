/*
 * Shows a list-style card for style id 28: a small fixed-size index image beside title and brief,
 * with a comment row, play icon, picture-count badge and read-state title. setData resolves the
 * image URL, applies shared styling through CardItemUIUtil and paints a rounded translucent
 * background for the count badge. On click it opens the detail page and then updates the title
 * through setReadedText.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 启用cssid为28
 */
public class CardItemView28 extends BaseCardItemView {

    private int cssid = 28;

    public CardItemView28(Context context) {
        super(context);
        init();
    }

    public static CardItemView28 getInstance(Context context) {
        return new CardItemView28(context);
    }

    private int index_pic_width;
    private int index_pic_height;
    /**
     * Badge corner radius, computed once when the instance is created.
     */
    private int corner = Util.toDip(3);

    private void init() {
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_28, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // Image size is fixed at 78 by 58 before Util.toDip, independent of cardWidth.
        index_pic_width = Util.toDip(78);
        index_pic_height = Util.toDip(58);
        String picUrl = "";
        // Ads use their material as the image; other items use the index picture URL, or an empty
        // string if there is none.
        if (bean.isAD()) {
            picUrl = bean.getMaterial();
        } else {
            if (bean.getIndexpic() != null) {
                picUrl = bean.getIndexpic().getUrl();
            }
        }

        // When isOuterTip is set, a side distance of 0 is passed instead of
        // card_content_side_distance.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, isOuterTip ? 0 : card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ads show getAd_brief() as the brief, other items getBrief().
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, picUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());


        GradientDrawable drawable = new GradientDrawable();
        // ARGB color: alpha 0xb2 (178 of 255) over dark gray, giving a semi-transparent badge.
        drawable.setColor(0xb2333333);
        // Eight values are four corners each with an x and y radius, all set to corner.
        drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        holder.card_pic_nums.setBackgroundDrawable(drawable);
        CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                // Called with true here, after goDetail, whereas the bind above passes false.
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });

    }
}
