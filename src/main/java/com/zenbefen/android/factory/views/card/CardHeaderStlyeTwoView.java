/*
 * Renders a style-two card header: a title row with an optional "more" arrow. Four children are
 * stacked in a fixed order, with the spacer hidden. setData first applies the shared base card
 * layout and then hides the top line. It fills the title only when the bean marks itself as a
 * title. No click listener is set here.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderStlyeTwoView extends BaseCardItemView {

    public CardHeaderStlyeTwoView(Context context) {
        super(context);
        init();
    }

    public static CardHeaderStlyeTwoView getInstance(Context mContext) {
        CardHeaderStlyeTwoView cardHeaderStlyeTwoView = new CardHeaderStlyeTwoView(mContext.getApplicationContext());
        return cardHeaderStlyeTwoView;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_cardnew_styletwo_header, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        View emptyLine = mInflater.inflate(R.layout.home_cardnew_space, null);
        emptyLine.setVisibility(View.GONE);
        addView(emptyLine);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(0, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        // Runs after setCardBaseView, so the top line stays hidden whatever the base setup chose.
        Util.setVisibility(holder.mCardTopLine, View.GONE);
        // The header is filled only for title beans; otherwise card_item_layout keeps whatever
        // visibility it had.
        if (ConvertUtils.toBoolean(bean.getIs_title())) {
            holder.header_text.setText(bean.getTitle());
            holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardHeaderTitleFont);
            holder.card_item_layout.setVisibility(View.VISIBLE);
            int visible = View.VISIBLE;
            // The arrow shows only when a more link exists and showMore is false; for example, a
            // link with showMore "true" still gives GONE.
            if(TextUtils.isEmpty(bean.getMore_link()) || ConvertUtils.toBoolean(bean.getShowMore())) {
                visible = View.GONE;
            }
            holder.header_more.setVisibility(visible);
        }
    }
}
