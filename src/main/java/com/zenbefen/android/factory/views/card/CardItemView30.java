/*
 * Renders a one-picture card under style id 30. It appends four inflated layouts, then in setData
 * sizes one wide picture from the inherited cardWidth and chooses its URL. It passes layout,
 * padding and image loading to CardItemUIUtil and shows a rounded label only when the bean is an
 * ad. A click anywhere on card_item_layout calls goDetail with the bound bean.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

//卡片样式30

public class CardItemView30 extends BaseCardItemView {

    /**
     * Style id passed first to every CardItemUIUtil call in setData.
     */
    private int cssid = 30;
    private int index_pic_width, index_pic_height;
    private int corner = Util.toDip(3);

    public static CardItemView30 getInstance(Context context) {
        return new CardItemView30(context);
    }

    public CardItemView30(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The four parts are appended in this order, so reordering these calls reorders the card.
        // Inflating with a null root means each part's root layout attributes are not applied.
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_30, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }


    @Override
    public void setData(final CardItemViewHolder mHolder, final CardItemBean bean) {
        // Runs before any inherited field such as cardWidth, listStyleSet or isInnerTip is read
        // below.
        super.setData(mHolder, bean);
        index_pic_width = cardWidth;
        // Height is 40% of the card width, truncated: a cardWidth of 1000 gives a 1000 x 400
        // picture.
        index_pic_height = (int) (cardWidth * 0.4);
        // Starts empty, so a non-ad bean with no index picture passes an empty URL rather than
        // null.
        String index_pic_url = "";
        //广告取素材图，其他取索引图（可能为空）
        if (bean.isAD()) {
            index_pic_url = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            index_pic_url = bean.getIndexpic().getUrl();
        }

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, mHolder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, mHolder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, mHolder.card_item_layout, mHolder.card_index_img, index_pic_url, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // Both branches set the label's visibility. An ad shows its card mark, or the card_promote
        // string when the mark is null or empty.
        if (!bean.isAD()) {
            Util.setVisibility(mHolder.module_lab_tv, View.GONE);
        } else {
            Util.setVisibility(mHolder.module_lab_tv, View.VISIBLE);
            //广告属性标签
            mHolder.module_lab_tv.setText(TextUtils.isEmpty(bean.getCard_mark()) ? BaseApplication.getInstance().getString(R.string.card_promote) : bean.getCard_mark());
            // The colour is ARGB, so the grey is partly transparent. The eight radii are x/y pairs
            // for the four corners, all equal to corner.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(0xb2333333);
            gradientDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            mHolder.module_lab_tv.setBackgroundDrawable(gradientDrawable);
        }

        mHolder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

    }
}
