/*
 * Renders a style-five card header. It has a title, an optional icon loaded from a URL and an
 * optional "more" link that makes the whole header clickable. The icon view is found in initView
 * and kept in a field, so initView must run before setData. setModuleDate replaces the title color
 * with the module's configured value. The title is filled only for title beans, but the icon and
 * more-link handling run for every bean.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CardHeaderStyleFiveView extends BaseCardItemView {
    /**
     * Set by initView from the row view passed there; setData reads it directly.
     */
    private ImageView home_card_header_icon;

    public CardHeaderStyleFiveView(Context context) {
        super(context);
        init();
    }

    public static CardHeaderStyleFiveView getInstance(Context mContext) {
        CardHeaderStyleFiveView cardHeaderStyleFiveView = new CardHeaderStyleFiveView(mContext.getApplicationContext());
        return cardHeaderStyleFiveView;
    }

    private void init() {
        View topLine = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(topLine);
        addView(mInflater.inflate(R.layout.home_card_five_header, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        View emptyLine = mInflater.inflate(R.layout.home_cardnew_space, null);
        emptyLine.setVisibility(View.GONE);
        addView(emptyLine);
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter mAdapter, CardItemViewHolder holder, View view, FinalDb finalDb) {
        super.initView(position, mAdapter, holder, view, finalDb);
        // Looks the icon up in the row view given here, not in this view's own children.
        home_card_header_icon = (ImageView) view.findViewById(R.id.home_card_header_icon);
    }

    @Override
    public void setModuleDate(Map<String, String> module_data) {
        super.setModuleDate(module_data);
        // Overrides the inherited cardTitleColor; it falls back to grey "#878787" when the module
        // data has no cardTitleColor entry.
        cardTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/cardTitleColor", "#878787");
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        if (ConvertUtils.toBoolean(bean.getIs_title())) {
            holder.header_text.setText(bean.getTitle());
            holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardHeaderTitleFont);
            // A failure while setting the color is only logged, so the title still shows in its
            // previous color.
            try {
                holder.header_text.setTextColor(cardTitleColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.card_item_layout.setVisibility(View.VISIBLE);
        }
        // An empty icon URL hides the icon entirely rather than showing the default_logo_50
        // placeholder.
        if (!Util.isEmpty(bean.getTitle_icon())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getTitle_icon(), home_card_header_icon, R.drawable.default_logo_50);
            Util.setVisibility(home_card_header_icon, View.VISIBLE);
        } else {
            Util.setVisibility(home_card_header_icon, View.GONE);
        }
        // With a link, both the arrow and a click on the whole header lead to it; without one, the
        // listener is cleared so a recycled row does not keep a stale target.
        if (!Util.isEmpty(bean.getMore_link())) {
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
