/*
 * Binds a list of photo sets to a two-column grid. Each cell gets a cover sized from the screen
 * width and the set's title. A click joins the set's module id with its id and title as parameters
 * and passes that route, together with the outlink, to Go2Util.goTo.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关图集宫格（两列）：封面按 29:22 显示、下面是标题；点击按其外链或模块打开。
 */
public class RelateTujiAdapter extends RecyclerView.Adapter<RelateTujiAdapter.ViewHolder> {
    private Context mContext;
    private List<PhotosBean> list;
    private int width;

    public RelateTujiAdapter(Context context, List<PhotosBean> list) {
        this.mContext = context;
        this.list = list;
        // Cell width is the screen width less 30 density-scaled units, halved for two columns. At
        // 1080 px and density 3 this is (1080 - 90) / 2 = 495.
        this.width = (int) ((Variable.WIDTH - Variable.DESITY * 30) / 2.0f);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.photo_pager_relate_list_item_style3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PhotosBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // Cover height follows from the cell width. For example, 495 gives 495*22/29 = 375 after
        // integer truncation.
        holder.pic.setLayoutParams(new LinearLayout.LayoutParams(width, width * 22 / 29));
        if (bean.getRelateImg() != null) {
            // A cover is requested only when the set has a relate image, and the target size is
            // passed along with the request.
            ImageLoaderUtil.loadingImg(mContext, bean.getRelateImg().url, holder.pic, ImageLoaderUtil.loading_400, width, width * 22 / 29);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                // Both the joined module route and the raw outlink are passed on to goTo.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.photo_pager_relate_list_pic);
            title = (TextView) itemView.findViewById(R.id.photo_pager_relate_list_pic_text);
        }
    }
}
