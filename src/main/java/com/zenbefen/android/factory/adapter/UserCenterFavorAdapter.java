/*
 * Shows the favorites of one tab and keeps a per-tab record of which rows are ticked for deletion.
 * Binding draws the title, the thumbnail and a checkbox that cannot be clicked. Row taps go to
 * choose while editing and to open otherwise, and cover taps go to the video listener with a
 * ListVideoBean tag. The selection map is keyed by currentPosition, so setCurrentPosition must be
 * called with the active tab before binding or choosing. setDelete_state lets the owner share or
 * reset the map.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表（一个栏目一个）：点一行按收藏自己的外链（outlink），没有时按模块与内容 id 打开内容；有视频地址的封面点了就地播放。
 * 编辑时每行有勾选框，选中的内容 id 按行记在 delete_state 中当前栏目（currentPosition）的列表里，
 * 没选的行为 null；全选中时发 change_choose，取消一行时发 change_choosenot。
 */
public class UserCenterFavorAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Event channel for the choose-all and unchoose posts.
     */
    private String sign;
    private boolean isEdit;
    private int currentPosition;
    /**
     * Maps a tab index to a list that runs parallel to items: slot i holds row i's content id when
     * chosen, and null otherwise.
     */
    private Map<Integer, List<String>> delete_state = new HashMap<>();
    private OnClickEffectiveListener videoPlayListener;

    public UserCenterFavorAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.sign = sign;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setVideoPlayListener(OnClickEffectiveListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * Rebinds all rows, so the checkboxes appear or hide and the cover clicks switch between
     * playback and nothing.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public Map<Integer, List<String>> getDelete_state() {
        // Returns the live map itself, so changes made by the caller show up at the next bind.
        return delete_state;
    }

    public void setDelete_state(Map<Integer, List<String>> delete_state) {
        this.delete_state = delete_state;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.usercenter0_favor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        final FavorBean bean = (FavorBean) items.get(position);
        holder.setTextView(R.id.favor_item_title, bean.getTitle());
        CheckBox check = (CheckBox) holder.retrieveView(R.id.favor_item_check);
        check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        check.setChecked(isChosen(position));
        // Only the row toggles selection. A clickable box would take the tap itself and change its
        // state without updating delete_state.
        check.setClickable(false);
        IndexPicBean pic = bean.getIndexpic();
        // The thumbnail stays visible for a video even without a cover picture, so the play tap
        // has a target.
        holder.setVisibiity(R.id.favor_item_img, pic != null || !Util.isEmpty(bean.getVideo()));
        if (pic != null) {
            // The image URL is host + dir + filepath + filename, requested at 100x75 dip.
            holder.setImageView(R.id.favor_item_img, pic.getHost() + pic.getDir() + pic.getFilepath() + pic.getFilename(),
                    Util.toDip(100), Util.toDip(75));
        }
        View img = holder.retrieveView(R.id.favor_item_img);
        // 有视频地址时点封面就地播放（编辑时除外），否则与点这一行相同
        if (!isEdit && !Util.isEmpty(bean.getVideo())) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(bean.getVideo());
            videoBean.setPosition(position);
            // The tag carries the URL and row position to the shared play listener.
            img.setTag(videoBean);
            img.setOnClickListener(videoPlayListener);
        } else {
            // Both are cleared because holders are recycled. A row last bound to a video would
            // otherwise keep the play listener.
            img.setOnClickListener(null);
            img.setClickable(false);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isEdit) {
                    choose(position, bean);
                } else {
                    open(bean);
                }
            }
        });
    }

    private boolean isChosen(int position) {
        List<String> ids = delete_state.get(currentPosition);
        // A missing list, or one shorter than the current row, counts as unchosen.
        return ids != null && position < ids.size() && ids.get(position) != null;
    }

    /**
     * 勾选或取消一行
     */
    private void choose(int position, FavorBean bean) {
        List<String> ids = delete_state.get(currentPosition);
        if (ids == null) {
            ids = new ArrayList<>();
        }
        // Pads with nulls up to the item count so that position can be set. For example, 3 items
        // and an empty list become [null, null, null].
        while (ids.size() < items.size()) {
            ids.add(null);
        }
        // A null slot means this tap chooses the row. Otherwise the tap clears it.
        boolean chosen = ids.get(position) == null;
        ids.set(position, chosen ? bean.getContent_id() : null);
        delete_state.put(currentPosition, ids);
        notifyDataSetChanged();
        // change_choose fires only when this tap fills the last empty slot, as in [a, b, null] to
        // [a, b, c]. Any untick fires change_choosenot, and other ticks post nothing.
        if (chosen && !ids.contains(null)) {
            EventUtil.getInstance().post(sign, "change_choose", "");
        } else if (!chosen) {
            EventUtil.getInstance().post(sign, "change_choosenot", "");
        }
    }

    private void open(FavorBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getContent_id());
        // The route joins the favorite's module unique id with its content id. The outlink and
        // title go along to goTo.
        Go2Util.goTo(context, Go2Util.join(bean.getMod_uniqueid(), "", params), bean.getOutlink(), bean.getTitle(), null);
    }
}
