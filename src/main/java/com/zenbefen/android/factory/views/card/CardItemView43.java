/*
 * Builds a card with a column title, a "more" view and a row of child items that cannot be
 * scrolled. initView binds the two TextViews and the RecyclerView. setData shows the bean's title
 * and sends taps on the more view to goDetailByMore with the bean's outlink. Before handing the
 * children to Card_43Adapter, it rewrites each child's outlink to an audio-player route built from
 * the first segment of the parent's outlink. setModuleDate makes the background transparent.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.adapter.Card_43Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CardItemView43 extends BaseCardItemView {

    private RecyclerView card43_rv;
    private Card_43Adapter card_43Adapter;
    private TextView txtColumnName;
    private TextView txtMoreColumn;
    private int cssid = 43;

    public CardItemView43(Context context) {
        super(context);
        init();
    }

    public  static CardItemView43 getInstance(Context context){
        return new CardItemView43(context);
    }

    private void init() {
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_43, null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    @Override
    public void initView(final int parentPosition, CardListTypeTwoAdapter parentAdapter, final CardItemViewHolder holder, View parent, FinalDb finalDb) {
        super.initView(parentPosition, parentAdapter, holder, parent, finalDb);
        card43_rv = parent.findViewById(R.id.card43_rv);
        txtColumnName = parent.findViewById(R.id.txt_column_name);
        txtMoreColumn = parent.findViewById(R.id.txt_more_column);
        // Returning false from canScrollHorizontally stops this manager from scrolling
        // horizontally. Items past the visible width cannot be dragged into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        card43_rv.setLayoutManager(linearLayoutManager);
        card_43Adapter = new Card_43Adapter(mContext);
        card43_rv.setAdapter(card_43Adapter);
    }

    @Override
    public void setModuleDate(Map<String, String> map) {
        super.setModuleDate(map);
        setBackgroundColor(0);
    }
    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, itemBean, false);
        txtColumnName.setText(bean.getTitle());
        // The listener captures the bean bound now, so a reused view opens the link of its current
        // bean.
        txtMoreColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailByMore(bean.getOutlink());
            }
        });
        // The adapter is null until initView has run.
        if (card_43Adapter != null) {
            card_43Adapter.clearData();
            String outlink = bean.getOutlink();
            // Trace: outlink "app/Mod?x=1" gives the prefix "app", so a child with content id 7
            // gets "app/ModHarvestStyle2AudioPlayer?id=7". An outlink made only of slashes splits
            // into an empty array and leaves the children unchanged.
            if(!TextUtils.isEmpty(outlink)&&outlink.split("/")!=null&&outlink.split("/").length>0){
                // The child beans are changed in place, so the rewritten outlinks stay on the bean
                // after this bind.
                for (CardPicBean cardPicBean : bean.getChilds_data()) {
                    cardPicBean.setOutlink(outlink.split("/")[0]+"/ModHarvestStyle2AudioPlayer?id="+cardPicBean.getContent_id());
                }
            }
            // The cast needs the child list to be an ArrayList at runtime.
            card_43Adapter.appendData((ArrayList<CardPicBean>) bean.getChilds_data());
            card_43Adapter.setOnItemClickListener(new Card_43Adapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(CardPicBean bean) {
                    goDetailByPicItem(bean);
                }
            });
        }
    }
}
