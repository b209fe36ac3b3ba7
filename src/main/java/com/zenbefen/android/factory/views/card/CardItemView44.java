/*
 * Builds a card that can hold a banner ad component above its body layout. init asks CompUtil for
 * a banner-style component and adds it between the top line and the body only when one is
 * returned. initLayoutParams reads the gooleAdUnitId attribute from module_data, splits it on
 * semicolons into a map, and initializes the component with the entry under
 * Constants.indexTopUnitId.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.Map;

public class CardItemView44 extends BaseCardItemView {

    protected Map<String, String> GoogleAdUnidMap;
    private CompGoogleAdBase mCompGoogleAdBannerStyle;
    private int cssid = 44;

    public CardItemView44(Context context) {
        super(context);
        init();
    }

    public  static CardItemView44 getInstance(Context context){
        return new CardItemView44(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        View view = mInflater.inflate(R.layout.home_cardnew_44, null);
        mCompGoogleAdBannerStyle = CompUtil.getCompGoogleAd(mContext, "", Constants.CompGoogleAdBannerStyle);
        // A null component leaves out the banner slot, and the rest of the card still builds.
        if (mCompGoogleAdBannerStyle != null) {
            addView(mCompGoogleAdBannerStyle);
        }
        addView(view);
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();
        // The attribute defaults to an empty string when module_data lacks it.
        GoogleAdUnidMap = Util.getSplitMap(ConfigureUtils.getMultiValue(module_data, "attrs/gooleAdUnitId", ""), ";");
        if(mCompGoogleAdBannerStyle != null)
            mCompGoogleAdBannerStyle.initView(GoogleAdUnidMap.get(Constants.indexTopUnitId));
    }

}
