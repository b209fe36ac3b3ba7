/*
 * Shows a help card: a title above a list of help entries fed into a CardHelpAdapter. The main
 * constructor stores the config map, title and list before calling initView, because initView
 * reads all three. The title and list are replaced later through updateData. A tap on an entry
 * opens the configured cardHelpOutlink through Go2Util. It passes a Bundle whose "id" is taken
 * from that entry, read from the current list.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.CardHelpAdapter;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class CardHelpView extends FrameLayout {
    private static final String TAG = "CardHelpView";
    private Context mContent;
    private Map<String, String> map;
    private String title;
    private ArrayList list;
    private View card_chl_top_line, card_chl_bottom_line;
    private TextView card_chl_tv_title;
    private SimulateListView card_help_recycle;
    private CardHelpAdapter adapter;

    /**
     * The fields must be set before initView, because it uses map for spacing and the link, title
     * for the header and list for the adapter.
     */
    public CardHelpView(@NonNull Context context, Map<String, String> map, String title, ArrayList list) {
        super(context);
        mContent = context;
        this.map = map;
        this.title = title;
        this.list = list;
        initView(mContent);
    }

    /**
     * Calls initView with map, title and list still null.
     */
    public CardHelpView(@NonNull Context context) {
        super(context);
        mContent = context;
        initView(mContent);
    }

    /**
     * Neither attribute constructor calls initView, so no child views or adapter exist, and
     * updateData then only records the data.
     */
    public CardHelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardHelpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView(Context mContent) {

        View contentView = LayoutInflater.from(mContent).inflate(R.layout.card_help_layout, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The vertical space defaults to 15 and is converted to pixels; for example, a config
        // value of 10 gives a bottom margin of Util.toDip(10).
        int item_distance = Util.toDip(ConfigureUtils.getMultiNum(map, "attrs/card_vertical_space", 15));
        // The link is read once here and captured by the click listener, so later map changes do
        // not affect it.
        final String cardHelpOutlink = ConfigureUtils.getMultiValue(map, "attrs/cardHelpOutlink", "");
        params.bottomMargin = item_distance;
        addView(contentView, params);


        card_chl_top_line = contentView.findViewById(R.id.card_chl_top_line);
        card_chl_tv_title = (TextView) contentView.findViewById(R.id.card_chl_tv_title);
        card_help_recycle = (SimulateListView) contentView.findViewById(R.id.card_help_recycle);
        card_chl_bottom_line = contentView.findViewById(R.id.card_chl_bottom_line);
        card_chl_tv_title.setText(title);

        adapter = new CardHelpAdapter(mContent, map);
        adapter.appendData(list);
        card_help_recycle.setAdapter(adapter);
        card_help_recycle.setOnItemClickListener(new SimulateListView.OnItemClickListener(){
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Reads the list field at click time, so after updateData taps index into the new
                // list; each entry must be a CardHelpListDetailBean.
                bundle.putString("id",((CardHelpListDetailBean)list.get(position)).getId());
                Go2Util.goTo(CardHelpView.this.mContent,"",cardHelpOutlink,"",bundle);
            }
        });

    }


    /**
     * Replaces the adapter's contents by clearing and then appending, rather than adding to the
     * old entries.
     */
    public void updateData(String title, ArrayList list) {
        this.list = list;
        this.title = title;
        Util.setText(card_chl_tv_title, title);
        if (adapter != null) {
            adapter.clearData();
            adapter.appendData(list);
        }
    }
}
