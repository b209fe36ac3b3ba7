/*
 * A module fragment for tests that shows two columns in a SimplePagerView, as column modules build
 * them. Each column's page is a TextView with the column name followed by "页", and one loop builds
 * both the column tags and the pages, so index i of each list names the same column.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;

/** Test module (native_ui ModTestStyle1): two columns, each a page with its name, as column modules build them. */
public class ModTestStyle1Fragment extends BaseSimpleFragment {
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The pager takes its layout resource together with module_data and actionBar, which it
        // inherits from BaseSimpleFragment.
        SimplePagerView pager = new SimplePagerView(getActivity(), R.layout.default_tag_pager_layout, module_data, actionBar);
        ArrayList<TabData> tabs = new ArrayList<>();
        List<View> pages = new ArrayList<>();
        for (String name : new String[]{"要闻", "本地"}) {
            // Both TabData fields get the same name.
            tabs.add(new TabData(name, name));
            TextView page = new TextView(getActivity());
            page.setText(name + "页");
            pages.add(page);
        }
        pager.setViews(pages);
        // The tags are set on the pager's column bar, which is then shown over the pages set just
        // above.
        pager.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        return pager;
    }
}
