/*
 * Shows common phone entries in a RecyclerView as rows of up to two cards. Each element of items
 * is a list of one or two MobileBean, and onBindViewHolder fills the left card through init01 and
 * the right card through init02. Card spacing, card colour and a new-style flag are read from the
 * module configuration once in the constructor and applied on every bind. A card click goes
 * through goPhoneNum, which opens either a number page or a further list depending on the entry's
 * level.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用电话
 */
public class MobileAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private int card_Vertical_Space, card_Color;
    private int card_Horizontal_Space = Util.toDip(10);//水平空间大小
    private boolean showNewStyle = false;//新样式方便修改ui

    public MobileAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;

        // Vertical spacing is configured in dp, with 10 as the default, and converted to px.
        // Binding applies the card colour only when it is non-zero. Any exception is swallowed, so
        // fields set before it keep their values and the rest stay 0 or false.
        try {
            card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 10));
            card_Color = ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "");
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
        } catch (Exception e) {

        }

    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_item, null);
        return new RVBaseViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);

        // Positions beyond the list are ignored instead of throwing.
        if (null == items || items.size() <= position) {
            return;
        }
        // The new style hides both divider lines of the row.
        if (showNewStyle) {
            holder.setVisibility(R.id.h_line_cb_1, View.INVISIBLE);
            holder.setVisibility(R.id.h_line_cb_2, View.INVISIBLE);
        }

        @SuppressWarnings("unchecked")
        final List<MobileBean> mpdlist = (List<MobileBean>) items.get(position);
        // Both icons are forced to 28dp square, and the same layout params object from the first
        // icon is assigned to the second.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.retrieveView(R.id.mobile_item_icon_1).getLayoutParams();
        layoutParams.width = Util.dip2px(28);
        layoutParams.height = Util.dip2px(28);
        holder.retrieveView(R.id.mobile_item_icon_1).setLayoutParams(layoutParams);
        holder.retrieveView(R.id.mobile_item_icon_2).setLayoutParams(layoutParams);

        //整体间距
        if (card_Vertical_Space > 0) {
            // The padding is 10dp on each side and the configured space on top only. It is applied
            // only when that space is positive.
            holder.retrieveView(R.id.mobile_item_layout).setPadding(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
        }
        //卡片颜色
        if (card_Color != 0) {
            holder.retrieveView(R.id.mobile_item_layout_1).setBackgroundColor(card_Color);
            holder.retrieveView(R.id.mobile_item_layout_2).setBackgroundColor(card_Color);
        }
        // A single entry keeps the right card INVISIBLE, so its space stays reserved. A row of any
        // size other than one or two leaves both cards' visibility as it was.
        switch (mpdlist.size()) {
            case 1:
                init01(holder, mpdlist);
                holder.setVisibility(R.id.mobile_item_layout_1, View.VISIBLE);
                holder.setVisibility(R.id.mobile_item_layout_2, View.INVISIBLE);
                break;
            case 2:
                init01(holder, mpdlist);
                init02(holder, mpdlist);
                holder.setVisibility(R.id.mobile_item_layout_1, View.VISIBLE);
                holder.setVisibility(R.id.mobile_item_layout_2, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置item数据第一个元素
     */
    private void init01(RVBaseViewHolder holder, final List<MobileBean> mpdlist) {
        // A null entry returns early, leaving the card's icon, name and listener unchanged.
        final MobileBean mobileBean = mpdlist.get(0);
        if (mobileBean == null) {
            return;
        }
        holder.setImageView(R.id.mobile_item_icon_1, mobileBean.getIcon(), Util.dip2px(28), Util.dip2px(28));
        holder.setTextView(R.id.mobile_item_name_1, mobileBean.getName());
        // The listener captures this bean and replaces any listener set by an earlier bind.
        holder.retrieveView(R.id.mobile_item_layout_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goPhoneNum(mobileBean);
            }
        });
    }

    /**
     * 设置item数据第二个元素
     */
    private void init02(RVBaseViewHolder holder, final List<MobileBean> mpdlist) {
        final MobileBean itemData = mpdlist.get(1);
        if (itemData == null) {
            return;
        }
        holder.setImageView(R.id.mobile_item_icon_2, itemData.getIcon(), Util.dip2px(28), Util.dip2px(28));
        holder.setTextView(R.id.mobile_item_name_2, itemData.getName());
        holder.retrieveView(R.id.mobile_item_layout_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goPhoneNum(itemData);
            }
        });
    }

    /**
     * 跳转
     */
    private void goPhoneNum(MobileBean itemData) {
        // The name, id and icon URL are joined with the sign into the target route. is_last picks
        // ModPhoneNumStyle1 for "0" and ModPhoneNumStyle1List for any other value, including null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", itemData.getName());
        map.put("id", itemData.getId());
        map.put("imgUrl", itemData.getIcon());

        if ("0".equals(itemData.getIs_last())) {//0 代表最后一级
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1", map), "", "", null);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1List", map), "", "", null);
        }

    }

}
