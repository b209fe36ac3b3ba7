/*
 * Renders a live-broadcast card: a full-width cover image, a title prefixed with an inline status
 * badge, and a status icon picked from the item's live status. The constructor inflates the card
 * layouts and reads title styling from configuration once. initView then finds the extra status
 * icon in the recycled row view. setData relies on that lookup, fills the views for one item and
 * sends a tap to the detail page.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

public class CardItemView36 extends BaseCardItemView {

    /**
     * Style id that prefixes every configuration key this card reads, e.g. "36/titleFontSize".
     */
    private int cssid = 36;

    public CardItemView36(Context context) {
        super(context);
        init();
        // Title styling is read once per instance, not on each bind. Each lookup passes the
        // cssid-prefixed key, a plain key and a literal fallback (white, 4, 16, 2 lines, "1").
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFontColor", "titleFontColor", "#ffffff");
        titleLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleLineDistance", "titleLineDistance", 4);
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFontSize", "titleFontSize", 16);
        titleLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleLineNum", "titleLineNum", 2);
        showTitle = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/showTitle", "showTitle", "1");
    }

    public static CardItemView36 getInstance(Context context) {
        return new CardItemView36(context);
    }

    /**
     * Adds four inflated layouts as children in this order; the card-specific body is second,
     * between the top line and the baseline layouts.
     */
    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_36, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView,
                         FinalDb db) {
        super.initView(position, adapter, holder, convertView, db);
        // Kept in a field because setData sets its image, so initView must run before setData.
        card_live_state = convertView.findViewById(R.id.card_live_state);
    }

    private int index_pic_width;
    private int index_pic_height;
    private ImageView card_live_state;
    private int titleFontColor;
    private int titleLineDistance;
    private int titleFontSize;
    private int titleLineNum;
    private String showTitle;

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // Starts with the live icon and badge, so any status other than "1", "2" or "3" still
        // shows the live variant; "1" selects preview and "3" selects review.
        Drawable liveDrawable = ThemeUtil.getDrawable(R.drawable.card_icon_title_live_drawable);
        ThemeUtil.setImageResource(card_live_state, R.drawable.card_icon_state_live);
        if (TextUtils.equals("1", bean.getLive_status())) {
            ThemeUtil.setImageResource(card_live_state, R.drawable.card_icon_state_preview);
            liveDrawable = ThemeUtil.getDrawable(R.drawable.card_icon_title_preview_drawable);
        } else if (TextUtils.equals("2", bean.getLive_status())) {
            ThemeUtil.setImageResource(card_live_state, R.drawable.card_icon_state_live);
            liveDrawable = ThemeUtil.getDrawable(R.drawable.card_icon_title_live_drawable);
        } else if (TextUtils.equals("3", bean.getLive_status())) {
            ThemeUtil.setImageResource(card_live_state, R.drawable.card_icon_state_review);
            liveDrawable = ThemeUtil.getDrawable(R.drawable.card_icon_title_review_drawable);
        }
        index_pic_width = Variable.WIDTH;
        // Cover height keeps a 1.78:1 ratio to the screen width and is truncated; a width of 1080
        // gives 606.7, stored as 606.
        index_pic_height = (int) (index_pic_width / 1.78);

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true,
                card_content_side_distance, isLast);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        // The first two characters are a placeholder that the image span below draws over with the
        // status badge, and the two spaces separate the badge from the title.
        SpannableString texts = new SpannableString("直播  " + bean.getTitle());
        // An ImageSpan draws its drawable within these bounds, here 25 by 15 converted through
        // Util.toDip.
        liveDrawable.setBounds(0, 0, Util.toDip(25), Util.toDip(15));
        texts.setSpan(new CusImageSpan(liveDrawable), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The prefixed text is always built, but it is shown only when configuration allows a
        // title and the bean has one; otherwise the title view is taken out of the layout.
        if (TextUtils.equals("1", showTitle) && !TextUtils.isEmpty(bean.getTitle())) {
            Util.setVisibility(holder.card_title_tv, View.VISIBLE);
            holder.card_title_tv.setText(texts);
            CardItemUIUtil.initText(holder.card_title_tv, titleFontSize,
                    titleFontColor, titleLineDistance,
                    titleLineNum);
        } else {
            Util.setVisibility(holder.card_title_tv, View.GONE);
        }
        CardItemUIUtil.setSubscribleLogo(mContext,holder,itemBean.getSubscribe_logo(),itemBean.getSubscribe_name());

        CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img,
                bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : null, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);

        // This card never shows the play button, even if a recycled row had it visible.
        Util.setVisibility(holder.card_playBtn_img, View.GONE);

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
    }

}
