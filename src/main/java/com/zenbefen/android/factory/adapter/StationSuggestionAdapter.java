/*
 * Feeds name suggestions for bus line and stop input into a list, one text row per string. The
 * owner swaps in new results with setList.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.modbusstyle1.R;

import java.util.ArrayList;

/**
 * 公交线路、站点输入时的联想列表，一行一个名字。
 */
public class StationSuggestionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> list;

    public StationSuggestionAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replacing the list does not refresh the view, so call notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params are not taken from the
            // row XML. Recycled rows only get their text replaced.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_station_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.list_item_name);
        name.setText(list.get(position));
        return convertView;
    }
}
