/*
 * Shows a single large-image card for style id 26, with title, brief, optional module mark and
 * play icon. setData takes the image URL from the ad material or the index picture and sizes the
 * image from cardWidth and cardScale. It then applies shared styling. For an item with an ad id it
 * hides the play and label views; otherwise it sets them up and makes the card open its detail
 * page on click.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardModuleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 启用cssid为26
 */
public class CardItemView26 extends BaseCardItemView {

    private int cssid = 26;

    public CardItemView26(Context context) {
        super(context);
        init();
    }

    public static CardItemView26 getInstance(Context context) {
        return new CardItemView26(context);
    }

    private void init() {
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_26, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));

    }

    private int index_pic_width;
    private int index_pic_height;

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth;
        // Height keeps the card's aspect ratio; e.g. cardWidth 720 and cardScale 0.5 give 360,
        // with the int cast truncating any fraction.
        index_pic_height = (int) (cardWidth * cardScale);
        // Stays empty when a non-ad item has no index picture; that empty URL is still handed to
        // setIndexImage.
        String picUrl = "";
        if (bean.isAD()) {
            picUrl = bean.getMaterial();
        } else {
            if (bean.getIndexpic() != null) {
                picUrl = bean.getIndexpic().getUrl();
            }
        }

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ads show only their title: the brief argument is forced to an empty string when isAD()
        // is true.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());

        if (holder.mark_icon != null) {
            // The mark is drawn only if the layout has a mark_icon view and showLogoImage, looked
            // up with "1" as its default, converts to true.
            boolean showMark = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showLogoImage", "showLogoImage", "1"));
            if (showMark) {
                CardModuleUtil.getModuleLabModuleResource(mContext, bean.getModule_id(), holder.mark_icon);
            }
        }

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, picUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // This check reads the inherited itemBean, not the bean parameter; when its ad id from
        // getYoudao_ad_id is non-empty, the play button and label are hidden and no click listener
        // is attached in this call.
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
            Util.setVisibility(holder.modulelab_tv, View.GONE);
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
