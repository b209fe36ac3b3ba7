/*
 * Shows a capped grid of picture cards with title, brief and two optional corner labels, for two-
 * or three-column layouts. The constructor reads the aspect ratio, font sizes and colours from the
 * card's list-style settings, with ratio literals chosen by column count, and computes one image
 * size for all cells. getCount limits the grid to four items for two columns and six for three.
 * getView inflates each cell once, applies the shared sizes and text styles, and caches the
 * children in a GridViewHolder tag. On every call it binds the bean's image, texts and labels.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class CardGrid_27Adapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CardPicBean> gridList = null;
    private int cssid;
    /**
     * Column count drives the ratio literal, the item cap in getCount and the right label style.
     */
    private int column;

    private Context mContext;
    private Map<String, String> listStyleSet;
    private float imageHeightAsWidthRatio;
    /**
     * itemHeight is the image height, not the cell height; cells wrap their content.
     */
    private int itemWidth, imageWidth, itemHeight;
    private int titleFontSize, briefFontSize, titleFontColor, briefFontColor;
    private android.widget.AbsListView.LayoutParams itemPar;

    public CardGrid_27Adapter(Context context, Map<String, String> allClickData, List<CardPicBean> gridList, int column, int width, int topPaddng, int Horizontal, int cssid) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.gridList = gridList;
        this.cssid = cssid;
        this.column = column;
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(allClickData, "attrs/_listStyleSet", ""));
        // Ratio literal by column: 2 gives 0.56, 3 gives 1.41, and any other count gives 1.
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", column == 2 ? "0.56" : column == 3 ? "1.41" : "1"));
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 14);
        briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/briefFontSize", "briefFontSize", 12);
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor", "#030303");
        briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/briefFontColor", "briefFontColor", "#999999");

        // E.g. width 720, Horizontal 10, column 2 gives itemWidth (720 - 10) / 2 = 355.
        itemWidth = (width - Horizontal * (column - 1)) / column;
        // The ratio multiplies the width: 355 * 0.56 ≈ 198.8, truncated to 198.
        itemHeight = (int) (itemWidth * imageHeightAsWidthRatio);

        // The image is narrower than the cell by Util.toDip(5); its height stays itemHeight.
        imageWidth = itemWidth - Util.toDip(5);
        // Only the width is fixed; the height wraps so the title, brief and labels size the cell.
        itemPar = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public int getCount() {
        // Caps the visible items: 10 beans in three columns show 6, and 3 beans in two columns
        // show 3. Any column count other than 2 or 3 shows none, and so does a null list.
        if (column == 2) {
            return gridList == null ? 0 : (gridList.size() < 4 ? gridList.size() : 4);
        } else if (column == 3) {
            return gridList == null ? 0 : (gridList.size() < 6 ? gridList.size() : 6);
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return gridList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        GridViewHolder viewHolder = new GridViewHolder();
        if (view == null) {
            // Inflated without a parent, so the root's XML layout params are dropped and itemPar
            // is set below instead.
            view = mInflater.inflate(R.layout.home_gridpic_27_item, null);
            viewHolder.grid_layout = (RelativeLayout) view.findViewById(R.id.grid_layout);
            viewHolder.grid_item_layout = (RelativeLayout) view.findViewById(R.id.grid_item_layout);
            viewHolder.grid_icon = (RoundedImageView) view.findViewById(R.id.grid_icon);
            viewHolder.grid_num = (TextView) view.findViewById(R.id.grid_num);
            viewHolder.grid_title = (TextView) view.findViewById(R.id.grid_title);
            viewHolder.gird_biref = (TextView) view.findViewById(R.id.gird_biref);

            viewHolder.grid_item_lable = (TextView) view.findViewById(R.id.grid_right_lable);
            viewHolder.grid_lable_bg = (ImageView) view.findViewById(R.id.grid_lable_bg);

            //图片的宽高设置
            FrameLayout.LayoutParams laparams = (FrameLayout.LayoutParams) viewHolder.grid_icon.getLayoutParams();
            laparams.width = imageWidth;
            laparams.height = itemHeight;

            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) viewHolder.grid_item_layout.getLayoutParams();
            relParams.width = imageWidth;
            relParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            viewHolder.grid_icon.setLayoutParams(laparams);

            view.setLayoutParams(itemPar);

            // Sizes and colours are the same for every item, so they are set only when a cell is
            // created; one-argument setTextSize takes scaled pixels.
            viewHolder.grid_title.setTextSize(titleFontSize);
            viewHolder.gird_biref.setTextSize(briefFontSize);
            viewHolder.grid_title.setTextColor(titleFontColor);
            viewHolder.gird_biref.setTextColor(briefFontColor);

            view.setTag(viewHolder);

        } else {
            viewHolder = (GridViewHolder) view.getTag();
        }

        CardPicBean oneBean = gridList.get(i);
        if (oneBean != null) {
            ImageLoaderUtil.loadingImg(mContext, oneBean.getUrl(), viewHolder.grid_icon, imageWidth, itemHeight);
            // A title gets two lines when the brief is empty and one line otherwise.
            viewHolder.grid_title.setLines(TextUtils.isEmpty(oneBean.getBrief()) ? 2 : 1);
            viewHolder.grid_title.setText(oneBean.getTitle());
            viewHolder.gird_biref.setText(oneBean.getBrief());

            // The left-down label and its background image are shown or hidden together, which
            // also resets recycled cells.
            if (!TextUtils.isEmpty(oneBean.getLable_left_down())) {
                viewHolder.grid_num.setText(oneBean.getLable_left_down());
                viewHolder.grid_num.setVisibility(View.VISIBLE);
                viewHolder.grid_lable_bg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.grid_num.setVisibility(View.GONE);
                viewHolder.grid_lable_bg.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(oneBean.getLable_right_up())) {
                viewHolder.grid_item_lable.setText(oneBean.getLable_right_up());
                viewHolder.grid_item_lable.setVisibility(View.VISIBLE);
                // Two-column labels get their own background, padding and a fixed height of
                // Util.toDip(20); three-column labels only change background.
                if (column == 2) {
                    viewHolder.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum2_bg);
                    viewHolder.grid_item_lable.setPadding(Util.toDip(4), 0, Util.toDip(4), Util.toDip(2));
                    viewHolder.grid_item_lable.getLayoutParams().height = Util.toDip(20);
                } else if (column == 3) {
                    viewHolder.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum3_bg);
                }
            } else {
                // Hiding the label when it is empty keeps a recycled cell from showing the
                // previous item's label.
                viewHolder.grid_item_lable.setVisibility(View.GONE);
            }

        }

        return view;
    }

    static class GridViewHolder {
        RelativeLayout grid_layout;
        RelativeLayout grid_item_layout;
        RoundedImageView grid_icon;
        TextView grid_num, grid_title, gird_biref, grid_item_lable;
        ImageView grid_lable_bg;

    }

}
