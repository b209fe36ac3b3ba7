/*
 * Builds fixed-size grid cells for ChannelItem entries (module shortcuts) or for CardPicBean
 * pictures, inflating a new cell for every position. The constructor derives the icon size and the
 * cell size from the column count and width, and the title style from cssid-prefixed
 * configuration. appendData records whether the latest batch filled a whole page of pageNum ×
 * columnNum items. On the first page, with a full batch, channel cells take their icons from
 * Variable.mFixedAppIconList by position. The "life" module maps to a new module whose id is the
 * customization link, and it shows a mark until the isMoreClick preference becomes true.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.Map;

public class CardGrid_8Adapter extends DataListAdapter {

    private boolean isFirstPage = false, hasFullPage = false;
    private int titleFontSize;//标题体大小
    private int titleFontColor;//标题字体颜色

    private int titleTopHeight;
    private int titleFootHeight;

    private int itemLayoutHeight;
    private int itemLayoutWidth;
    private int itemWidth;
    private Context mContext;
    private LayoutInflater mInflater;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * This is read from config_map and used both as the module id of the synthetic "life" module
     * and as the test that picks the built-in "more" icon.
     */
    private String MORE_LINK_SIGN;
    /**
     * This is the preference key read in getView. The mark on the "life" cell stays visible while
     * the stored value is false or missing.
     */
    public static final String isMoreClick = "isMoreClick";
    private Map<String, String> listStyleSet;
    /**
     * This is set again on every getView call before it is used, so it carries no state between
     * positions.
     */
    private int curIndex = -1;
    private int pageSize;

    private RelativeLayout.LayoutParams iconpar;

    public CardGrid_8Adapter(Context mContext, Map<String, String> map, int pageNum, int columnNum, int iconWidth, float iconWidthPercentage, int cssid, boolean isFirstPage) {
        MORE_LINK_SIGN = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/modularCustomizationLink", "");
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        // Integer division happens before the scaling. With iconWidth 1080, 4 columns and a
        // percentage of 1.0, this gives 1080 / 4 = 270, then 270 × 0.70 = 189 px.
        itemWidth = (int) ((iconWidth / columnNum) * iconWidthPercentage * 0.70);

        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(map, "attrs/_listStyleSet", ""));

        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor", "#222222");
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 15);
        titleTopHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleTopHeight", "titleTopHeight", 5));
        titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFootHeight", "titleFootHeight", 3));

        itemLayoutWidth = Variable.WIDTH / columnNum;
        // The cell height reserves the square icon, a text line of (titleFontSize + 5) dp and the
        // title's top and bottom padding. With the defaults that is 20 dp of text plus 5 dp plus 3
        // dp.
        itemLayoutHeight = itemWidth + Util.toDip(titleFontSize + 5) + titleTopHeight + titleFootHeight;

        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

        this.isFirstPage = isFirstPage;
        this.pageSize = pageNum * columnNum;
    }

    @Override
    public void appendData(ArrayList newItems) {
        super.appendData(newItems);
        // Only the latest batch decides this. With a pageSize of 8, a batch of 8 sets it true, and
        // a later batch of 3 sets it false, which turns the fixed icons off.
        this.hasFullPage = (newItems.size() >= pageSize);
    }

    public int getItemLayoutHeight() {
        return itemLayoutHeight;
    }

    @Override
    public View getView(int p, View v, ViewGroup g) {
        // convertView is ignored and a new cell is inflated each time. Every view state below
        // therefore starts from the layout defaults.
        GridViewHolder holder = new GridViewHolder();
        v = mInflater.inflate(R.layout.home_griditem, null);
        holder.grid_icon = (ImageView) v.findViewById(R.id.grid_icon);
        holder.grid_name = (TextView) v.findViewById(R.id.grid_name);
        holder.grid_mark = (ImageView) v.findViewById(R.id.grid_mark);

        holder.grid_name.setTextColor(titleFontColor);
        holder.grid_name.setTextSize(titleFontSize);
        holder.grid_name.setPadding(0, titleTopHeight, 0, titleFootHeight);

        iconpar = (RelativeLayout.LayoutParams) holder.grid_icon.getLayoutParams();
        iconpar.height = itemWidth;
        iconpar.width = itemWidth;
        holder.grid_icon.setLayoutParams(iconpar);

        Object object = getItem(p);
        if (object != null) {
            if (object instanceof ChannelItem) {
                ChannelItem bean = (ChannelItem) object;
                holder.grid_name.setText(bean.getName());
                // Only positions inside the first full page of the first page use the fixed icon
                // list.
                if (isFirstPage && hasFullPage && p < pageSize) {
                    curIndex = p;
                } else {
                    curIndex = -1;
                }

                ModuleBean moduleBean = null;
                if (TextUtils.equals("life", bean.getModule_id())) {
                    moduleBean = new ModuleBean();
                    moduleBean.setModule_id(MORE_LINK_SIGN);
                } else {
                    // If the module id is not in mCusAppMap, the lookup gives null and the icon
                    // keeps the layout's default image.
                    moduleBean = Variable.mCusAppMap.get(bean.getModule_id());
                }
                if (moduleBean != null) {
                    // The icon is chosen in order: first the fixed icon, if the list is long
                    // enough for this position; then the built-in "more" drawable for the
                    // customization link; otherwise the module's own icon at 51 dp.
                    if (curIndex != -1 && Variable.mFixedAppIconList.size() > curIndex) {
                        ImageLoaderUtil.loadingImg(mContext, Variable.mFixedAppIconList.get(curIndex), holder.grid_icon, Util.toDip(51.0F), Util.toDip(51.0F));
                    } else if (TextUtils.equals(moduleBean.getModule_id(), MORE_LINK_SIGN)) {
                        ThemeUtil.setImageResource(mContext, holder.grid_icon, R.drawable.customize_icon_more);
                    } else {
                        ImageLoaderUtil.loadingImg(mContext, moduleBean.getIcon(), holder.grid_icon, Util.toDip(51.0F), Util.toDip(51.0F));
                    }
                }
                // The mark is changed only for "life" cells. Other cells keep the visibility set
                // in the layout.
                if (TextUtils.equals("life", bean.getModule_id())) {
                    if (mSharedPreferenceService.get(isMoreClick, false))
                        Util.setVisibility(holder.grid_mark, View.GONE);
                    else {
                        Util.setVisibility(holder.grid_mark, View.VISIBLE);
                    }
                }
            } else {
                // Any item that is not a ChannelItem is cast to CardPicBean, so the data must hold
                // only these two types.
                CardPicBean bean = (CardPicBean) object;
                ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), holder.grid_icon, itemWidth, itemWidth);
                holder.grid_name.setText(bean.getTitle());
            }
        }

        // Each cell gets a fixed width and height in the list's own layout parameter type, so
        // every row of the grid has the same height.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemLayoutWidth, itemLayoutHeight);
        v.setLayoutParams(param);
        return v;
    }

    static class GridViewHolder {
        ImageView grid_icon;
        ImageView grid_mark;
        TextView grid_name;
    }
}
