/*
 * Binds a picture grid card: the bean's children become GridView cells through
 * CardGrid_22_23Adapter. Column count, spacing and spacing colour are read from
 * ConfigureUtils.config_map on each bind, using keys such as "22/gridColumn" together with
 * "gridColumn". The defaults are 2 columns, 2 dip of spacing and white. A tap on a cell opens that
 * child's detail.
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

public class CardItemView22 extends BaseCardItemView {
    private int cssid = 22;

    /**
     * Grid settings are read again on every bind; both spacings are stored in pixels after toDip.
     */
    private int gridColumn;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int spacingColor;

    public CardItemView22(Context context) {
        super(context);
        init();
    }

    public static CardItemView22 getInstance(Context context) {
        CardItemView22 view = new CardItemView22(context);
        return view;
    }

    private void init() {
        //Separated 分割线
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        //Content   内容
        addView(mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null));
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

        final List<CardPicBean> picbean = bean.getChilds_data();
        // With no children the bind stops before anything is set on the grid.
        if (picbean == null || picbean.size() <= 0) return;

        // Falls back to 2 columns when no value is configured.
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 2));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 2));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");

        // The adapter gets the same column count and horizontal spacing that are set on the grid
        // below, plus cardWidth.
        CardGrid_22_23Adapter adapter = new CardGrid_22_23Adapter(mContext, module_data, picbean, gridColumn, cardWidth, horizontalSpacing, cssid);

        // The grid background takes the spacing colour, which shows through the gaps between
        // cells.
        holder.card_gridview.setBackgroundColor(spacingColor);
        holder.card_gridview.setNumColumns(gridColumn);
        holder.card_gridview.setAdapter(adapter);
        holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
        holder.card_gridview.setVerticalSpacing(verticalSpacing);
        holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes picbean directly, so the adapter must keep the list's order.
                CardPicBean bean = picbean.get(position);
                goDetailByPicItem(bean);
            }
        });
    }
}
