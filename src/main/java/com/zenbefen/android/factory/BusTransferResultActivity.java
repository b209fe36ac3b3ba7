/*
 * Shows the bus transfer plans for a pair of stations, each one a direct ride or a route with one
 * or two changes, and lets the user search the reverse direction and mark plans as favourites.
 * onCreate takes the first search response from the launch bundle, and the reverse button fetches
 * a fresh one with getTransferResult. Both paths go through setData, which parses the JSON into
 * TransitChangeBean rows, stores the current station pair and installs a new
 * ChangeSearchResultAdapter. The adapter renders each row as HTML text and checks the fdb store to
 * choose which favourite button to show.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TransitChangeBean;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.util.BusJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTransferResultActivity extends BaseSimpleActivity {

    private View line;
    private TextView mTitleText;
    private ImageView mReverseBtn;

    private XListView mListView;
    private ChangeSearchResultAdapter adapter;
    private ArrayList<TransitChangeBean> list;

    /**
     * start_station and end_station always hold the pair currently on screen, because setData
     * overwrites them; data is the raw response from the launch bundle.
     */
    private String start_station, end_station, data;

    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_transfer_result);
        getViews();
        setListeners();
        // The three bundle keys are filled by the screen that launches this one; "data" is a
        // response in the same format that getTransferResult receives.
        data = bundle.getString("data");
        start_station = bundle.getString("start");
        end_station = bundle.getString("end");
        // Any parse failure in setData is caught and dropped here. The title is set before parsing
        // starts, so a bad payload still shows the station pair, over an empty list.
        try {
            setData(start_station, end_station, data);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("换乘方案");
    }

    private void getViews() {
        mTitleText = (TextView) findViewById(R.id.bus_transfer_name);
        mReverseBtn = (ImageView) findViewById(R.id.bus_transfer_reverse_btn);
        mListView = (XListView) findViewById(R.id.list_view);
        // The divider line takes its colour from the module's "attrs/button_backgroundcolor"
        // setting and falls back to white when that is not set.
        mListView.init(Util.toDip(35), 0);
        line = findViewById(R.id.line);
        line.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));

        myProgressDialog = new MyProgressDialog(this, R.style.MyDialogStyle);
        // Touching outside the dialog does not close it, so it stays up until one of the request
        // callbacks dismisses it.
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setMessage("正在查询");
    }

    private void setListeners() {
        mReverseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arguments are passed in reverse order, which searches the opposite
                // direction.
                getTransferResult(end_station, start_station);
            }
        });

        // Each tapped row opens the "BusTransferResultDetail" screen, passing the whole bean under
        // "datas".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header comes before the adapter rows, so position 1 maps to
                // adapter item 0; a tap on the header is ignored.
                int post = position - 1;
                if (post < 0) {
                    return;
                }
                TransitChangeBean item = (TransitChangeBean) adapter.getItem(post);

                Bundle bundle = new Bundle();
                bundle.putSerializable("datas", item);
                Go2Util.startDetailActivity(mContext, sign, "BusTransferResultDetail", null, bundle);
            }
        });
    }

    /**
     * The parameters shadow the fields, so the callbacks use the requested pair, not the one on
     * screen; setData then stores that pair. After one reverse tap the fields hold the swapped
     * pair, so the next tap swaps them back.
     */
    private void getTransferResult(final String start_station, final String end_station) {
        // With no connection, nothing is sent and the dialog is never shown.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // Shown only when a request goes out: both response callbacks dismiss it.
        myProgressDialog.show();

        String url = null;
        try {
            // Both station names are URL-encoded as UTF-8 and added to the configured "change"
            // endpoint as q and q1.
            url = ConfigureUtils.getUrl(api_data, "change") + "&q=" + URLEncoder.encode(start_station, "utf-8") + "&q1="
                    + URLEncoder.encode(end_station, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                myProgressDialog.dismiss();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // A response is handled only when error_message is present and non-empty. "0"
                    // means success and the body is parsed by setData; any other value is shown to
                    // the user as a toast.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "error_message"))) {
                        if ("0".equals(obj.getString("error_message"))) {
                            try {
                                // Exceptions from setData are swallowed here as well, so a bad
                                // success payload leaves the old list in place and gives the user
                                // no message.
                                setData(start_station, end_station, result);
                            } catch (Exception e) {
                            }
                        } else {
                            showToast(obj.getString("error_message"), 100);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                myProgressDialog.dismiss();
                // The connection error toast is shown only while the device reports a connection,
                // which keeps it from showing when the network is simply off.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Throws on any structural problem in the payload, so both callers wrap it in a try block. It
     * replaces list and adapter outright rather than adding to them.
     */
    private void setData(final String start_station, final String end_station, String data) throws Exception {
        Log.d("xz", "data = " + data);
        this.start_station = start_station;
        this.end_station = end_station;
        mTitleText.setText(this.start_station + "——" + this.end_station);

        // Anything up to and including the first "/>" is cut off. For example "<x/>{...}" becomes
        // "{...}", so a markup prefix before the JSON is dropped.
        if (data.contains("/>")) {
            data = data.substring(data.indexOf("/>") + 2, data.length());
        }
        JSONObject object = new JSONObject(data);
        list = new ArrayList<TransitChangeBean>();
        // The "data" member is itself JSON, read as a string and parsed again. It must contain
        // "type" (the number of changes, "0", "1" or "2") and "result" (one array entry per plan).
        object = new JSONObject(object.getString("data"));
        String type = object.getString("type");// 换乘次数 0,1,2
        JSONArray array = new JSONArray(object.getString("result"));
        JSONObject json;
        for (int i = 0; i < array.length(); i++) {
            json = array.getJSONObject(i);
            // A direct plan stores start, end, and the line name and stop count taken from the
            // first element of its "line" array. If "line" is missing or malformed, line_name
            // becomes "" and distance stays unset.
            if (type.equals("0")) {// 直接到达
                String start = getJsonString(json, "start", true);
                String end = getJsonString(json, "end", true);
                TransitChangeBean bean = new TransitChangeBean();
                bean.setStart(start);
                bean.setEnd(end);
                try {
                    JSONArray j = json.getJSONArray("line");
                    JSONObject a = new JSONObject(j.getString(0));
                    bean.setLine_name(BusJsonUtil.parseJsonBykey(a, "line_name"));
                    bean.setDistance(getJsonString(a, "distance", true));
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setLine_name("");
                }
                // position is the plan's index in this response, stored as a string; the favourite
                // lookup in bindView keys on it.
                bean.setPosition(i + "");
                bean.setType(type);
                list.add(bean);
            } else {
                TransitChangeBean dataBean = new TransitChangeBean();
                dataBean.setPosition(i + "");
                dataBean.setType(type);
                dataBean.setDistance(getJsonString(json, "distance", true));
                dataBean.setStation1(getJsonArrayData(json, "station1"));
                dataBean.setStation2(getJsonArrayData(json, "station2"));
                dataBean.setStart(getJsonString(json, "start", true));
                dataBean.setEnd(getJsonString(json, "end", true));
                dataBean.setLine1(getJsonArrayData(json, "line1"));
                dataBean.setLine2(getJsonArrayData(json, "line2"));
                dataBean.setLine3(getJsonArrayData(json, "line3"));
                dataBean.setDistance1(getJsonString(json, "distance1", true));
                dataBean.setDistance2(getJsonString(json, "distance2", true));
                dataBean.setDistance3(getJsonString(json, "distance3", true));
                list.add(dataBean);
            }
        }

        // The list is rebuilt from scratch, and both pull gestures are switched off because there
        // is no paging.
        adapter = new ChangeSearchResultAdapter(list);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

    }

    /**
     * Returns the value of key when json parses as an object that has it; otherwise it returns
     * null. For example "{\"mid1\":\"A\",\"mid2\":\"B\"}" with "mid2" gives "B", while a plain
     * station name such as "Central" gives null for any key.
     */
    public String getStationMid(String json, String key) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the string form of element 0 of an array-valued member, e.g. "line1":["K5"] gives
     * "K5". It throws JSONException if the member is not an array or is empty, which aborts
     * setData.
     */
    private String getJsonArrayData(final JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && jsonObject.has(key)) {
            String data = jsonObject.getString(key);
            JSONArray jsonarray = new JSONArray(data);
            return jsonarray.getString(0);
        } else {
            return null;
        }
    }

    /**
     * It returns null if the key is absent, and "" if the value is blank. With trim set, any value
     * containing a double quote loses every '[', ']' and '"', so ["Stop A"] becomes Stop A.
     * Otherwise the value is returned untrimmed, so " A " stays " A ".
     */
    private String getJsonString(final JSONObject jsonObject, String key, boolean trim) throws JSONException {
        if (jsonObject != null && jsonObject.has(key)) {
            String value = jsonObject.getString(key);
            if (trim && value.contains("\"")) {
                value = value.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
            }
            return value.trim().equals("") ? "" : value;
        } else {
            return null;
        }
    }

    // 转义 SQL 字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil, before the value is placed inside
        // the quoted literals of the favourite where clauses.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Wraps the list built by setData; it shares that list with the activity rather than copying
     * it.
     */
    private class ChangeSearchResultAdapter extends BaseAdapter {

        private ArrayList<TransitChangeBean> mChangeResults;

        public ChangeSearchResultAdapter(ArrayList<TransitChangeBean> changeResults) {
            mChangeResults = changeResults;
        }

        @Override
        public int getCount() {
            return mChangeResults.size();
        }

        @Override
        public Object getItem(int i) {
            return mChangeResults.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the row index, which lines up with getItem's index.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ChangeSearchResultHoldView holdView;
            // Rows are recycled. The holder is built and attached only once for each inflated
            // view; after that it is reached through the view tag.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.bus_transfer_result_list_item, null);
                holdView = new ChangeSearchResultHoldView();

                holdView.index = (TextView) view.findViewById(R.id.bus_transfer_result_list_item_index);// 序号View
                holdView.allStandsAndType = (TextView) view.findViewById(R.id.bus_transfer_result_list_item_total_stations);// 全程乘坐
                holdView.addFavorite = (ImageView) view.findViewById(R.id.bus_transfer_result_list_item_collection_btn);// 收藏
                holdView.removeFavorite = (ImageView) view.findViewById(R.id.bus_transfer_result_list_item_collectioned_btn);// 已收藏
                holdView.line1 = (LinearLayout) view.findViewById(R.id.bus_transfer_result_list_line1);// 1
                holdView.line2 = (LinearLayout) view.findViewById(R.id.bus_transfer_result_list_line2);// 2
                holdView.line3 = (LinearLayout) view.findViewById(R.id.bus_transfer_result_list_line3);// 3
                holdView.walk1 = (LinearLayout) view.findViewById(R.id.bus_transfer_result_list_walk1);// 步行1
                holdView.walk2 = (LinearLayout) view.findViewById(R.id.bus_transfer_result_list_walk2);// 步行2

                holdView.line1_txt = (TextView) view.findViewById(R.id.bus_transfer_result_list_line1_text);
                holdView.line2_txt = (TextView) view.findViewById(R.id.bus_transfer_result_list_line2_text);
                holdView.line3_txt = (TextView) view.findViewById(R.id.bus_transfer_result_list_line3_text);
                holdView.walk1_txt = (TextView) view.findViewById(R.id.bus_transfer_result_list_walk1_text);
                holdView.walk2_txt = (TextView) view.findViewById(R.id.bus_transfer_result_list_walk2_text);

                holdView.line1_img = (ImageView) view.findViewById(R.id.bus_transfer_result_list_line1_img);
                holdView.line2_img = (ImageView) view.findViewById(R.id.bus_transfer_result_list_line2_img);
                holdView.line3_img = (ImageView) view.findViewById(R.id.bus_transfer_result_list_line3_img);

                view.setTag(holdView);
            }
            // Binding runs for both new and recycled views, so bindView must reset every
            // visibility and listener a previous row may have changed.
            bindView(i, view);
            return view;
        }

        private void bindView(final int i, View view) {
            final ChangeSearchResultHoldView holdView = (ChangeSearchResultHoldView) view.getTag();
            // The number shown is one-based, so adapter item 0 shows "1".
            holdView.index.setText(String.valueOf(i + 1));
            final TransitChangeBean dataBean = mChangeResults.get(i);
            StringBuilder sb = new StringBuilder();

            String type = dataBean.getType();
            String changeTimes = " 换乘" + type + "次";
            // changeTimes reads " 换乘N次" using the type string as N, and allStands puts the plan's
            // total stop count from distance into "共有…站".
            String allStands = "共有" + dataBean.getDistance() + "站";

            // station1 and station2 hold the transfer points of the first and second change. Each
            // is either a plain name or a JSON object with mid1 (where that leg ends) and mid2
            // (where to walk to next).
            String middle = dataBean.getStation1();
            String middle1 = dataBean.getStation2();

            // A direct plan uses only the first line row and hides the others that a recycled view
            // may have shown.
            if (type.equals("0")) {// 直达
                String start = "<font color=#6ECBF6>" + dataBean.getStart() + "</font>";
                String line_name = "<font color=#6ECBF6>" + dataBean.getLine_name() + "</font>";
                String end = "<font color=#6ECBF6>" + dataBean.getEnd() + "</font>";

                holdView.allStandsAndType.setText(allStands + " 直达");
                holdView.line1_txt.setText(Html.fromHtml("从 " + start + " 坐 " + line_name + " 到 " + end));

                holdView.line2.setVisibility(View.GONE);
                holdView.line3.setVisibility(View.GONE);
                holdView.walk1.setVisibility(View.GONE);
                holdView.walk2.setVisibility(View.GONE);
            } else if (type.equals("1")) {// 一次
                String walk1 = null;
                // When station1 is not an object with mid1, the raw string is used as the transfer
                // point. For example "Central" gives "to Central", while {"mid1":"A","mid2":"B"}
                // gives "to A" plus a walk row "步行至 B".
                if (getStationMid(middle, "mid1") == null) {
                    walk1 = middle;
                } else {
                    walk1 = getStationMid(middle, "mid1");
                }

                String start = "<font color=#6ECBF6>" + dataBean.getStart() + "</font>";
                String line1 = "<font color=#6ECBF6>" + dataBean.getLine1() + "</font>";
                String _walk1 = "<font color=#6ECBF6>" + walk1 + "</font>";
                // A leg's stop count is shown in brackets only when its distance was present in
                // the response. A null distance shows nothing, but an empty string still produces
                // "(站)".
                String distance1 = dataBean.getDistance1() == null ? "" : "(" + dataBean.getDistance1() + "站)";
                sb.append("从 ").append(start).append(" 坐 ").append(line1).append(" 到 ").append(_walk1).append(distance1);
                holdView.line1_txt.setText(Html.fromHtml(sb.toString()));

                StringBuilder sb1 = new StringBuilder();
                // The walk row is shown only when station1 carries a mid2; otherwise it is hidden
                // so a recycled row does not keep an old walk.
                if (getStationMid(middle, "mid2") == null) {
                    holdView.walk1.setVisibility(View.GONE);
                } else {
                    holdView.walk1.setVisibility(View.VISIBLE);
                    sb1.append(" 步行至 " + "<font color=#6ECBF6>" + getStationMid(middle, "mid2") + "</font>");
                    holdView.walk1_txt.setText(Html.fromHtml(sb1.toString()));
                }
                sb = new StringBuilder();
                String line2 = "<font color=#6ECBF6>" + dataBean.getLine2() + "</font>";
                String end = "<font color=#6ECBF6>" + dataBean.getEnd() + "</font>";
                String distance2 = dataBean.getDistance2() == null ? "" : "(" + dataBean.getDistance2() + "站)";
                sb.append(" 换乘 ").append(line2).append(" 到 ").append(end).append(distance2);
                holdView.line2.setVisibility(View.VISIBLE);
                holdView.line2_txt.setText(Html.fromHtml(sb.toString()));

                holdView.allStandsAndType.setText(allStands + changeTimes);
                // A one-change plan never uses the third line or the second walk, so both are
                // hidden.
                holdView.line3.setVisibility(View.GONE);
                holdView.walk2.setVisibility(View.GONE);
            } else if (type.equals("2")) {// 两次
                String walk1 = null;
                String walk2 = null;
                String walk2_ = null;
                StringBuilder sb1;
                if (getStationMid(middle, "mid1") == null) {
                    walk1 = middle;
                } else {
                    walk1 = getStationMid(middle, "mid1");
                }
                // The second transfer point comes from station2 by the same rule: mid1 if it
                // parses, otherwise the raw string.
                if (getStationMid(middle1, "mid1") == null) {
                    walk2 = middle1;
                } else {
                    walk2 = getStationMid(middle1, "mid1");
                }
                String start = "<font color=#6ECBF6>" + dataBean.getStart() + "</font>";
                String line1 = "<font color=#6ECBF6>" + dataBean.getLine1() + "</font>";
                String _walk1 = "<font color=#6ECBF6>" + walk1 + "</font>";
                String distance1 = dataBean.getDistance1() == null ? "" : "(" + dataBean.getDistance1() + "站)";
                sb.append("从 ").append(start).append(" 坐 ").append(line1).append(" 到 ").append(_walk1).append(distance1);
                holdView.line1_txt.setText(Html.fromHtml(sb.toString()));
                sb1 = new StringBuilder();

                // walk2_ is reused for both walk rows. First it holds station1's mid2, and then it
                // is overwritten with station2's mid2 further down.
                if (getStationMid(middle, "mid2") == null) {
                    holdView.walk1.setVisibility(View.GONE);
                } else {
                    holdView.walk1.setVisibility(View.VISIBLE);
                    walk2_ = getStationMid(middle, "mid2");
                    sb1.append(" 步行至 " + "<font color=#6ECBF6>" + walk2_ + "</font>");
                    holdView.walk1_txt.setText(Html.fromHtml(sb1.toString()));
                }
                sb1 = new StringBuilder();
                String line2 = "<font color=#6ECBF6>" + dataBean.getLine2() + "</font>";
                String _walk2 = "<font color=#6ECBF6>" + walk2 + "</font>";
                String distance2 = dataBean.getDistance2() == null ? "" : "(" + dataBean.getDistance2() + "站)";
                sb1.append(" 换乘 ").append(line2).append(" 到 ").append(_walk2).append(distance2);
                holdView.line2.setVisibility(View.VISIBLE);
                holdView.line2_txt.setText(Html.fromHtml(sb1.toString()));
                // The second walk row depends only on station2 having a mid2 and sits between the
                // second and third legs.
                if (getStationMid(middle1, "mid2") == null) {
                    holdView.walk2.setVisibility(View.GONE);
                } else {
                    holdView.walk2.setVisibility(View.VISIBLE);
                    walk2_ = getStationMid(middle1, "mid2");
                    holdView.walk2_txt.setText(Html.fromHtml(" 步行至" + "<font color=#6ECBF6>" + walk2_ + "</font>"));
                }
                sb1 = new StringBuilder();
                String line3 = "<font color=#6ECBF6>" + dataBean.getLine3() + "</font>";
                String end = "<font color=#6ECBF6>" + dataBean.getEnd() + "</font>";
                String distance3 = dataBean.getDistance3() == null ? "" : "(" + dataBean.getDistance3() + "站)";
                sb1.append(" 换乘 ").append(line3).append(" 到 ").append(end).append(distance3);
                holdView.line3.setVisibility(View.VISIBLE);
                holdView.line3_txt.setText(Html.fromHtml(sb1.toString()));

                // This branch sets every optional row, visible or hidden, except line3 and line2,
                // which it always makes visible.
                holdView.allStandsAndType.setText(allStands + changeTimes);
            }

            // 是否收藏
            String position = dataBean.getPosition();
            // A saved favourite matches on its result position together with start and end. That
            // means the same plan appearing at a different index in a later search is not shown as
            // saved.
            String start = escapeSql(dataBean.getStart());
            String end = escapeSql(dataBean.getEnd());
            List<TransitChangeBean> findAllByWhere = fdb.findAllByWhere(TransitChangeBean.class, "position='" + position
                    + "' and start='" + start + "' and end='" + end + "'");
            // Any matching record, one or more, shows the "saved" button and hides the "save"
            // button. The two are always shown as opposites.
            if (findAllByWhere.size() > 0) {
                holdView.removeFavorite.setVisibility(View.VISIBLE);
                holdView.addFavorite.setVisibility(View.GONE);
            } else {
                holdView.removeFavorite.setVisibility(View.GONE);
                holdView.addFavorite.setVisibility(View.VISIBLE);
            }

            // Listeners are set anew on every bind, so a recycled row's buttons act on the bean of
            // the row now shown, not the one it first displayed.
            holdView.addFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saves the whole bean, including its position, so the lookup above finds it
                    // the next time this row is bound.
                    fdb.save(dataBean);
                    holdView.removeFavorite.setVisibility(View.VISIBLE);
                    holdView.addFavorite.setVisibility(View.GONE);
                }
            });

            holdView.removeFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String position = dataBean.getPosition();
                    String start = escapeSql(dataBean.getStart());
                    String end = escapeSql(dataBean.getEnd());
                    // Deletes by the same three-part condition as the lookup, which removes every
                    // stored copy that matches, not just one.
                    fdb.deleteByWhere(TransitChangeBean.class, "position='" + position + "' and start='" + start + "' and end='"
                            + end + "'");
                    holdView.removeFavorite.setVisibility(View.GONE);
                    holdView.addFavorite.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Holds the views of one row so getView can skip findViewById on recycled rows; it is stored
     * in the row view's tag.
     */
    public final class ChangeSearchResultHoldView {
        public TextView index, allStandsAndType;
        public ImageView addFavorite, removeFavorite;
        public LinearLayout line1, line2, line3, walk1, walk2;
        public TextView line1_txt, line2_txt, line3_txt, walk1_txt, walk2_txt;
        public ImageView line1_img, line2_img, line3_img;
    }
}
