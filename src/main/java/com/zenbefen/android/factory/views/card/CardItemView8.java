/*
 * Renders a card whose children are shown as a grid of pictures. The constructor adds the card's
 * rows, setModuleDate reads an optional configured column count, and setData styles the card.
 * setData then picks the number of columns and rows from the child count, builds a
 * CardGrid_8Adapter with those numbers and sizes the grid to fit every row. Tapping a picture
 * opens its detail and sends a report. setModuleDate must run before setData for the configured
 * count to take effect.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * cssid影响排布方式，与CardGrid_8Adapter中存在耦合（数字中有影响）。
 */


public class CardItemView8 extends BaseCardItemView{


    /**
     * Passed to CardItemUIUtil and the adapter, and used as the prefix of the titleFootHeight
     * config key, so changing it changes which style settings apply.
     */
    private int cssid = 8;
    /**
     * Column count from module config. Zero means unset and lets setData derive the count from the
     * number of children.
     */
    private int appModelListNumberOfLines;

    public CardItemView8(Context context) {
        super(context);
        init();
    }

    public static CardItemView8 getInstance(Context context){
        return new CardItemView8(context);
    }

    private void init(){
        addView(mInflater.inflate(R.layout.home_cardnew_topline,null));
        addView(mInflater.inflate(R.layout.home_cardnew_8_22_23_25,null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline,null));
        addView(mInflater.inflate(R.layout.home_cardnew_space,null));
    }

    @Override
    public void setModuleDate(Map<String, String> moduleData) {
        super.setModuleDate(moduleData);
        appModelListNumberOfLines =  ConvertUtils.toInt(ConfigureUtils.getMultiValue(moduleData,"attrs/appModelListNumberOfLines",""));
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean cardItemBean) {
        super.setData(holder, cardItemBean);
        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);

        final ArrayList<CardPicBean> picbean = (ArrayList<CardPicBean>) cardItemBean.getChilds_data();
        // A missing or empty child list returns after the base styling, leaving the grid as it
        // was.
        if (picbean == null || picbean.size() == 0){
            return;
        }

        int numberOfLines;
        int pagerSize = picbean.size();//依据数据量确定每行展示个数

        // Multiples of five take priority. 5 or 10 items give 5 columns, 1 to 4 items fit in one
        // row, 6 items give 3 columns and 7 or 8 give 4.
        if (pagerSize%5 == 0){
            numberOfLines = 5;
        }else if (pagerSize<=4){
            numberOfLines = picbean.size();
        }else if (4<pagerSize && pagerSize<7){
            numberOfLines = 3;
        }else {
            numberOfLines = 4;
        }

        // A configured nonzero count replaces the derived one.
        if (appModelListNumberOfLines != 0){
            numberOfLines = appModelListNumberOfLines;
        }

        int lines;
        // Rounds up so a partial last row still counts, e.g. 7 items in 4 columns gives 2 rows.
        if (picbean.size() % numberOfLines == 0){
            lines = picbean.size() / numberOfLines;
        }else {
            lines = picbean.size() / numberOfLines + 1;
        }

        //取横线的高度
        int titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet,ConfigureUtils.config_map,cssid + "/titleFootHeight", "titleFootHeight", 5));

        CardGrid_8Adapter bannerAdapter = new CardGrid_8Adapter(mContext,module_data,lines ,numberOfLines,cardWidth,moduleIconPercent,cssid,false);
        bannerAdapter.appendData(picbean);

        holder.card_gridview.setNumColumns(numberOfLines);
        holder.card_gridview.setAdapter(bannerAdapter);

        //设置列表高度
        int totalHeight = (bannerAdapter.getItemLayoutHeight()+titleFootHeight) * lines;//总高度：（每行ITEM高度+间隔高度）× 行数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.card_gridview.getLayoutParams();
        layoutParams.height = totalHeight;
        holder.card_gridview.setLayoutParams(layoutParams);


        // The position indexes picbean, the same list appended to the adapter, so the adapter
        // order must match the list order.
        holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CardPicBean cardPicBean = (CardPicBean) picbean.get(position);
                goDetailByPicItem(cardPicBean);
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParams(mContext, cardPicBean.getTitle(), cardPicBean.getOutlink()));
            }
        });
    }

}
