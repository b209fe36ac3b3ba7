/*
 * Binds comment rows into comment_list_item with the commenter's name, publish time and text. The
 * constructor and setBundleData store the sign, helpers and details of the item being commented
 * on, but binding a row reads only the CommentBean at that position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 评论列表：评论人、时间和内容
 */
public class NewCommentListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private DataRequestUtil mDataRequestUtil;
    private FinalDb fdb;
    private String sign, contentId, appUniqueid, modUniqueid, title;

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        super(context);
        this.mContext = context;
        this.mDataRequestUtil = dataRequestUtil;
        this.sign = sign;
        this.fdb = fdb;
    }

    /**
     * 评论所属内容的信息
     */
    public void setBundleData(String sign, String columnId, String contentId, String appUniqueid, String modUniqueid,
                              String contentFromid, String title, String outlink) {
        this.sign = sign;
        this.contentId = contentId;
        this.appUniqueid = appUniqueid;
        this.modUniqueid = modUniqueid;
        this.title = title;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with no root, so params on the layout's root element are not applied from XML.
        return new RVBaseViewHolder(View.inflate(parent.getContext(), R.layout.comment_list_item, null));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base binding runs first, before this adapter's own fields are filled.
        super.onBindViewHolder(holder, position, isItem);
        // A position past the end, or a null list, leaves the row as the base binding left it.
        if (items == null || items.size() <= position) {
            return;
        }
        CommentBean bean = (CommentBean) items.get(position);
        // Each entry must be a CommentBean; the three text fields are set straight from its
        // getters.
        holder.setTextView(R.id.comment_item_name, bean.getUserName());
        holder.setTextView(R.id.comment_item_time, bean.getPubTime());
        holder.setTextView(R.id.comment_item_content, bean.getContent());
    }
}
