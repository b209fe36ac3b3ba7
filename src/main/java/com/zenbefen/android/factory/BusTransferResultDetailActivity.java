/*
 * Shows one bus transfer plan, received as a TransitChangeBean under the "datas" extra, as a
 * start-to-end route made of one, two or three ride segments. onCreate and onNewIntent both pass
 * the bean to showTypeView, which picks the segment count from the plan's type, shows or hides the
 * second and third rows, and fills them with HTML-styled text. setStation builds each transfer row
 * and reads the intermediate stop names out of a JSON string through getStationMid. Tapping any of
 * the four underlined station labels sends that label's text to getStationResult, which queries
 * the station API and opens the station result page. All of these queries share one progress
 * dialog, created in initView.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TransitChangeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses bundle, actionBar, mDataRequestUtil, api_data, sign and mContext, which this class does not
 * declare and so inherits.
 */
public class BusTransferResultDetailActivity extends BaseSimpleActivity {
    private TextView mStartStationName;// 起始站
    private TextView mEndStationName;// 终点站
    /**
     * Row holding the second segment; hidden for a direct route.
     */
    private LinearLayout mDetails_L02;
    private ImageView mChangeImg;// 第一箭头
    private TextView mFirstStation;//第一站
    private TextView mFirstStationContent;//换乘线路1
    private TextView mSecondStation;//第二站
    private TextView mSecondStationContent;//换乘线路2
    /**
     * Row holding the third segment; shown only for a two-transfer plan.
     */
    private LinearLayout mDetails_L03;
    private ImageView mChangeImg02;//第二箭头
    private TextView mThirdStation;//第三站
    private TextView mThirdStationContent;//换乘线路3
    private TextView mEndStation;//终点站
    private TextView mEndStationContent;//步行到目的地

    /**
     * Only showTypeView reads the plan; onCreate stops before any drawing when it is null.
     */
    private TransitChangeBean mChangeBean;

