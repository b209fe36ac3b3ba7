/*
 * Shows CardPicBean items as fixed-size cards with a title and a picture, sized from the screen
 * width held in Variable.WIDTH. The constructor computes the picture size once. onCreateViewHolder
 * applies the width to each row, and onBindViewHolder applies both dimensions to the picture and
 * passes them to the image load. A tap hands the row's bean to the registered OnItemClickListener,
 * if one is set.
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

public class Card_40Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List items = new ArrayList();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int index_pic_width,index_pic_height;

    public Card_40Adapter(Context context) {
        this.context = context;
        // The width is 38.66% of the screen width, truncated: on a 1080-pixel screen, 1080 ×
        // 0.3866 = 417.5 gives 417, and the height then becomes 417 × 0.517 = 215.
        index_pic_width = (int) (Variable.WIDTH * 0.3866);//高度取得消息宽度的51.7%
        index_pic_height= (int)(index_pic_width*0.517);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(ArrayList list){
        // New items go after the existing ones, and the whole list is redrawn.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.home_40_item, parent, false);
        // The row root is as wide as the picture, so each card takes exactly one picture width.
        view.getLayoutParams().width=index_pic_width;
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final  CardPicBean bean = (CardPicBean) items.get(position);
        // The size is reapplied on each bind, and the image load receives the same dimensions.
        holder.retrieveView(R.id.card_index_pic_iv).getLayoutParams().width=index_pic_width;
        holder.retrieveView(R.id.card_index_pic_iv).getLayoutParams().height=index_pic_height;
        holder.setTextView(R.id.card_title_tv, bean.getTitle());
        holder.setImageView(R.id.card_index_pic_iv, bean.getUrl(), index_pic_width, index_pic_height);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, taps do nothing.
                if(onItemClickListener!=null){
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items!=null? items.size():0;
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface OnItemClickListener{
        void setOnItemClickListener(CardPicBean bean);
    }

}
