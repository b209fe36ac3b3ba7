/*
 * Builds a card whose body is filled with an advertisement view requested while its layout is set
 * up. setData only applies the shared base styling and padding for style 41. initLayoutParams
 * works out the ad size and asks AdCDSPUtil for an ad. A view that arrives is added to the card's
 * layout, and a tap on the ad opens its URL through Go2Util.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

public class CardItemView41 extends BaseCardItemView {

    private int cssid = 41;

    public CardItemView41(Context context) {
        super(context);
        init();
    }

    public  static CardItemView41 getInstance(Context context){
        return new CardItemView41(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_41, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();
        // Worked numbers: WIDTH 1080, card_horizontal_space 20 and card_content_side_distance 30
        // give 1080 - 40 - 60 = 980. A cardScale of 0.5 then gives a height of 490, with the int
        // cast dropping any fraction.
        final int width = Variable.WIDTH - card_horizontal_space * 2 - card_content_side_distance * 2;
        int height = (int) (cardScale * width);

        AdCDSPUtil.requestCDSPData(mContext, width, height, Variable.ADCDSP_CARD_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
            @Override
            public void successAD(View view) {
                // The ad view is added through the holder field.
                holder.card_item_layout.addView(view);
            }

            @Override
            public void click(String url) {
                // Only the URL comes from the ad; the other Go2Util arguments are empty strings
                // and null.
                Go2Util.goTo(mContext,"",url,"",null);
            }
        });
    }
}
