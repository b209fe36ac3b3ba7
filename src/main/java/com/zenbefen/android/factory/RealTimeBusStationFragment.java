/*
 * Shows the real-time bus station search: an image pager, a text field with a query button, and a
 * result list. A tap on the button trims the input, refuses an empty name with a toast, and
 * otherwise calls getLines, which asks the rt_station endpoint for the lines through that station
 * and replaces the list with their names. Pager images come from setGjImages and reuse the line
 * fragment's showImages.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.RealTimeBusJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Map;

/**
 * 实时公交·站点：输入站名，列出经过该站的线路（接口 rt_station）。
 */
public class RealTimeBusStationFragment extends Fragment {

    /**
     * Built from the module configuration's "api" entry by the one-argument constructor; getLines
     * reads the rt_station key from it.
     */
    private Map<String, String> api_data;
    private ArrayList<NewsBean> gjImages;
    private MyViewPager mPager;
    private EditText mInput;
    private ListView mList;

    public RealTimeBusStationFragment() {
    }

    public RealTimeBusStationFragment(Map<String, String> module_data) {
        this.api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /**
     * May run before or after the view exists: before, onCreateView shows the stored images;
     * after, the pager is filled at once.
     */
    public void setGjImages(ArrayList<NewsBean> gjImages) {
        this.gjImages = gjImages;
        if (mPager != null) {
            RealTimeBusLineFragment.showImages(getActivity(), mPager, gjImages);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPager = new MyViewPager(context);
        // Stays hidden unless showImages receives a non-empty image list.
        mPager.setVisibility(View.GONE);
        layout.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(120)));
        LinearLayout bar = new LinearLayout(context);
        mInput = new EditText(context);
        mInput.setHint("请输入站台名");
        mInput.setSingleLine(true);
        bar.addView(mInput, new LinearLayout.LayoutParams(0, Util.toDip(44), 1));
        TextView query = RealTimeBusLineFragment.newButton(context, "查询");
        bar.addView(query, new LinearLayout.LayoutParams(Util.toDip(80), Util.toDip(44)));
        layout.addView(bar);
        mList = new ListView(context);
        layout.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed first, so an input of only spaces counts as empty
                // and sends no request.
                String name = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    CustomToast.showToast(getActivity(), "站台名不可以为空");
                    return;
                }
                // Each query sends its own request; the list shows whichever reply arrives last.
                getLines(name);
            }
        });
        RealTimeBusLineFragment.showImages(context, mPager, gjImages);
        return layout;
    }

    private void getLines(String name) {
        // The station name is URL-encoded with the line fragment's helper and sent as q.
        String url = ConfigureUtils.getUrl(api_data, "rt_station") + "&q=" + RealTimeBusLineFragment.encode(name);
        DataRequestUtil.getInstance(getActivity()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The reply is a JSON array of objects; only each object's "name" is kept.
                    JSONArray array = new JSONArray(response);
                    ArrayList<String> lines = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        lines.add(RealTimeBusJsonUtil.parseJsonBykey(array.getJSONObject(i), "name"));
                    }
                    // An empty reply shows a toast, and the empty adapter set next also clears the
                    // results of the previous query.
                    if (lines.size() == 0) {
                        CustomToast.showToast(getActivity(), "没有线路信息");
                    }
                    mList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
