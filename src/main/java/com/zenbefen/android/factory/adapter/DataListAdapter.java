/*
 * Backs a ListView with a raw ArrayList. appendData adds rows and clearData empties them, and each
 * notifies the list so it redraws. Row views come either from a subclass overriding getView or
 * from the ItemViewCallBack given to the second constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView 的基础 adapter：数据放在 items 里，appendData 追加、clearData 清空。
 * 行视图由子类的 getView 给出，或交给构造时传入的 ItemViewCallBack。
 */
public class DataListAdapter extends BaseAdapter {

    /**
     * 按数据生成行视图
     */
    public interface ItemViewCallBack {
        View getView(int position, Object item, View convertView, ViewGroup parent);
    }

    /**
     * Raw type, so any object can be stored; subclasses cast each entry to their own type.
     */
    @SuppressWarnings("rawtypes")
    protected ArrayList items = new ArrayList();

    private ItemViewCallBack callBack;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack callBack) {
        this.callBack = callBack;
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        // A null list adds nothing, but the list is still notified.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call passes the item at that position together with the recycled view and parent.
        return callBack.getView(position, getItem(position), convertView, parent);
    }
}
