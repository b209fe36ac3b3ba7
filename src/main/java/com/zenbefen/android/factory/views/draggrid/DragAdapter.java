/*
 * Adapter for the reorderable grid. It reuses OtherAdapter's binding with its own layout and
 * padding, and exchange moves one item to a new index and then redraws.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * 应用排序中“我的应用”的格子，可拖动换位置（exchange）。
 */
public class DragAdapter extends OtherAdapter {
    /**
     * Spacing values in dp, converted with Util.dip2px each time a cell is padded.
     */
    private int titleMarginBottom, itemVerticalSpace, imageMarginTop;

    public DragAdapter(Context context, ArrayList<ChannelItem> channelList, int appLines, int sortImgWidth,
                       int titleMarginBottom, int itemVerticalSpace, int imageMarginTop) {
        super(context, channelList, appLines, sortImgWidth);
        this.titleMarginBottom = titleMarginBottom;
        this.itemVerticalSpace = itemVerticalSpace;
        this.imageMarginTop = imageMarginTop;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so padding and
        // visibility never carry over from a recycled cell.
        View view = LayoutInflater.from(mContext).inflate(R.layout.life_sort_drag_item, null);
        view.setPadding(0, Util.dip2px(imageMarginTop), 0, Util.dip2px(titleMarginBottom + itemVerticalSpace));
        bind(view, (ImageView) view.findViewById(R.id.life_sort_drag_item_icon),
                (TextView) view.findViewById(R.id.life_sort_drag_item_title), position, imgWidth);
        return view;
    }

    /**
     * 把 from 位置的项移到 to 位置
     */
    public void exchange(int from, int to) {
        // Equal or out-of-range indexes are ignored, so a drop outside the valid items changes
        // nothing.
        if (from == to || from < 0 || to < 0 || from >= channelList.size() || to >= channelList.size()) {
            return;
        }
        // Remove-then-insert shifts the items in between, for example moving 0 to 2 in [A,B,C,D]
        // gives [B,C,A,D].
        channelList.add(to, channelList.remove(from));
        notifyDataSetChanged();
    }
}
