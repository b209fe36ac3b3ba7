/*
 * Binds a weather card: the constructor adds a top line, the weather content, a base line and a
 * spacer as children in that order, and setData fills them on each bind. Each bind applies the
 * shared card frame and padding for style 12, writes the city from Variable.LOCATION_CITY_NAME and
 * today's date with its weekday, then passes the city, temperature, details and icon views, plus
 * the adapter, to CardSpecialUtil.initWeather. A tap on the card goes to goWeather.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

public class CardItemView12 extends BaseCardItemView{
    /**
     * Style id handed to the shared frame and padding helpers; this class never changes it.
     */
    private int cssid = 12;
    public CardItemView12(Context context) {
        super(context);
        init();
    }

    public static CardItemView12 getInstance(Context context){
        CardItemView12 view = new CardItemView12(context);
        return view;
    }

    private void init(){
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        //Content   内容
        addView(mInflater.inflate(R.layout.home_cardnew_12, null));
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        //Space 间隔
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        // Starts empty so a failed date lookup leaves the week line blank instead of ending the
        // bind.
        String curDate = "";
        try {
            // Date in the yyyy年MM月dd日 pattern, then four spaces, then the weekday that dayForWeek
            // derives from today's yyyy-MM-dd string.
            curDate = DataConvertUtil.getNowTime("yyyy年MM月dd日") + "    " + DataConvertUtil.dayForWeek(DataConvertUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.card_weather_city.setText(Variable.LOCATION_CITY_NAME);
        holder.card_weather_week.setText(curDate);

        //天气特殊逻辑
        CardSpecialUtil.initWeather(mContext, holder.card_weather_city, holder.card_weather_temperature,
                holder.card_weather_details, holder.card_weather_icon, this.adapter);

        // setOnClickListener replaces the listener from any earlier bind, so the card only ever
        // holds one weather click handler.
        holder.card_item_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeather(holder);
            }
        });
    }
}
