/*
 * Renders the default card header: a title in the configured font and color, a left mark and an
 * optional "more" arrow. setData does its work only for beans flagged as titles. The mark becomes
 * a rounded 3dp bar in the bean's front color when the bean asks for one. Otherwise it is a plain
 * block in the module's button color, which is also the fallback for an unparsable front color. A
 * non-empty more link shows the arrow and makes the whole header open that link through
 * goDetailByMore.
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
import com.zenbefen.android.util.ConvertUtils;

public class CardHeaderView extends BaseCardItemView {

    public CardHeaderView(Context context) {
        super(context);
        init();
    }

    public static CardHeaderView getInstance(Context mContext) {
        CardHeaderView cardHeaderView = new CardHeaderView(mContext.getApplicationContext());
        return cardHeaderView;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_cardnew_header, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        View emptyLine = mInflater.inflate(R.layout.home_cardnew_space, null);
        emptyLine.setVisibility(View.GONE);
        addView(emptyLine);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // For non-title beans nothing below runs, so the header keeps its previous text, mark and
        // listener.
        if (ConvertUtils.toBoolean(bean.getIs_title())) {
            holder.header_text.setText(bean.getTitle());
            holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardHeaderTitleFont);
            // A failure while setting the color is only logged, so binding continues with the
            // previous text color.
            try {
                holder.header_text.setTextColor(cardTitleColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.card_item_layout.setVisibility(View.VISIBLE);
            // Both conditions must hold; for example, is_front_title "true" with an empty front
            // color still takes the plain-block branch.
            if (ConvertUtils.toBoolean(bean.getIs_front_title())
                    && !TextUtils.isEmpty(bean.getFront_color())) {
                GradientDrawable rectShape = new GradientDrawable();
                // Color.parseColor throws on a malformed string; the default mark color is used then.
                int frontColor;
                try {
                    frontColor = Color.parseColor(bean.getFront_color());
                } catch (IllegalArgumentException e) {
                    frontColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
                }
                rectShape.setColor(frontColor);
                // The 2dp radius is repeated for the x and y of all four corners, giving evenly
                // rounded corners.
                int radius = Util.toDip(2.0f);
                rectShape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                holder.home_card_header_mark.setBackgroundDrawable(rectShape);
                // The cast requires the mark's parent to be a RelativeLayout; the width becomes
                // 3dp and the left inset matches the side content distance.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.home_card_header_mark.getLayoutParams();
                params.width = Util.toDip(3.0f);
                params.leftMargin = card_content_side_distance;
                holder.home_card_header_mark.setLayoutParams(params);
            } else {
                holder.home_card_header_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
            }

            // Without a link the arrow is hidden and the listener cleared, so a recycled row does
            // not open an earlier bean's link.
            if (!TextUtils.isEmpty(bean.getMore_link())) {
                holder.header_more.setVisibility(View.VISIBLE);
                holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goDetailByMore(bean.getMore_link());
                    }
                });
            } else {
                holder.header_more.setVisibility(View.GONE);
                holder.card_item_layout.setOnClickListener(null);
            }
        }

    }
}
