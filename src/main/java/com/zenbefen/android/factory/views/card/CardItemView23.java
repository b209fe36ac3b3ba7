/*
 * Shows a card whose body is a grid of child pictures, styled under style id 23. The constructor
 * stacks four inflated layouts once. Each setData call applies the shared card styling and reads
 * the column count, spacing and spacing color from configuration into fields. Only when the item
 * has children does it build a CardGrid_22_23Adapter over them and wire the grid view, and tapping
 * a cell hands that child to goDetailByPicItem.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_22_23Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 启用cssid为23
 */
public class CardItemView23 extends BaseCardItemView {
    /**
     * Style id handed to every CardItemUIUtil call and used to build configuration keys such as
     * "23/gridColumn".
     */
    private int cssid = 23;

    public CardItemView23(Context context) {
        super(context);
        // init comes after super(context) because it uses the inherited mInflater.
        init();
    }

    public static CardItemView23 getInstance(Context context) {
        return new CardItemView23(context);
    }

    private void init() {
        // Views are appended in this order, so the card reads top line, grid body, base line, then
        // spacer.
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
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
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        // Spacings are passed through Util.toDip after lookup, with 2 given as the default; the
        // column count above is used as read.
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 2));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 2));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");
        //===============================

        final List<CardPicBean> picbean = bean.getChilds_data();
        // With a null or empty child list nothing below runs, so the grid view gets no new
        // adapter, colors or listener in this call.
        if (picbean != null && picbean.size() > 0) {
            CardGrid_22_23Adapter adapter = new CardGrid_22_23Adapter(mContext, module_data, picbean, gridColumn, cardWidth, horizontalSpacing, cssid);

            // The grid's spacing leaves gaps through which this background shows, so spacingColor
            // becomes the color between cells.
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(adapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes directly into picbean, the list captured by this binding
                    // and given to the adapter, so cell order must match list order.
                    CardPicBean bean = picbean.get(position);
                    goDetailByPicItem(bean);
                }
            });
        }

    }

}
