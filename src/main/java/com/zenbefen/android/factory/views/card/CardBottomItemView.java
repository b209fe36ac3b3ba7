/*
 * Renders the footer row of a card. It inflates the shared top line, a bottom layout holding the
 * "more" link and the change-batch button, then the base line and the spacer, stacked in that
 * order. setData first applies the base class padding and line rules, then sets the link text and
 * visibility and wires both clicks.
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
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 默认的卡片底部（cardChangeStyle 0）：一行里左边"更多"文字链接，右边"换一换"
 */
public class CardBottomItemView extends BaseCardItemView {

    public CardBottomItemView(Context context) {
        super(context);
        init();
    }

    public static CardBottomItemView getInstance(Context mContext) {
        // Built on the application context instead of the caller's. mContext, and so every
        // navigation started from this row, therefore uses the application context.
        return new CardBottomItemView(mContext.getApplicationContext());
    }

    private void init() {
        // Inflated with a null parent, so the root layout params declared in these layout files
        // are not applied.
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_change_boottom_layout, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        // Base setData runs first so that isInnerTip and the line visibility are current for this
        // row before padding is applied.
        super.setData(holder, bean);
        CardItemUIUtil.setViewPadding(-1, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // 没有配置文字时用默认的"更多"
        if (!TextUtils.isEmpty(bean.getMoreText())) {
            holder.card_to_more_link.setText(bean.getMoreText());
        } else {
            holder.card_to_more_link.setText(R.string.card_more);
        }
        // Both flags go through ConvertUtils.toBoolean. For "more" only the link text hides, while
        // for change the whole layout is hidden.
        Util.setVisibility(holder.card_to_more_link, ConvertUtils.toBoolean(bean.getShowMore()) ? View.VISIBLE : View.GONE);
        Util.setVisibility(holder.card_to_change_data_layout, ConvertUtils.toBoolean(bean.getShowChange()) ? View.VISIBLE : View.GONE);
        // Listeners are reassigned on every setData, so a recycled row always acts on its current
        // bean.
        holder.card_to_more_link.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetailByMore(bean.getMore_link());
            }
        });
        holder.card_to_change_data.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 由本模块的卡片列表按卡片 id 换一批
                EventUtil.getInstance().post(sign, "change", bean);
            }
        });
    }
}
