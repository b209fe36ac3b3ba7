/*
 * Renders a style-three card header that carries only a title. Four children are stacked in a
 * fixed order, with the spacer hidden. setData sets the title text and size only when the bean
 * marks itself as a title.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderStyleThreeView extends BaseCardItemView {

    public CardHeaderStyleThreeView(Context context) {
        super(context);
        init();
    }

    public static CardHeaderStyleThreeView getInstance(Context mContext) {
        CardHeaderStyleThreeView cardHeaderStyleThreeView = new CardHeaderStyleThreeView(mContext.getApplicationContext());
        return cardHeaderStyleThreeView;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_cardnew_stylethree_header, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        View emptyLine = mInflater.inflate(R.layout.home_cardnew_space, null);
        emptyLine.setVisibility(View.GONE);
        addView(emptyLine);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // Only the text, size and visibility are set here; the color and any listeners stay as the
        // base class or an earlier bind left them.
        if (ConvertUtils.toBoolean(bean.getIs_title())) {
            holder.header_text.setText(bean.getTitle());
            holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardHeaderTitleFont);
            holder.card_item_layout.setVisibility(View.VISIBLE);
        }

    }
}
