/*
 * Builds a card that shows its child picture items in a horizontally scrolling row. The
 * constructor stacks four inflated layouts: top line, card body, base line and spacer. initView
 * finds the RecyclerView inside the body and gives it a Card_40Adapter, a horizontal
 * LinearLayoutManager and a decoration that spaces the items. setData refills that adapter from
 * the bean's child list on every bind. initView has to run before setData, or the adapter is still
 * null and the children are not shown. A tap on a child goes to goDetailByPicItem.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.adapter.Card_40Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class CardItemView40 extends BaseCardItemView {


    private Card_40Adapter card_40Adapter;
    private RecyclerView card_rv;
    /**
     * Card style number, passed to CardItemUIUtil together with listStyleSet.
     */
    private int cssid = 40;

    public CardItemView40(Context context) {
        super(context);
        init();
    }

    public  static CardItemView40 getInstance(Context context){
        return new CardItemView40(context);
    }

    private void init() {
        // The body sits between the top line and the base line, and the spacer comes last.
        // Inflating with a null root leaves attaching each view to addView.
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_40, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void initView(final int parentPosition, CardListTypeTwoAdapter parentAdapter, final CardItemViewHolder holder, View parent, FinalDb finalDb) {
        super.initView(parentPosition, parentAdapter, holder, parent, finalDb);
        card_rv = (RecyclerView) parent.findViewById(R.id.card_rv);
        card_40Adapter = new Card_40Adapter(mContext);
        card_rv.setAdapter(card_40Adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        card_rv.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Trace with three items: position 0 gets 10dp left and 5dp right, position 1 gets
                // 5dp right, and position 2 gets 10dp right. The row therefore has 10dp ends and
                // 5dp gaps. A single item gets 10dp on both sides.
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.left = SizeUtils.dp2px(10);
                }
                // getItemCount() - 1 is the last index. The item there takes the wider end margin
                // instead of the 5dp gap.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1){
                    outRect.right = SizeUtils.dp2px(5);
                }else {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        };
        card_rv.addItemDecoration(itemDecoration);
    }


    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        // The adapter exists only after initView has run.
        if (card_40Adapter != null) {
            // Clearing first stops the children of a previously bound bean from piling up when
            // this view is reused.
            card_40Adapter.clearData();
            // The cast needs getChilds_data() to return an ArrayList at runtime; any other List
            // type throws ClassCastException.
            card_40Adapter.appendData((ArrayList<CardPicBean>) bean.getChilds_data());
            // The listener is set again on each bind, so taps go to the current children.
            card_40Adapter.setOnItemClickListener(new Card_40Adapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(CardPicBean bean) {
                    goDetailByPicItem(bean);
                }
            });
        }
    }
}
