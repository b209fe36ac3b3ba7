/*
 * Shows help-post entries one per row: title, member name, date, reply text and three counts.
 * Entries are added in batches with appendData and emptied with clearData, and both notify the
 * list. Rows reuse convertView with an RVBaseViewHolder kept in the view tag. Tapping a row opens
 * the configured cardHelpOutlink through Go2Util, with the entry's id in a bundle under "id".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class CardHelpAdapter extends BaseAdapter {
    private static final String TAG = "CardHelpAdapter";

    private ArrayList<CardHelpListDetailBean> items = new ArrayList<>();
    private Context mContext;
    private String cardHelpOutlink;

    public CardHelpAdapter(Context mContext, Map<String, String> map) {
        this.mContext = mContext;
        // The link target comes from "attrs/cardHelpOutlink" in the module map, with a literal
        // fallback.
        cardHelpOutlink = ConfigureUtils.getMultiValue(map, "attrs/cardHelpOutlink", "#ff7000");

    }

    /**
     * A null batch is ignored. The list is a raw type, so the element types are not checked at
     * compile time.
     */
    public void appendData(final ArrayList arrayList) {
        if (arrayList == null) {
            return;
        }
        items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public Object getItem(int p1) {
        return items.get(p1);
    }

    @Override
    public long getItemId(int p1) {
        return p1;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup p3) {
        View view;
        RVBaseViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_help_dynamic_hot_list_item, null);
            holder = new RVBaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RVBaseViewHolder) convertView.getTag();
        }

        view = convertView;
        // A position past the end returns the row without binding it.
        if (p >= items.size()) {
            return view;
        }
        CardHelpListDetailBean bean = items.get(p);
        holder.setTextView(R.id.card_help_dynamic_hot_title_tv, bean.getTitle());
        holder.setTextView(R.id.card_help_dynamic_hot_name_tv, bean.getMember_name());
        if (!Util.isEmpty(bean.getCreate_time())) {
            // create_time holds seconds. Appending "000" turns it into milliseconds, so 123
            // becomes 123000, before it is formatted as year, month and day.
            holder.setTextView(R.id.card_help_dynamic_hot_time_tv, DataConvertUtil.getRefrshTime(ConvertUtils.toLong(bean.getCreate_time() + "000"), "yyyy-MM-dd"));
        } else {
            holder.setTextView(R.id.card_help_dynamic_hot_time_tv, "");
        }
        Util.setText((TextView) holder.retrieveView(R.id.card_help_dynamic_hot_content_tv), bean.getReply());

        holder.setTextView(R.id.card_help_dynamic_hot_top_num_tv, bean.getJoint_num());
        holder.setTextView(R.id.card_help_dynamic_hot_comment_tv, bean.getComment_num());
        holder.setTextView(R.id.card_help_dynamic_hot_favor_tv, bean.getTopNum());
        // The listener is replaced on every bind, so a recycled row opens the id of the entry it
        // shows now.
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, "", cardHelpOutlink, "", bundle);
            }
        });

        return view;
    }

}
