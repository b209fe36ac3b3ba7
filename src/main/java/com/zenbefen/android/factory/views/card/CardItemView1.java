/*
 * Renders card style 1: an index image above a title and brief, with optional play icon and marker
 * label, and a click that opens the item. setData sizes the image to the card width, scaled by
 * cardScale. It picks the image URL and passes cssid 1 to each CardItemUIUtil step in turn: base
 * view, padding, title and brief, image, and play icon. Items with a youdao ad id skip the play
 * icon, the marker data and the click listener.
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

public class CardItemView1 extends BaseCardItemView {
    /**
     * The style id handed to every CardItemUIUtil call, which selects the style-1 layout rules.
     */
    private int cssid = 1;
    private int index_pic_width, index_pic_height;

    public CardItemView1(Context context) {
        super(context);
        init();
    }

    public static CardItemView1 getInstance(Context mContext) {
        CardItemView1 cardItemView1 = new CardItemView1(mContext);
        return cardItemView1;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_cardnew_1, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        // Unlike the header views, the spacer stays visible here.
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth;
        // The height follows the card's aspect ratio and truncates when cast; for example, a width
        // of 720 with cardScale 0.56 gives 403.
        index_pic_height = (int) (cardWidth * cardScale);
        // Ads use their material URL; other items use the index picture URL, or "" when there is
        // no index picture.
        String pic_url = bean.isAD() ? bean.getMaterial() : bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : "";

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ads get an empty brief, so only their title shows.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder,
                true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, pic_url,
                index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);
        // This check reads the itemBean field rather than the bean parameter; a non-empty ad id
        // hides the play button and label and binds no click.
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            Util.setVisibility(holder.card_playBtn_img, GONE);
            Util.setVisibility(holder.modulelab_tv, GONE);
        } else {
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                }
            });
        }

    }
}
