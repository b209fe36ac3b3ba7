/*
 * Shows an item's child pictures in a grid and opens a picture's link when it is tapped. Column
 * count, spacing and spacing colour come from configuration. They are re-read on every setData
 * call, and then a new adapter built from the child list is installed on the holder's grid view.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_37Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 宫格式图片
 */
public class CardItemView37 extends BaseCardItemView {

    /**
     * Style id used as the prefix of each configuration key below, such as "37/gridColumn".
     */
    private int cssid = 37;
    private int gridColumn;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int spacingColor;

    public CardItemView37(Context context) {
        super(context);
        init();
    }

    public static CardItemView37 getInstance(Context context) {
        return new CardItemView37(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_37, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true,
                card_content_side_distance, isLast);
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet,
                ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        // Spacings are configured as dp values (defaults 3 and 5) and converted to pixels with
        // Util.toDip before use.
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(
                listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 3));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet,
                ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 5));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
                ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");
        final List<CardPicBean> picbean = bean.getChilds_data();
        // With no child pictures the grid is left as it was: no adapter, spacing or listener is
        // set.
        if (picbean != null && picbean.size() > 0) {
            CardGrid_37Adapter adapter = new CardGrid_37Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);
            // The background colour shows through the gaps left by the horizontal and vertical
            // spacing, so it acts as the divider colour.
            holder.card_gridview.setBackgroundColor(spacingColor);
            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(adapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The statistics name is the column prefix joined directly to the item's tag.
                    bundle.putString("Statitics_Action_Name", statiticsPreAction_column + bean.getItemTag());
                    // position indexes the same list that was handed to the adapter, so list order
                    // and grid order must stay the same.
                    CardPicBean picBean = picbean.get(position);
                    bundle.putString("column_name", picBean.getSubscribe_name());
                    // The navigation target is the picture's outlink; the bundle carries the
                    // statistics name and the picture's subscribe name.
                    Go2Util.goTo(mContext, "", picBean.getOutlink(), "", bundle);
                }
            });
        }
    }

}
