/*
 * Renders a title above a row of three equal pictures, with comment info, an optional advert label
 * and read-state styling on the title. setData sizes the three picture views from the card width
 * and loads up to three child pictures. A tap opens the detail page and then calls setReadedText
 * again.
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

import java.util.List;

public class CardItemView4 extends BaseCardItemView {

    /**
     * Style id passed to every CardItemUIUtil call to select this card's configured styling.
     */
    private int cssid = 4;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView4(Context context) {
        super(context);
        init();
    }

    public static CardItemView4 getInstance(Context context) {
        return new CardItemView4(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_4, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);
        // The 20 dp taken off matches the two 10 dp side margins given to the middle picture,
        // leaving three equal widths. Height uses the 0.74736842 ratio, so a 300 px cell is 224 px
        // tall.
        index_pic_width = (cardWidth - Util.toDip(20)) / 3;
        index_pic_height = (int) (index_pic_width * 0.74736842);
        List<CardPicBean> childs_data = itemBean.getChilds_data();
        // isInnerTip is passed here and to the padding call below, where the other cards pass a
        // fixed true.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        //设置标题
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, itemBean.getTitle(), "", false, itemBean.isAD());
        //设置标题已读状态
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        //设置标签评论数
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, itemBean);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
        params.width = index_pic_width;
        params.height = index_pic_height;
        // All three cells have weight 1, so any space left in the row is shared equally among
        // them.
        params.weight = 1;
        holder.pic_1.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
        params2.height = index_pic_height;
        params2.width = index_pic_width;
        params2.weight = 1;
        // Only the middle cell gets horizontal margins, which makes the two gaps between the
        // pictures.
        params2.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
        holder.pic_2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.pic_3.getLayoutParams();
        params3.width = index_pic_width;
        params3.height = index_pic_height;
        params3.weight = 1;
        holder.pic_3.setLayoutParams(params3);
        // Each child is loaded in its own try block, so a null list or one with fewer than three
        // entries leaves the remaining views as they were instead of stopping setData.
        try {
            if (childs_data.get(0) != null) {
                CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_1, childs_data.get(0).getUrl(), index_pic_width,
                        index_pic_height, ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }
        try {
            if (childs_data.get(1) != null) {
                CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_2, childs_data.get(1).getUrl(), index_pic_width,
                        index_pic_height, ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }
        try {
            if (childs_data.get(2) != null) {
                CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_3, childs_data.get(2).getUrl(), index_pic_width,
                        index_pic_height, ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }
        //广告标识
        CardItemUIUtil.setAMakerData(holder.module_lab_tv, itemBean);
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(itemBean);
                // Runs after goDetail, with true where the bind above passed false; the listener
                // keeps this bind's holder and bean.
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, true);
            }
        });
    }
}
