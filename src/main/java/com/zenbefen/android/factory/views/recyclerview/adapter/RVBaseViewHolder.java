/*
 * Caches views found by id in a SparseArray so repeated binds skip findViewById. Its setters do
 * nothing when the id is missing or names a view of the wrong type.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 通用 ViewHolder：按 id 找到的子控件缓存起来，并提供常用的设值方法。
 * 也可作为 ListView 行的 tag 使用。
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only views that were found are cached; a missing id is searched again on every call.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 行内 id 为 viewId 的控件，没有时为 null
     */
    public View retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    public void setTextView(int viewId, String text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * 按 width x height 加载网络图片
     */
    public void setImageView(int viewId, String url, int width, int height) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            // Loads through ImageLoaderUtil with the row's context at the requested size.
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, width, height);
        }
    }

    /**
     * 先显示 defaultResId，图片取到后换上
     */
    public void setImageView(int viewId, String url, int width, int height, int defaultResId) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(defaultResId);
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, width, height);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * visible 为 false 时 GONE
     */
    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }
}
