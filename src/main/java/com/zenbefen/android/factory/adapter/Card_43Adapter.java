/*
 * Binds CardPicBean items to cards with a square picture, a title and a subscription name. The
 * square's side is half of Variable.WIDTH and is computed once in the constructor. Each row root
 * is set to that width when it is created, and each bind resizes the picture and loads the bean's
 * url at that size. Tapping a row forwards its bean to the OnItemClickListener, if one is
 * registered.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Card_43Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List items = new ArrayList();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int index_pic_width, index_pic_height;

    public Card_43Adapter(Context context) {
        this.context = context;
        // Integer division makes both sides equal: a width of 1080 gives 540 × 540, and 1081 also
        // gives 540.
        index_pic_width = Variable.WIDTH / 2;
        index_pic_height = Variable.WIDTH / 2;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(ArrayList list) {
        // Items are appended after the current ones and the whole list is redrawn; clearData
        // empties the list and redraws it the same way.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_cardnew_43_item_view, parent, false);
        // The row width equals the picture side, so each row is exactly one picture wide.
        view.getLayoutParams().width = index_pic_width;
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final CardPicBean bean = (CardPicBean) items.get(position);
        // The size is reapplied on each bind, and the same values go to the image load.
        holder.retrieveView(R.id.home_cardnew_43_item_pic).getLayoutParams().width = index_pic_width;
        holder.retrieveView(R.id.home_cardnew_43_item_pic).getLayoutParams().height = index_pic_height;
        holder.setTextView(R.id.home_cardnew_43_item_title,bean.getTitle());
        holder.setImageView(R.id.home_cardnew_43_item_pic, bean.getUrl(), index_pic_width, index_pic_height);
        holder.setTextView(R.id.home_cardnew_43_item_name,bean.getSubscribe_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Receives the tapped row's bean.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(CardPicBean bean);
    }
}
