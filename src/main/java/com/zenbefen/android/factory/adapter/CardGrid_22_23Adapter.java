/*
 * Lays out and binds picture cards for styles 22 and 23, building on the sizes and text settings
 * resolved by CardGridBaseAdapter. The constructor fixes one cell height for every item. Style 22
 * shows only the image, while style 23 adds room for the title and brief lines when they are
 * shown. getView inflates the layout for the style once per cell and caches its child views in a
 * CardItemViewHolder stored as the tag. On every call it rebinds text, visibility, click count,
 * image and play icon from the CardPicBean at that position.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.List;
import java.util.Map;

public class CardGrid_22_23Adapter extends CardGridBaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Corner radius for the picture count badge, computed once per adapter.
     */
    private int corner = Util.toDip(3);

    public CardGrid_22_23Adapter(Context context, Map<String, String> allClickData, List<CardPicBean> gridList, int column, int width,
                                 int Horizontal, int cssid) {
        super(allClickData, gridList, column, width, Horizontal, cssid);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.gridList = gridList;

        // Style 22 cells are image only, so the cell is exactly the image height.
        if (22 == cssid)
            itemHeight = imageHeight;
        else {
            // Each font size and line gap goes through Util.toDip before being multiplied by the
            // line count; with the literals 14, 4 and 1 line, the title adds toDip(16) + toDip(14)
            // + toDip(4) to imageHeight.
            itemHeight = showTitle ? imageHeight + Util.toDip(16) + Util.toDip(titleFontSize) * titleLineNum +
                    Util.toDip(titleLineDistance) * titleLineNum : imageHeight;
            // The brief block is added whenever showBrief is set, even if the title is hidden;
            // with the literals 12, 0 and 1 line it adds toDip(12) + toDip(0).
            itemHeight += showBrief ? (Util.toDip(briefFontSize) * briefLineNum) + (Util.toDip(briefLineDistance) * briefLineNum) : 0;
        }
        // Every cell gets the same fixed size, so the cell height does not grow for longer text.
        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItemViewHolder viewHolder = null;
        // Only freshly inflated cells are set up here; recycled cells reuse the holder saved in
        // their tag.
        if (convertView == null) {
            // Inflating against parent without attaching lets the layout root's attributes be
            // read, while the grid adds the view itself.
            if (22 == cssid)
                convertView = mInflater.inflate(R.layout.home_gridpic_22_item, parent, false);
            else
                convertView = mInflater.inflate(R.layout.home_gridpic_23_item, parent, false);
            viewHolder = new CardItemViewHolder();
            viewHolder.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
            viewHolder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
            viewHolder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
            viewHolder.card_pic_nums = (TextView) convertView.findViewById(R.id.card_pic_nums);
            viewHolder.card_content_layout = (LinearLayout) convertView.findViewById(R.id.card_content_layout);
            viewHolder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
            viewHolder.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
            viewHolder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
            viewHolder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
            // Either view may be absent from a style's layout, hence the null checks. The cast
            // requires card_index_img's parent to be a RelativeLayout, and both the image and its
            // container are sized to itemWidth by imageHeight.
            if (viewHolder.card_index_img != null) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.card_index_img.getLayoutParams();
                param.width = itemWidth;
                param.height = imageHeight;
            }
            if (viewHolder.card_index_img_layout != null) {
                viewHolder.card_index_img_layout.getLayoutParams().width = itemWidth;
                viewHolder.card_index_img_layout.getLayoutParams().height = imageHeight;
            }
            // Replaces the root params so the grid sees the fixed cell size computed in the
            // constructor.
            convertView.setLayoutParams(itemPar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardItemViewHolder) convertView.getTag();
        }
        // Elements must be CardPicBean; any other type throws ClassCastException here.
        CardPicBean oneBean = (CardPicBean) gridList.get(position);
        // The badge background is rebuilt on each bind; the eight radii are x/y pairs for the four
        // corners, all set to corner.
        if (viewHolder.card_pic_nums != null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setColor(0xb2333333);// 设置颜色
            circle.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});// 设置角度和半径
            viewHolder.card_pic_nums.setBackgroundDrawable(circle);
        }
        // Visibility, text style and gravity are applied on every bind because recycled cells keep
        // whatever the previous item set.
        if (viewHolder.card_title_tv != null && oneBean != null) {// 标题
            Util.setVisibility(viewHolder.card_title_tv, showTitle ? View.VISIBLE : View.GONE);
            if (showTitle) {
                CardItemUIUtil.initText(viewHolder.card_title_tv, titleFontSize, titleFontColor, titleLineDistance,
                        titleLineNum);
                viewHolder.card_title_tv.setText(oneBean.getTitle());
            }
            // Gravity is set in both branches so a recycled cell never keeps the other alignment.
            if (titleAlign) {
                viewHolder.card_title_tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                viewHolder.card_title_tv.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        if (viewHolder.card_brief_tv != null && oneBean != null) {// 简介
            Util.setVisibility(viewHolder.card_brief_tv, showBrief ? View.VISIBLE : View.GONE);
            if (showBrief) {
                CardItemUIUtil.initText(viewHolder.card_brief_tv, briefFontSize, briefFontColor, briefLineDistance,
                        briefLineNum);
                viewHolder.card_brief_tv.setText(oneBean.getBrief());
            }
        }
        // Both click views must exist; showClick and showClickImage are compared with 1, so any
        // other value counts as off.
        if (viewHolder.click_tv != null && viewHolder.click_num_tv != null) {// 此处判断child是为了防止空指针
            if (showClick == 1) {
                viewHolder.click_num_tv.setVisibility(View.VISIBLE);
                viewHolder.click_tv.setVisibility(View.VISIBLE);
                viewHolder.click_num_tv.setText(oneBean.getClick_num());
                // Icon mode clears the label text and shrinks the label to a toDip(13) square with
                // a toDip(2) right margin.
                if (showClickImage == 1) {
                    viewHolder.click_tv.setText("");
                    viewHolder.click_tv.setBackgroundResource(R.drawable.mix_click_num);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.click_tv.getLayoutParams();
                    if (lp != null) {
                        lp.width = Util.toDip(13);
                        lp.height = Util.toDip(13);
                        lp.rightMargin = Util.toDip(2);
                        viewHolder.click_tv.setLayoutParams(lp);
                    }
                } else {
                    // Text mode shows the literal label instead of the icon.
                    viewHolder.click_tv.setText("点击");
                }
            } else {
                viewHolder.click_num_tv.setVisibility(View.GONE);
                viewHolder.click_tv.setVisibility(View.GONE);
            }
        }

        if (oneBean != null) {

            // The image is requested at the cell width and image height computed in the
            // constructor.
            ImageLoaderUtil.loadingImg(mContext, oneBean.getUrl(), viewHolder.card_index_img, itemWidth, imageHeight);
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, viewHolder, oneBean.getModule_id());

        }
        return convertView;
    }
}
