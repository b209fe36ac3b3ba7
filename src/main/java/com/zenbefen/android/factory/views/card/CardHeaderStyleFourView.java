/*
 * Renders a style-four card header: a title, a colored side mark, a click-through more link and a
 * "change data" action. setData works only for beans flagged as titles. For those it sets the
 * title text, size and color. It then draws the mark, either as a rounded 3dp bar in the bean's
 * front color or as a plain block in the module's button color. Finally it binds the header click
 * to the more link and the change tap to an EventUtil "change" post under sign with the bean.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderStyleFourView extends BaseCardItemView {

    public CardHeaderStyleFourView(Context context) {
        super(context);
        init();
    }

    public static CardHeaderStyleFourView getInstance(Context mContext) {
        CardHeaderStyleFourView cardHeaderStyleFourView = new CardHeaderStyleFourView(mContext.getApplicationContext());
        return cardHeaderStyleFourView;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_cardnew_stylefour_header, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        View emptyLine = mInflater.inflate(R.layout.home_cardnew_space, null);
        emptyLine.setVisibility(View.GONE);
        addView(emptyLine);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        if (ConvertUtils.toBoolean(bean.getIs_title())) {
            holder.header_text.setText(bean.getTitle());
            holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardHeaderTitleFont);
            try {
                holder.header_text.setTextColor(cardTitleColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.card_item_layout.setVisibility(View.VISIBLE);
            // The rounded bar is used only when the bean asks for a front title and supplies a
            // color; otherwise the mark gets the module button color.
            if (ConvertUtils.toBoolean(bean.getIs_front_title())
                    && !TextUtils.isEmpty(bean.getFront_color())) {
                GradientDrawable rectShape = new GradientDrawable();
                // Color.parseColor throws IllegalArgumentException on a malformed string; the
                // button background color is used then.
                try {
                    rectShape.setColor(Color.parseColor(bean.getFront_color()));
                } catch (IllegalArgumentException e) {
                    rectShape.setColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
                }
                // The 2dp radius fills all eight entries of setCornerRadii, an x and a y radius
                // for each of the four corners, so every corner rounds equally.
                int radius = Util.toDip(2.0f);
                rectShape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                holder.home_card_header_mark.setBackgroundDrawable(rectShape);
                // The cast requires the mark's parent in the header layout to be a RelativeLayout;
                // the bar is 3dp wide and inset by the side content distance.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.home_card_header_mark.getLayoutParams();
                params.width = Util.toDip(3.0f);
                params.leftMargin = card_content_side_distance;
                holder.home_card_header_mark.setLayoutParams(params);
            } else {
                holder.home_card_header_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
            }
            // Without a more link the click listener is cleared, so a recycled row does not keep
            // the one from an earlier bean.
            if (!TextUtils.isEmpty(bean.getMore_link())) {
                holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goDetailByMore(bean.getMore_link());
                    }
                });
            } else {
                holder.card_item_layout.setOnClickListener(null);
            }
            // Bound for every title bean, with no check of getShowChange; the event carries the
            // bean, so listeners can tell which card asked for new data.
            holder.card_to_change_data_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    EventUtil.getInstance().post(sign, "change", bean);
                }
            });
        }
    }
}
