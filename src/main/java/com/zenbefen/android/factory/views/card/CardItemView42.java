/*
 * Builds a card that shows child pictures in a horizontal row on a transparent background.
 * initView gives the RecyclerView a horizontal layout manager, a decoration that adds left spacing
 * to every item except the first, and a Card_42Adapter. setData refills that adapter from the
 * bean's children and sends item taps to goDetailByPicItem. initView must run before setData, or
 * the adapter is null and the children are skipped. setModuleDate clears the view's background
 * after the base has handled the module data.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.adapter.Card_42Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CardItemView42 extends BaseCardItemView {


    private RecyclerView card42_rv;
    private Card_42Adapter card_42Adapter;
    private int cssid = 42;

    public CardItemView42(Context context) {
        super(context);
        init();
    }

    public  static CardItemView42 getInstance(Context context){
        return new CardItemView42(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_42, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void initView(final int parentPosition, CardListTypeTwoAdapter parentAdapter, final CardItemViewHolder holder, View parent, FinalDb finalDb) {
        super.initView(parentPosition, parentAdapter, holder, parent, finalDb);
        card42_rv = parent.findViewById(R.id.card42_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        card42_rv.setLayoutManager(linearLayoutManager);
        card42_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // outRect.set replaces all four sides at once. With three items the left offsets
                // are 0, 10dp and 10dp, and neither end of the row gets any extra margin.
                if (parent.getChildAdapterPosition(view) != 0){
                    outRect.set(Util.dip2px(10),0,0,0);
                }
            }
        });
        // The adapter is created here, which is why setData checks it for null.
        card_42Adapter = new Card_42Adapter(mContext);
        card42_rv.setAdapter(card_42Adapter);
    }

    @Override
    public void setModuleDate(Map<String, String> map) {
        super.setModuleDate(map);
        // 0 is fully transparent ARGB. This call comes after the super call, so it overrides any
        // background set during it.
        setBackgroundColor(0);
    }
    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        if (card_42Adapter != null) {
            // Clearing before appending keeps a reused view from showing the children of an
            // earlier bean.
            card_42Adapter.clearData();
            // The cast fails with ClassCastException unless the child list is an ArrayList at
            // runtime.
            card_42Adapter.appendData((ArrayList<CardPicBean>) bean.getChilds_data());
            card_42Adapter.setOnItemClickListener(new Card_42Adapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(CardPicBean bean) {
                    goDetailByPicItem(bean);
                }
            });
        }
    }
}
