/*
 * Binds CardPicBean items to cards showing a 16:9 picture, a title, a subscription name, a
 * creation time and a circular avatar. The picture height is derived once from the value 119
 * through Util.toDip, and the width is derived from the height. onCreateViewHolder sizes each row
 * root to that width, and onBindViewHolder sizes the picture, loads it and fills in the texts.
 * Taps forward the bean to the OnItemClickListener when one is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class Card_42Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List items = new ArrayList();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int index_pic_width,index_pic_height;

    public Card_42Adapter(Context context) {
        this.context = context;
        // The width is height × 16 / 9 in integer arithmetic, multiplied first so only the final
        // division truncates; a height of 238 gives 3808 / 9 = 423.
        index_pic_height=Util.toDip(119f);
        index_pic_width= index_pic_height*16/9;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(ArrayList list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.home_cardnew_42_item_view, parent, false);
        // The row root matches the picture width, which fixes the card width.
        view.getLayoutParams().width=index_pic_width;
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final  CardPicBean bean = (CardPicBean) items.get(position);
        // The picture size is set again on every bind, so recycled rows keep the same 16:9 box.
        holder.retrieveView(R.id.home_cardnew_42_item_pic).getLayoutParams().width=index_pic_width;
        holder.retrieveView(R.id.home_cardnew_42_item_pic).getLayoutParams().height=index_pic_height;
        holder.setTextView(R.id.home_cardnew_42_item_title, bean.getTitle());
        holder.setImageView(R.id.home_cardnew_42_item_pic, bean.getUrl(), index_pic_width, index_pic_height);
        CircleImageView subscribeIcon = (CircleImageView) holder.retrieveView(R.id.home_cardnew_42_item_avatar);
        // A null subscribe_logo is passed as an empty string. The avatar loads at a size from
        // Util.dip2px(16f) in both directions, with card42_default_avatar passed as the default
        // drawable.
        ImageLoaderUtil.loadingImg(context,bean.getSubscribe_logo() == null ? "" : bean.getSubscribe_logo(), subscribeIcon, R.drawable.card42_default_avatar, Util.dip2px(16f), Util.dip2px(16f));
        holder.setVisibiity(R.id.home_cardnew_42_item_avatar,false);
        holder.setTextView(R.id.home_cardnew_42_item_name, bean.getSubscribe_name());
        // The raw create_time goes to DataConvertUtil.standard_MixList together with a full
        // date-time pattern, and the returned string is shown as text.
        holder.setTextView(R.id.home_cardnew_42_item_time, DataConvertUtil.standard_MixList(bean.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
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
     * Called with the bean of the tapped row.
     */
    public interface OnItemClickListener{
        void setOnItemClickListener(CardPicBean bean);
    }
}
