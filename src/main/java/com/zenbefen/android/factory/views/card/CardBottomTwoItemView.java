/*
 * Builds a card footer that offers two actions: a "more" link and a "change data" control. The
 * constructor stacks four children in a fixed order: a top line, the footer layout, a base line
 * and a hidden spacer. setData styles the holder's two action areas with a light grey background
 * with 2dp rounding. It then sets their visibility and click handlers from the bean. A tap on
 * "more" opens the bean's more link through goDetailByMore. A tap on "change" posts a "change"
 * event with the bean through EventUtil under this view's sign.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

public class CardBottomTwoItemView extends BaseCardItemView {
    public CardBottomTwoItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the view on the application context rather than the caller's context.
     */
    public static CardBottomTwoItemView getInstance(Context mContext) {
        CardBottomTwoItemView cardBottomTwoItemView = new CardBottomTwoItemView(mContext.getApplicationContext());
        return cardBottomTwoItemView;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_cardnew_change_boottom_layout2, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        View emptyLine = mInflater.inflate(R.layout.home_cardnew_space, null);
        // The spacer is added as GONE, so it takes no layout space unless it is shown later.
        emptyLine.setVisibility(View.GONE);
        addView(emptyLine);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setViewPadding(-1, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        ThemeUtil.setSolideBg(holder.card_to_more_link, Color.parseColor("#f6f7f9"), Util.toDip(2.0f));
        ThemeUtil.setSolideBg(holder.card_to_change_data_layout, Color.parseColor("#f6f7f9"), Util.toDip(2.0f));
        // With a null bean, only padding and backgrounds are applied, and visibility and listeners
        // stay as an earlier bind left them.
        if (bean != null) {
            // INVISIBLE keeps the hidden control's space, so the other action does not shift;
            // showChange "false" hides the change area but leaves its slot.
            Util.setVisibility(holder.card_to_change_data_layout, ConvertUtils.toBoolean(bean.getShowChange()) ? View.VISIBLE : View.INVISIBLE);
            Util.setVisibility(holder.card_to_more_link, ConvertUtils.toBoolean(bean.getShowMore()) ? View.VISIBLE : View.INVISIBLE);
            holder.card_to_more_link.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetailByMore(bean.getMore_link());
                }
            });
            // The listener goes on card_to_change_data, while visibility was toggled on its
            // enclosing card_to_change_data_layout.
            holder.card_to_change_data.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    EventUtil.getInstance().post(sign, "change", bean);
                }
            });
        }
    }
}
