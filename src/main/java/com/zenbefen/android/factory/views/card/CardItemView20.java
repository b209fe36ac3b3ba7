/*
 * Binds a paged channel grid from the user's channel list, which ChannelManage returns for fdb,
 * not from the bound bean. After the shared frame and padding for style 20, a null or empty
 * channel list ends the bind with the grid unfilled. Otherwise
 * CardSpecialUtil.initModulePagerGridViews lays the channels out using cardWidth and
 * moduleIconPercent.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ChannelManage;

import java.util.ArrayList;
import java.util.List;

public class CardItemView20 extends BaseCardItemView {
    private int cssid= 20;
    public CardItemView20(Context context) {
        super(context);
        init();
    }

    public static CardItemView20 getInstance(Context context){
        CardItemView20 view=new CardItemView20(context);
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
        // Fetched on every bind. The raw list must be an ArrayList at run time for the cast below
        // to succeed.
        List channellist = ChannelManage.getManage(fdb).getUserChannel();
        if(channellist == null || channellist.size() == 0)
            return;
        CardSpecialUtil.initModulePagerGridViews(mContext,module_data,cardWidth,cssid, holder, (ArrayList) channellist,moduleIconPercent,cssid);
    }
}
