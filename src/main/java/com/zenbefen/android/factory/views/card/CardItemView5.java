/*
 * Binds a card showing a title and brief, with an optional module logo, that opens the item's
 * detail when tapped. setData applies the base styling and padding for style 5 and then sets the
 * title and brief. It looks up showLogoImage for this style, falling back to "1". When
 * ConvertUtils.toBoolean reads that value as true, CardModuleUtil loads the module's resource into
 * mark_icon.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardModuleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

public class CardItemView5 extends BaseCardItemView {

    private int cssid = 5;

    public CardItemView5(Context context) {
        super(context);
        init();
    }

    public  static CardItemView5 getInstance(Context context){
        return new CardItemView5(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_5, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.getBrief(), false, bean.isAD());
        // The per-style key is built from the style id, for example "5/showLogoImage".
        String isShowFlag = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showLogoImage", "showLogoImage", "1");
        if (ConvertUtils.toBoolean(isShowFlag)) {
            CardModuleUtil.getModuleLabModuleResource(mContext, bean.getModule_id(), holder.mark_icon);
        }

        // The listener is replaced on every bind, so a tap opens the bean bound now and not one
        // from an earlier bind.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
    }

}
