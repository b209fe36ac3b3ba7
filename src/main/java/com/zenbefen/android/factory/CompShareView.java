/*
 * Grid of share platforms, five per row, backed by a private adapter that builds each cell with
 * createItem and fills it with bindItem. setData and setIconSize store their inputs and refresh
 * the grid. A tap goes through onItemClick, which notifies the optional callback and then starts
 * the share. Before sharing it loads the pic_url image, unless the platform does not need one.
 * Subclasses change what a tap does by overriding onItemClick.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享面板的平台一排：点一个平台，先按 pic_url 取好图片，再把标题、链接、图片交给它（ShareUtils.startShare）
 */
public class CompShareView extends FrameLayout {

    protected RecyclerView mRecyclerView;
    protected Activity mActivity;
    protected Map<String, Integer> iconResMap;
    /**
     * Starts empty so the adapter can count items before setData. setData replaces it with the
     * caller's list, which may be null.
     */
    protected ArrayList<IShare> plats = new ArrayList<>();
    protected Bundle bundle;
    protected boolean isFullVideo;
    /**
     * Zero in any of these keeps the default in bindItem: wrap content, the view's own size, the
     * default text size or the default colour.
     */
    protected int itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding;
    private IShareCallBack iShareCallBack;

    public CompShareView(Context context) {
        this(context, null);
    }

    public CompShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // 每行五个（图标宽度按屏宽的五分之一算）
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        mRecyclerView.setAdapter(new ShareAdapter());
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(Activity activity, Map<String, Integer> iconResMap, ArrayList<IShare> plats, Bundle bundle, boolean isFullVideo) {
        this.mActivity = activity;
        this.iconResMap = iconResMap;
        // The caller's list itself is stored, so the caller's later changes show up after the next
        // refresh.
        this.plats = plats;
        this.bundle = bundle;
        this.isFullVideo = isFullVideo;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int fontTextColor, int itemPadding, int itemTopPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.fontTextColor = fontTextColor;
        this.itemPadding = itemPadding;
        this.itemTopPadding = itemTopPadding;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setiShareCallBack(IShareCallBack iShareCallBack) {
        this.iShareCallBack = iShareCallBack;
    }

    /**
     * 平台图标逐个从下方滑入
     */
    public void setAnimationToRecycleview(Activity activity) {
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(activity, R.anim.anim_bottom_in));
        // The delay is a fraction of the animation length, so each icon starts 10% of that length
        // after the previous one.
        controller.setDelay(0.1f);
        mRecyclerView.setLayoutAnimation(controller);
    }

    protected void onItemClick(IShare share) {
        if (iShareCallBack != null) {
            // The callback runs before the share starts, so it learns the picked platform first.
            iShareCallBack.next(share);
        }
        share(share);
    }

    @SuppressWarnings("unchecked")
    private void share(final IShare share) {
        // Optional overrides for the shared content. It is null when the bundle has none.
        final Map<String, String> map = (Map<String, String>) bundle.getSerializable("share_map");
        String picUrl = bundle.getString("pic_url");
        // 复制链接、图片分享不用先取缩略图
        if (share instanceof CopyLink || share instanceof PicShare || TextUtils.isEmpty(picUrl)) {
            ShareUtils.startShare(mActivity, bundle.getString("sign"), share, bundle, map);
            return;
        }
        // The share starts only inside the image callback, so it waits until displayImg reports
        // back.
        ShareUtils.displayImg(mActivity, picUrl, new ShareUtils.IDisplayImgListener() {
            @Override
            public void displayListener(Bitmap temp) {
                ShareUtils.startShare(mActivity, bundle.getString("sign"), share, bundle, map);
            }
        });
    }

    /**
     * 一个平台：图标在上，名称在下
     */
    protected View createItem(Context context) {
        // bindItem relies on this child order: index 0 is the icon and index 1 is the name.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.addView(new ImageView(context));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    protected void bindItem(View view, final IShare share) {
        LinearLayout item = (LinearLayout) view;
        // Cell width is itemWidth when positive, otherwise wrap content. Left and right padding
        // are equal, and so are top and bottom.
        item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setPadding(itemPadding, itemTopPadding, itemPadding, itemTopPadding);
        ImageView icon = (ImageView) item.getChildAt(0);
        if (iconWidth > 0) {
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconWidth));
        }
        // The icon is looked up in iconResMap by platform id. A missing map or key leaves the
        // ImageView's image unchanged.
        Integer res = iconResMap == null ? null : iconResMap.get(share.getPlatform());
        if (res != null) {
            icon.setImageResource(res);
        }
        TextView name = (TextView) item.getChildAt(1);
        name.setText(share.getPlatName());
        if (fontSize > 0) {
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        if (fontTextColor != 0) {
            name.setTextColor(fontTextColor);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(share);
            }
        });
    }

    private class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder subclass is enough, because bindItem finds the child views
            // by index.
            return new RecyclerView.ViewHolder(createItem(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem(holder.itemView, plats.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of failing.
            return plats == null ? 0 : plats.size();
        }
    }

    public interface IShareCallBack {
        void next(IShare mShare);
    }
}
