/*
 * Shows a card whose body is a grid of child pictures, styled under style id 25, using the same
 * body layout as the style 23 card. Construction inflates four layouts once. Each setData call
 * applies shared card styling and loads grid settings from configuration. When the item has
 * children, it builds a CardGrid_25Adapter and configures the grid view with the same column count
 * and spacings, and a tapped cell's child goes to goDetailByPicItem.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_25Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 启用cssid为25
 */
public class CardItemView25 extends BaseCardItemView {

    /**
     * Used both as the first argument to CardItemUIUtil and as the prefix of keys like
     * "25/verticalSpacing".
     */
    private int cssid = 25;

    public CardItemView25(Context context) {
        super(context);
        init();
    }

    public static CardItemView25 getInstance(Context context) {
        return new CardItemView25(context);
    }

    private void init() {
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        // The shared home_cardnew_8_22_23_25 body sits between the top and base lines; the spacer
        // goes last.
        this.addView(mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    private int gridColumn;
    private int horizontalSpacing, verticalSpacing;
    private int spacingColor;

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        //=========== 样式参数 ===========
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 4);
        // The column count just above passes 4 as its default, so an unconfigured card asks for
        // four columns; spacings pass 2 and are run through Util.toDip.
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 2));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 2));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");
        //===============================

        final List<CardPicBean> picbean = bean.getChilds_data();
        // Nothing below runs for a null or empty child list, leaving the grid view as it was.
        if (picbean != null && picbean.size() > 0) {
            // The adapter gets cardWidth, both spacings and the column count, matching what is set
            // on the grid just below.
            CardGrid_25Adapter adapter = new CardGrid_25Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);

            // Gaps left by the grid's spacing reveal this background, so spacingColor becomes the
            // divider color between cells.
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(adapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is used as an index into picbean as captured at bind time; the
                    // adapter was built over the same list.
                    CardPicBean bean = picbean.get(position);
                    goDetailByPicItem(bean);
                }
            });
        }

    }

}
