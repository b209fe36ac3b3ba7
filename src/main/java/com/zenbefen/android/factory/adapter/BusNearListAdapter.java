/*
 * Lists nearby bus stop names, one string per row, from a list the caller still owns. getView
 * reuses a recycled row when one is offered, inflating bus_station_list_item otherwise, and writes
 * the name at that position into list_item_name.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modbusstyle1.R;

import java.util.ArrayList;

/**
 * 附近的公交站点，一行一个站名（点击时从行里的 list_item_name 读站名）。
 */
public class BusNearListAdapter extends DataListAdapter {
    private Context mContext;

    /**
     * 与调用方共用同一个站名列表，调用方改了列表后 notifyDataSetChanged 即可
     */
    public BusNearListAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, and only when no recycled row is offered.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_station_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.list_item_name);
        // Each entry must be a String, or this cast fails.
        name.setText((String) items.get(position));
        return convertView;
    }
}
