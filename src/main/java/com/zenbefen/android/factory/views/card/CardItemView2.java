/*
 * Binds a list item with a small index picture beside its title and brief. The style id is read
 * from the bean on each bind, with 2 as the fallback, and every CardItemUIUtil helper gets that
 * id, so one class can draw several styles. Ad items use their material URL and ad brief. Items
 * with a youdao ad id hide the play icon and label and get no click handler from this method; all
 * others get read-state styling and open their detail on click.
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
import com.zenbefen.android.util.ConvertUtils;

public class CardItemView2 extends BaseCardItemView {
    /**
     * Overwritten on every bind, so it holds the style of the last bean bound rather than a
     * constant.
     */
    private int cssid = 2;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView2(Context context) {
        super(context);
        init();
    }

    public static CardItemView2 getInstance(Context context) {
        CardItemView2 view = new CardItemView2(context);
        return view;
    }

    private void init() {
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        //Content   内容
        addView(mInflater.inflate(R.layout.home_cardnew_2, null));
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        //Space 间隔
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // Example: a cssid of "5" gives 5; a null or empty cssid gives 2.
        cssid = Util.isEmpty(bean.getCssid()) ? 2 : ConvertUtils.toInt(bean.getCssid());
        // The picture is fixed at 78 by 58 dip, converted to pixels on each bind.
        index_pic_width = Util.toDip(78.0f);
        index_pic_height = Util.toDip(58.0f);

        // Stays empty when a non-ad item has no index picture.
        String index_pic_url = "";
        if (bean.isAD()) {
            index_pic_url = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            index_pic_url = bean.getIndexpic().getUrl();
        }
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, index_pic_url, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);

        // Checks the inherited itemBean, not the bean parameter.
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
            Util.setVisibility(holder.modulelab_tv, View.GONE);
        } else {
            // The title first shows its current read state. On click, goDetail runs first and the
            // title is then restyled as read.
            CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                    CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
                }
            });
        }
    }
}
