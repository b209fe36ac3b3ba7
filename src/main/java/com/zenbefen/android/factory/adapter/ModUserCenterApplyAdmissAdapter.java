/*
 * Shows application types as radio buttons with one choice at most. The adapter, not the buttons,
 * remembers the chosen position. A tap stores that position, rebinds every row so only it is
 * checked, and reports the position to the listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 入学申请类型列表：单选，点中的一行打勾并告诉监听者
 */
public class ModUserCenterApplyAdmissAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private OnItemClickListener itemClickListener;
    /**
     * -1 means nothing is chosen yet, so every row binds unchecked.
     */
    private int selected = -1;

    public ModUserCenterApplyAdmissAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.usercenter0_enterapply2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        ApplyEnterBean bean = (ApplyEnterBean) items.get(position);
        RadioButton button = (RadioButton) holder.retrieveView(R.id.enter_apply2_type);
        button.setText(bean.getName());
        // The checked state comes from selected rather than from the button itself, so a recycled
        // button cannot carry over another row's check.
        button.setChecked(position == selected);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding all rows unchecks the previous choice. Example: with row 2 selected,
                // tapping row 0 sets selected to 0, and the rebind clears row 2.
                selected = position;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The listener method named setOnItemClickListener receives the tapped
                    // position.
                    itemClickListener.setOnItemClickListener(position);
                }
            }
        });
    }
}
