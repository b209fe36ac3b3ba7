/*
 * Binds the same paged grid as style 20 and shares its content layout, but feeds it the bound
 * bean's children instead of the user's channels. After the frame and padding for style 21, a null
 * or empty child list ends the bind early. Otherwise CardSpecialUtil.initModulePagerGridViews gets
 * the children along with cardWidth and moduleIconPercent.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

import java.util.ArrayList;
import java.util.List;

public class CardItemView21 extends BaseCardItemView {
    private int cssid= 21;
    public CardItemView21(Context context) {
        super(context);
        init();
    }

    public static CardItemView21 getInstance(Context context){
        CardItemView21 view=new CardItemView21(context);
        return view;
    }

    private void init(){
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        //Content   内容
        addView(mInflater.inflate(R.layout.home_cardnew_20_21, null));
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
        // The children are passed on as they are; the ArrayList cast below needs that runtime
        // type.
        List channellist = bean.getChilds_data();
        if(channellist == null || channellist.size() == 0)
            return;
        CardSpecialUtil.initModulePagerGridViews(mContext,module_data,cardWidth,cssid, holder, (ArrayList) channellist,moduleIconPercent,cssid);
    }
}
