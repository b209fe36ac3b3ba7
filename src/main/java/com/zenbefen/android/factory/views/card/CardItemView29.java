/*
 * Shows a scrolling ticker card for style id 29 over the item's child pictures. setData hides the
 * three divider lines. Only when children exist does it give the list to the MarqueeView, supply a
 * callback that inflates one row per child, set click handling and start the marquee. Each row
 * shows the child's title plus either the shared default picture, when showMarqueePic is "1", or a
 * live-status icon shown only for live children.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 启用cssid为29
 * <p>
 * 跑马灯样式
 */
public class CardItemView29 extends BaseCardItemView {
    int cssid = 29;

    public CardItemView29(Context context) {
        super(context);
        init();
    }

    public static CardItemView29 getInstance(Context context) {
        return new CardItemView29(context);
    }

    private void init() {
        this.addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_29, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        this.addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);

        // All three line views are hidden, so this card draws no top, bottom or base line.
        Util.setVisibility(holder.mCardTopLine, View.GONE);
        Util.setVisibility(holder.mBottomLine, View.GONE);
        Util.setVisibility(holder.mCardBaseLine, View.GONE);
        // For a null or empty child list the marquee gets no data, callback or listener and is not
        // started.
        if (itemBean.getChilds_data() != null && itemBean.getChilds_data().size() > 0) {
            holder.card_item_marquee.setNewsList(itemBean.getChilds_data());
            holder.card_item_marquee.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                @Override
                public View getItemView(int v, Object data) {
                    // A fresh row view is inflated on every callback; nothing is reused between
                    // calls.
                    View itemView = mInflater.inflate(R.layout.marquee_item_layout, null);
                    ImageView pic = (ImageView) itemView.findViewById(R.id.card_marquee_pic);
                    TextView titleTv = (TextView) itemView.findViewById(R.id.card_marquee_title);

                    CardPicBean tempPicBean = (CardPicBean) data;
                    // A null entry yields the bare inflated row with no title or picture set.
                    if (tempPicBean != null) {
                        titleTv.setText(tempPicBean.getTitle());
                        // showMarqueePic is read on each row build with "0" as its default, so the
                        // default-picture branch runs only when configuration yields "1".
                        if (TextUtils.equals("1", ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showMarqueePic", "showMarqueePic", "0"))) {
                            boolean square = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/marquee_pic_square", "marquee_pic_square", "1"));
                            // These size and show holder.card_marquee_default_pic, a view of the
                            // card rather than of this row: 40 by 40 when square, else 45 by 30,
                            // before Util.toDip.
                            holder.card_marquee_default_pic.getLayoutParams().width = square ? Util.toDip(40) : Util.toDip(45);
                            holder.card_marquee_default_pic.getLayoutParams().height = square ? Util.toDip(40) : Util.toDip(30);
                            ThemeUtil.setImageResource(mContext, holder.card_marquee_default_pic, R.drawable.card_marquee_default_icon);
                            Util.setVisibility(holder.card_marquee_default_pic, View.VISIBLE);
                            Util.setVisibility(pic, View.GONE);
                        } else {
                            Util.setVisibility(holder.card_marquee_default_pic, View.GONE);
                            // The row's own picture is shown only for children whose is_live is
                            // "1"; its icon is still chosen below either way.
                            Util.setVisibility(pic, TextUtils.equals("1", tempPicBean.getIs_live()) ? View.VISIBLE : View.GONE);
                            // live_status "1", "2" and "3" pick the fore, live and review icons;
                            // any other value, including null, falls back to the live icon.
                            if (TextUtils.equals("1", tempPicBean.getLive_status())) {
                                ThemeUtil.setImageResource(mContext, pic, R.drawable.card_marquee_fore_icon);
                            } else if (TextUtils.equals("2", tempPicBean.getLive_status())) {
                                ThemeUtil.setImageResource(mContext, pic, R.drawable.card_marquee_live_icon);
                            } else if (TextUtils.equals("3", tempPicBean.getLive_status())) {
                                ThemeUtil.setImageResource(mContext, pic, R.drawable.card_marquee_review_icon);
                            } else {
                                ThemeUtil.setImageResource(mContext, pic, R.drawable.card_marquee_live_icon);
                            }
                        }
                    }
                    return itemView;
                }
            });
            holder.card_item_marquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View itemView) {
                    // Reads getChilds_data() again at click time, so position indexes the item's
                    // current child list.
                    CardPicBean bean = itemBean.getChilds_data().get(position);
                    goDetailByPicItem(bean);
                }
            });
            // Started last, after the list, row callback and click listener are all in place.
            holder.card_item_marquee.start();
        }
    }
}