    /**
     * Built once in initView and reused: shown before each station query and dismissed in both
     * response handlers.
     */
    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.bus_transfer_result_detail);
        mChangeBean = (TransitChangeBean) bundle.getSerializable("datas");
        // showTypeView dereferences the bean at once, so a missing plan closes the page instead of
        // drawing it.
        if (mChangeBean == null) {
            finish();
            return;
        }
        // initView has to come first because showTypeView writes into the views it finds.
        initView();
        showTypeView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("换乘方案");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The field is replaced and, when a plan is present, the views are redrawn with it.
            mChangeBean = (TransitChangeBean) intent.getSerializableExtra("datas");
            if (mChangeBean != null) {
                showTypeView();
            }
        }
    }

    private void showTypeView() {
        // A null or empty start or end name is shown as empty text.
        mStartStationName.setText(TextUtils.isEmpty(mChangeBean.getStart()) ? "" : mChangeBean.getStart());
        mEndStationName.setText(TextUtils.isEmpty(mChangeBean.getEnd()) ? "" : mChangeBean.getEnd());
        // Starts at 0, so a null type falls into the direct-route branch; toInt is also given 0 as
        // its fallback.
        int type = 0;
        try {
            // getType() is trimmed before parsing; a null type keeps the fallback, and only
            // NumberFormatException is caught.
            if (mChangeBean.getType() != null) {
                type = ConvertUtils.toInt(mChangeBean.getType().trim(), 0);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Both values are JSON strings handed to setStation; swapping null for "" makes
        // getStationMid fail to parse and return null, so the label shows the empty string.
        String station1 = TextUtils.isEmpty(mChangeBean.getStation1()) ? "" : mChangeBean.getStation1();
        String station2 = TextUtils.isEmpty(mChangeBean.getStation2()) ? "" : mChangeBean.getStation2();
        // The first and end labels get the plain names, and these are also the texts queried when
        // they are tapped.
        mFirstStation.setText(mChangeBean.getStart());
        mEndStation.setText(mChangeBean.getEnd());
        // Cases 0, 1 and 2 each set all eight optional views, so a plan redrawn through
        // onNewIntent leaves no row behind from the last plan; any other type matches no case and
        // changes none of these views.
        switch (type) {
            case 0://直达
                setVisibilityOrNot(mChangeImg, false);
                setVisibilityOrNot(mDetails_L02, false);
                setVisibilityOrNot(mSecondStation, false);
                setVisibilityOrNot(mSecondStationContent, false);
                setVisibilityOrNot(mChangeImg02, false);
                setVisibilityOrNot(mDetails_L03, false);
                setVisibilityOrNot(mThirdStation, false);
                setVisibilityOrNot(mThirdStationContent, false);
                // The direct case uses getLine_name and getDistance, while the transfer cases use
                // the numbered getters; Html.fromHtml turns the font tag into a coloured span, so
                // line "12" with distance "5" shows a coloured 12 followed by (5 and the stop
                // unit.
                String text = "坐 <font color=#6ECBF6>" + mChangeBean.getLine_name() + "</font> (" + mChangeBean.getDistance() + "站);";
                mFirstStationContent.setText(Html.fromHtml(text));
                break;
            case 1://换乘一次
                setVisibilityOrNot(mChangeImg, true);
                setVisibilityOrNot(mDetails_L02, true);
                setVisibilityOrNot(mSecondStation, true);
                setVisibilityOrNot(mSecondStationContent, true);
                setVisibilityOrNot(mChangeImg02, false);
                setVisibilityOrNot(mDetails_L03, false);
                setVisibilityOrNot(mThirdStation, false);
                setVisibilityOrNot(mThirdStationContent, false);
                text = "坐 <font color=#6ECBF6>" + mChangeBean.getLine1() + "</font> (" + mChangeBean.getDistance1() + "站);";
                mFirstStationContent.setText(Html.fromHtml(text));
                // The second row takes its transfer point from station1 and its ride from line2
                // and distance2.
                setStation(mSecondStation, mSecondStationContent, station1, mChangeBean.getLine2(), mChangeBean.getDistance2());
                break;
            case 2://换乘两次
                setVisibilityOrNot(mChangeImg, true);
                setVisibilityOrNot(mDetails_L02, true);
                setVisibilityOrNot(mSecondStation, true);
                setVisibilityOrNot(mSecondStationContent, true);
                setVisibilityOrNot(mChangeImg02, true);
                setVisibilityOrNot(mDetails_L03, true);
                setVisibilityOrNot(mThirdStation, true);
                setVisibilityOrNot(mThirdStationContent, true);
                text = "坐 <font color=#6ECBF6>" + mChangeBean.getLine1() + "</font> (" + mChangeBean.getDistance1() + "站);";
                mFirstStationContent.setText(Html.fromHtml(text));
                setStation(mSecondStation, mSecondStationContent, station1, mChangeBean.getLine2(), mChangeBean.getDistance2());
                // The third row repeats this with station2, line3 and distance3.
                setStation(mThirdStation, mThirdStationContent, station2, mChangeBean.getLine3(), mChangeBean.getDistance3());
                break;
        }
    }

    /**
     * The label shows mid1 from the station JSON, or the raw string when there is no mid1 or the
     * string is not JSON; the content line gets a coloured walking prefix only when mid2 exists,
     * then the line and its stop count. Example: {"mid1":"A","mid2":"B"} gives the label A and
     * content that starts by walking to B.
     */
    private void setStation(TextView stationTv, TextView distanceStationTv, String station, String line, String distanceStation) {
        String text;
        stationTv.setText(Html.fromHtml("<font color=#6ECBF6>" + (getStationMid(station, "mid1") == null ? station : getStationMid(station, "mid1")) + "</font>"));
        text = (getStationMid(station, "mid2") == null ? "" : "步行至 <font color=#6ECBF6>" + getStationMid(station, "mid2") + "</font>") + " 换乘 " + "<font color=#6ECBF6>" + line + "</font> (" + distanceStation + "站);";
        distanceStationTv.setText(Html.fromHtml(text));
    }

    /**
     * Returns the value under the key, or null when the key is absent or the string does not parse
     * as a JSON object.
     */
    private String getStationMid(String station, String mid) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(station);
            if (jsonObject.has(mid)) {
                return jsonObject.getString(mid);
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    private void setVisibilityOrNot(View view, boolean boo) {
        // GONE rather than INVISIBLE, so hidden rows take up no layout space.
        view.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        mStartStationName = (TextView) findViewById(R.id.tv_BusTransfer_details_startStation);
        mEndStationName = (TextView) findViewById(R.id.tv_BusTransfer_details_endStation);

        mFirstStation = (TextView) findViewById(R.id.bus_transfer_details_first_station);
        mFirstStationContent = (TextView) findViewById(R.id.bus_transfer_details_first_station_content);
        mDetails_L02 = (LinearLayout) findViewById(R.id.bus_transfer_details_L02);
        mSecondStation = (TextView) findViewById(R.id.bus_transfer_details_second_station);
        mSecondStationContent = (TextView) findViewById(R.id.bus_transfer_details_second_station_content);
        mDetails_L03 = (LinearLayout) findViewById(R.id.bus_transfer_details_L03);
        mThirdStation = (TextView) findViewById(R.id.bus_transfer_details_third_station);
        mThirdStationContent = (TextView) findViewById(R.id.bus_transfer_details_third_station_content);
        mEndStation = (TextView) findViewById(R.id.bus_transfer_details_end_station);
        mEndStationContent = (TextView) findViewById(R.id.bus_transfer_details_end_station_content);
        mChangeImg = (ImageView) findViewById(R.id.bus_transfer_trans);
        mChangeImg02 = (ImageView) findViewById(R.id.bus_transfer_trans02);

        // Lets any link spans in the HTML content respond to taps.
        mFirstStationContent.setMovementMethod(LinkMovementMethod.getInstance());
        mSecondStationContent.setMovementMethod(LinkMovementMethod.getInstance());
        mThirdStationContent.setMovementMethod(LinkMovementMethod.getInstance());
        mEndStationContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The underline marks the four labels that setListener makes clickable.
        mFirstStation.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSecondStation.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mThirdStation.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mEndStation.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        myProgressDialog = new MyProgressDialog(BusTransferResultDetailActivity.this, R.style.MyDialogStyle);
        // Keeps the dialog up during a query even when the user taps outside it.
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setMessage("正在查询");
        setListener();
    }

    /**
     * Each listener queries the label's current text; getText().toString() drops the HTML colour
     * spans, so the middle labels send the plain mid1 name.
     */
    private void setListener() {
        mFirstStation.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getStationResult(mFirstStation.getText().toString());
            }
        });
        mSecondStation.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getStationResult(mSecondStation.getText().toString());
            }
        });
        mThirdStation.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getStationResult(mThirdStation.getText().toString());
            }
        });
        mEndStation.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getStationResult(mEndStation.getText().toString());
            }
        });
    }

    private void getStationResult(final String key) {
        // The connection is checked before the dialog opens, so no dialog is shown when offline.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // Shown only when a request goes out: its response handlers close it.
        myProgressDialog.show();
        String url = "";
        try {
            // The key is URL-encoded as UTF-8; for example, a space becomes "+" and each Chinese
            // character becomes %XX byte escapes.
            url = ConfigureUtils.getUrl(api_data, "station_line2") + "&q=" + (URLEncoder.encode(key, "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // The dialog is dismissed first in both handlers, so it closes whatever the outcome of
        // parsing.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                myProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // An "error_message" of "0" opens the BusStationResult page with the queried
                    // name and the raw response, any other non-empty value is shown as a toast,
                    // and an absent or empty value shows nothing.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "error_message"))) {
                        if ("0".equals(JsonUtil.parseJsonBykey(jsonObject, "error_message"))) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("name", key);
                            mBundle.putString("data", data);
                            Go2Util.startDetailActivity(mContext, sign, "BusStationResult", null, mBundle);
                        } else {
                            showToast(JsonUtil.parseJsonBykey(jsonObject, "error_message"), 100);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                myProgressDialog.dismiss();
                // The error toast is skipped when the device is now offline.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}
