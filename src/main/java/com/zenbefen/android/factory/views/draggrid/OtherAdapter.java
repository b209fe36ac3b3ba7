/*
 * Binds ChannelItem entries to cells with an icon and a title, looking up each icon through the
 * ConfigureUtils module map. The list is shared by reference with the caller. addItem, remove and
 * the subclass's exchange all change it in place and then redraw. setVisible(false) hides only the
 * last cell, and setRemove records a position that remove deletes later.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 应用排序中“其他应用”的格子：模块图标和名称。刚加入的末项在移动动画结束前不显示（setVisible(false)）。
 */
public class OtherAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Held by reference, not copied; getChannnelLst returns this same list.
     */
    protected ArrayList<ChannelItem> channelList;
    protected int imgWidth;
    /**
     * When false, the last cell is drawn invisible but keeps its place in the grid.
     */
    protected boolean isVisible = true;
    /**
     * -1 means nothing is marked for removal.
     */
    protected int removePosition = -1;

    public OtherAdapter(Context context, ArrayList<ChannelItem> channelList, int appLines, int imgWidth) {
        this.mContext = context;
        this.channelList = channelList;
        this.imgWidth = imgWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.life_sort_other_item, null);
        bind(view, (ImageView) view.findViewById(R.id.life_sort_other_item_icon),
                (TextView) view.findViewById(R.id.life_sort_other_item_title), position, imgWidth);
        return view;
    }

    protected void bind(View view, ImageView icon, TextView title, int position, int width) {
        ChannelItem item = getItem(position);
        title.setText(item.getName());
        // The icon is made square at the given width in pixels.
        icon.getLayoutParams().width = width;
        icon.getLayoutParams().height = width;
        ModuleBean bean = ConfigureUtils.mAppMap.get(item.getModule_id());
        // A module missing from the map leaves the icon from the layout in place.
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), icon, R.drawable.app_left_log);
        }
        // INVISIBLE rather than GONE, so the grid keeps the slot of the newly added last item.
        if (!isVisible && position == getCount() - 1) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void addItem(ChannelItem item) {
        channelList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself; the next notify, for example from addItem, applies the change.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 记下要移走的项，动画结束后由 remove 移走
     */
    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // The bounds check turns a repeated or stale remove into a no-op. The mark is cleared
        // either way.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public ArrayList<ChannelItem> getChannnelLst() {
        return channelList;
    }
}
