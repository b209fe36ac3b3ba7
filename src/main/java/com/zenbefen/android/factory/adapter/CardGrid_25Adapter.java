/*
 * Shows a grid of image-only cells, each a rounded image sized from the container width and an
 * aspect ratio read from the card's list-style settings. The constructor computes one cell size
 * for all items. getView inflates a cell once, fixes its image size and caches the image view in a
 * GridViewHolder tag, and every call loads the bean's url into that image.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class CardGrid_25Adapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private List<CardPicBean> gridList = null;
    private int cssid;
    private Context mContext;

    private Map<String, String> listStyleSet;
    private float imageHeightAsWidthRatio;
    private int imageHeight, itemWidth, itemHeight;
    private AbsListView.LayoutParams itemPar;


    public CardGrid_25Adapter(Context context, Map<String, String> allClickData, List<CardPicBean> gridList, int column, int width, int topPaddng, int Horizontal, int cssid) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.gridList = gridList;
        this.cssid = cssid;
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(allClickData, "attrs/_listStyleSet", ""));
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "1.63333333333333"));
        // Same split as the other grid adapters, (width - Horizontal * (column - 1)) / column, so
        // column must be at least 1.
        itemWidth = (width - Horizontal * (column - 1)) / column;
        // Here the ratio multiplies the width: itemWidth 300 with the literal 1.63333333333333
        // gives 489.99…, truncated to 489.
        imageHeight = (int) (itemWidth * imageHeightAsWidthRatio);
        itemHeight = imageHeight;
        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    /**
     * Exposes the fixed cell height, which equals the image height since cells show nothing else.
     */
    public int getItemLayoutHeight() {
        return itemHeight;
    }

    @Override
    public int getCount() {

        // Requires a non-null list; a null gridList throws here.
        return gridList.size();
    }

    @Override
    public Object getItem(int i) {
        return gridList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new holder is made on each call but is replaced by the tagged one when view is
        // recycled.
        GridViewHolder viewHolder = new GridViewHolder();
        if (view == null) {
            // Inflated with no parent, so the root's XML layout params are dropped and itemPar is
            // set below instead.
            view = mInflater.inflate(R.layout.home_gridpic_25_item, null);
            viewHolder.gridIcon = (RoundedImageView) view.findViewById(R.id.grid_icon);

            //图片的宽高设置
            RelativeLayout.LayoutParams laparams = (RelativeLayout.LayoutParams) viewHolder.gridIcon.getLayoutParams();
            laparams.width = itemWidth;
            laparams.height = imageHeight;
            viewHolder.gridIcon.setLayoutParams(laparams);

            view.setLayoutParams(itemPar);

            view.setTag(viewHolder);

        } else {
            viewHolder = (GridViewHolder) view.getTag();
        }

        CardPicBean oneBean = gridList.get(i);
        if (oneBean != null) {
            ImageLoaderUtil.loadingImg(mContext, oneBean.getUrl(), viewHolder.gridIcon, itemWidth, imageHeight);
        }

        return view;
    }

    static class GridViewHolder {
        RoundedImageView gridIcon;
    }

}
