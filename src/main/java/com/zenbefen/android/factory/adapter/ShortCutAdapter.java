/*
 * Lists modules as plain text rows built in code, not from a layout. A click opens the module
 * through Go2Util and then notifies the optional listener with the clicked view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 快捷入口列表：每行一个模块，点击打开该模块。
 */
public class ShortCutAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModuleBean> list;
    private OnShortCutClickListener listener;

    /**
     * Called after a row has started navigation.
     */
    public interface OnShortCutClickListener {
        void onShortCutClick(View view);
    }

    public ShortCutAdapter(Context context, List<ModuleBean> list, OnShortCutClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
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
        // A recycled row is reused only when it is a TextView. Text, style and click listener are
        // set again on every call, so a recycled row never keeps another module's click target.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        final ModuleBean bean = list.get(position);
        view.setText(bean.getName());
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // 15 by 12 dip padding, converted to pixels for the current density.
        view.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                // The listener is optional and is always called after goTo.
                if (listener != null) {
                    listener.onShortCutClick(v);
                }
            }
        });
        return view;
    }
}
