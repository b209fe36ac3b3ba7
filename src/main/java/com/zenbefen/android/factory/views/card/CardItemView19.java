/*
 * Binds a card with style id 19. The constructor adds a top line, the content, a base line and a
 * spacer in that order. Each bind applies the shared frame and padding, then
 * CardSpecialUtil.getStackData fills the holder from module_data.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

public class CardItemView19 extends BaseCardItemView{
    private int cssid = 19;
    public CardItemView19(Context context) {
        super(context);
        init();
    }

    public static CardItemView19 getInstance(Context context){
        CardItemView19 view = new CardItemView19(context);
        return view;
    }

    private void init(){
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        //Content   内容
        addView(mInflater.inflate(R.layout.home_cardnew_19, null));
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        //Space 间隔
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }
    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);
        // Content comes from module_data, not from the bound bean, so here the bean only reaches
        // the base setData.
        CardSpecialUtil.getStackData(mContext,module_data, holder);
    }
}
