/*
 * Lays out three child pictures as a mosaic: one large picture whose box spans two columns and two
 * rows, plus two single cells. setData sizes every box from the screen width and loads each
 * picture that exists. It shows a picture-count badge when there are more than three children and
 * opens the item's detail page on tap.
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

public class CardItemView39 extends BaseCardItemView {

    private int cssid = 39;

    public CardItemView39(Context context) {
        super(context);
        init();
    }

    public static CardItemView39 getInstance(Context context) {
        return new CardItemView39(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_39, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    /**
     * Size of one small cell; the large picture uses twice this width and twice this height plus a
     * 3 dp gap.
     */
    private int index_pic_width;
    private int index_pic_height;

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // Takes a third of the screen after removing a 3 dp gap, with a 1.78:1 height. If
        // Util.toDip(3) returns 9 on a 1080-wide screen, the width is (1080 - 9) / 3 = 357 and the
        // height is 357 / 1.78 = 200.
        index_pic_width = (Variable.WIDTH - Util.toDip(3)) / 3;
        index_pic_height = (int) (index_pic_width / 1.78);
        List<CardPicBean> childs_data = itemBean.getChilds_data();

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true,
                card_content_side_distance, isLast);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(),
                bean.getBrief(), false, false);
        CardItemUIUtil.setSubscribleLogo(mContext,holder,itemBean.getSubscribe_logo(),itemBean.getSubscribe_name());

        // The large picture is sized through its parent container. Its height is two small rows
        // plus the 3 dp gap (2 * 200 + 9 = 409 in the example), so it lines up with the two
        // stacked small cells.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewGroup) holder.pic_3.getParent()).getLayoutParams();
        params.height = index_pic_height * 2 + Util.toDip(3);
        params.width = index_pic_width * 2;
        ((ViewGroup) holder.pic_3.getParent()).setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
        params2.height = index_pic_height;
        params2.width = index_pic_width;
        holder.pic_2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
        params3.height = index_pic_height;
        params3.width = index_pic_width;
        holder.pic_1.setLayoutParams(params3);

        // Each index has its own try block, so a null list or fewer than three children skips only
        // the missing pictures and leaves those views as they were. The third child goes into the
        // large slot.
        try {
            if (childs_data.get(2) != null) {
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_3, childs_data.get(2).getUrl(),
                        index_pic_width * 2, index_pic_height * 2 + Util.toDip(3),
                        ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }
        try {
            if (childs_data.get(1) != null) {
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_2, childs_data.get(1).getUrl(), index_pic_width,
                        index_pic_height, ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }
        try {
            if (childs_data.get(0) != null) {
                CardItemUIUtil.setIndexImage(false, mContext, cssid, listStyleSet, null, holder.pic_1, childs_data.get(0).getUrl(), index_pic_width,
                        index_pic_height, ImageLoaderUtil.loading_50, null);
            }
        } catch (Exception e) {
        }

        // The badge appears only with more than three children and shows the full count followed
        // by 图; five children give "5图".
        if (childs_data != null && childs_data.size() > 3) {
            Util.setCompoundDrawables(holder.card_pic_nums, Util.toDip(12), Util.toDip(12), 0);
            holder.card_pic_nums.setVisibility(View.VISIBLE);
            holder.card_pic_nums.setText(childs_data.size() + "图");
            // Rounded 3 dp corners on semi-transparent black.
            holder.card_pic_nums.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
        } else {
            holder.card_pic_nums.setVisibility(View.GONE);
        }

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
    }

}
