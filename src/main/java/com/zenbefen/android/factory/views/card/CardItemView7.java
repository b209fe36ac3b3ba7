/*
 * Binds a picture card with title, brief, play icon and read-state title that opens its detail or
 * plays a video. setData keeps the bean in mCurentBean, sizes the image as cardWidth by cardWidth
 * times cardScale, and picks the ad material or the indexpic URL. It also makes a tap on the whole
 * card open the detail and update the title's read state. setVideoListener then decides what a tap
 * on the image does. With no video on itemBean it opens mCurentBean's detail; otherwise it tags
 * the image with a ListVideoBean and passes taps to the supplied listener.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CardItemView7 extends BaseCardItemView {

    private int index_pic_width, index_pic_height;
    /**
     * Holds the bean from the last setData call. The image tap set up in setVideoListener reads it
     * because that method receives no bean, so setData has to run first.
     */
    private CardItemBean mCurentBean;
    private int cssid = 7;

    public CardItemView7(Context context) {
        super(context);
        init();
    }

    public  static CardItemView7 getInstance(Context context){
        return new CardItemView7(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_7, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        mCurentBean = bean;
        index_pic_width = cardWidth;
        // Example: cardWidth 600 and cardScale 0.75 give a height of 450, truncated by the int
        // cast.
        index_pic_height = (int) (index_pic_width * cardScale);
        String indexPicUrl = "";
        if (bean.isAD()) {
            indexPicUrl = bean.getMaterial();
        } else {
            indexPicUrl = (bean.getIndexpic() != null) ? bean.getIndexpic().getUrl() : "";
        }
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.getBrief(), true, bean.isAD());
        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
        // Called here with false on bind, and with true in the tap handlers after goDetail.
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, indexPicUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400,this);

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });

    }

    @Override
    public void setVideoListener(final CardItemViewHolder holder, View.OnClickListener onClickListener, int position) {
        super.setVideoListener(holder,onClickListener,position);
        // A null or empty video string both count as no video.
        if (TextUtils.isEmpty(itemBean.getVideo())) {
            holder.card_index_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(mCurentBean);
                    CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, mCurentBean, true);
                }
            });
        }else{

            final ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(itemBean.getVideo());
            videoBean.setPosition(position);
            // The tag is set before the listener, so the clicked view already carries the URL and
            // list position when the shared listener receives it.
            holder.card_index_img.setTag(videoBean);
            holder.card_index_img.setOnClickListener(onClickListener);
        }
    }
}
