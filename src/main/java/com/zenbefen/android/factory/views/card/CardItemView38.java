/*
 * Renders a video card with a full-width cover, title and brief, a visible play button and a
 * rounded duration label. initView must run first to find the duration view in the row, and
 * setData then fills the card. The static getTimeByLong turns a millisecond duration into the
 * clock text on the label, and the label is hidden when that text is "00:00".
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

public class CardItemView38 extends BaseCardItemView {

    private int cssid = 38;
    private int index_pic_width;
    private int index_pic_height;
    /**
     * Looked up from the row view in initView rather than taken from the shared holder.
     */
    private TextView card_time_duration;

    public CardItemView38(Context context) {
        super(context);
        init();
    }

    public static CardItemView38 getInstance(Context context) {
        return new CardItemView38(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_38, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder,
                         View convertView, FinalDb db) {
        super.initView(position, adapter, holder, convertView, db);
        card_time_duration = convertView.findViewById(R.id.card_time_duration);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        index_pic_width = Variable.WIDTH;
        // Same 1.78:1 cover ratio as the other full-width cards; a width of 720 gives 404.
        index_pic_height = (int) (index_pic_width / 1.78);

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true,
                card_content_side_distance, isLast);
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(),
                bean.getBrief(), false, false);
        CardItemUIUtil.setSubscribleLogo(mContext,holder,itemBean.getSubscribe_logo(),itemBean.getSubscribe_name());
        CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : null, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
        // The play button is set visible on every bind, so a recycled row that had it hidden shows
        // it again.
        Util.setVisibility(holder.card_playBtn_img, View.VISIBLE);
        // Rounded 6 dp corners on semi-transparent black (alpha 0x88).
        card_time_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(6), ColorUtil.getColor("#88000000")));
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
        if (card_time_duration != null) {
            String timeText = null;
            // A missing or non-numeric duration makes parseLong throw, and the catch maps that to
            // "00:00", which hides the label below.
            try {
                timeText = getTimeByLong(Long.parseLong(bean.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
                timeText = "00:00";
            }
            // "00:00" covers both a failed parse and any duration under one second, so short or
            // unknown durations show no label.
            if (TextUtils.equals("00:00", timeText)) {
                Util.setVisibility(card_time_duration, View.GONE);
            } else {
                Util.setVisibility(card_time_duration, View.VISIBLE);
                card_time_duration.setText(timeText);
            }
        }
    }

    /**
     * Formats milliseconds as "MM:SS", or "HH:MM:SS" from one hour up, and drops the sub-second
     * remainder. For 3725000 ms, 3725 s gives hour 1 with 125 s left, then minute 2 with 5 s,
     * producing "01:02:05"; 59000 ms gives "00:59".
     */
    public static String getTimeByLong(long mss) {
        int hour = 0;
        int minute = 0;
        int second = (int) (mss / 1000);
        if (3600 <= second) {
            hour = second / 3600;
            second -= hour * 3600;
        }
        if (60 <= second) {
            minute = second / 60;
            second -= minute * 60;
        }
        // A negative input skips the hour and minute branches, so minute stays 0 and this clamp
        // yields "00:00".
        if (0 > second) {
            second = 0;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Hours are padded to two digits but have no upper limit: 100 hours prints as "100:00:00".
        if (hour > 0) {
            if (hour < 10) {
                stringBuilder.append("0");
                stringBuilder.append(hour);
                stringBuilder.append(":");
            } else {
                stringBuilder.append(hour);
                stringBuilder.append(":");
            }
        }
        // Minutes are always printed, even when zero, so the shortest result is "00:00".
        if (minute < 10) {
            stringBuilder.append("0");
            stringBuilder.append(minute);
            stringBuilder.append(":");
        } else {
            stringBuilder.append(minute);
            stringBuilder.append(":");
        }
        if (second < 10) {
            stringBuilder.append("0");
            stringBuilder.append(second);
        } else {
            stringBuilder.append(second);
        }
        return stringBuilder.toString();
    }

}
