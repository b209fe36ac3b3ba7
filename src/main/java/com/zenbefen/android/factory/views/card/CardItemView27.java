/*
 * Shows a grid card for style id 27 with fixed padding, a fixed horizontal gap and no base line.
 * setData applies shared card styling, then sets padding directly rather than through
 * setViewPadding, and reads the column count and vertical spacing from configuration. When
 * children exist, it builds a CardGrid_27Adapter sized to the screen width minus that padding, and
 * tapping a cell opens its child through goDetailByPicItem.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_27Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 启用cssid为27
 */
public class CardItemView27 extends BaseCardItemView {

    private int cssid = 27;

    public CardItemView27(Context context) {
        super(context);
        init();
    }

    public static CardItemView27 getInstance(Context context) {
        return new CardItemView27(context);
    }

    private void init() {
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_27, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));

    }

    private int gridColumn;
    private int horizontalSpacing, verticalSpacing;

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        // Padding is fixed at 13 left, 10 top, 10 right and 0 bottom, each passed through
        // Util.toDip, ignoring card_content_top_distance and card_content_side_distance.
        holder.card_item_layout.setPadding(Util.toDip(13), Util.toDip(10), Util.toDip(10), 0);
        // The base line is hidden outright for this style, whatever setCardBaseView chose just
        // above.
        holder.mCardBaseLine.setVisibility(View.GONE);

        //=========== 样式参数 ===========

        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        // Horizontal gap is not configurable here: always 5 before Util.toDip.
        horizontalSpacing = Util.toDip(5);
        // Vertical gap comes from "27/verticalSpacing" with 10 passed as the default.
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 10));

        //===============================

        final List<CardPicBean> picbean = bean.getChilds_data();
        if (picbean != null && picbean.size() > 0) {

            // Width given to the adapter is Variable.WIDTH less Util.toDip(23), where 23 is the 13
            // left plus 10 right padding set above; cardWidth is not used.
            CardGrid_27Adapter adapter = new CardGrid_27Adapter(mContext, module_data, picbean, gridColumn, Variable.WIDTH - Util.toDip(23), verticalSpacing, horizontalSpacing, cssid);

            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(adapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes into the captured picbean list that backs the adapter.
                    CardPicBean b = picbean.get(position);
                    goDetailByPicItem(b);
                }
            });

        }

    }

}
