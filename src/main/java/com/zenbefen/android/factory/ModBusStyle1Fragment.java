/*
 * Builds a tabbed bus-information screen whose pages come from the comma-separated
 * "attrs/gongjiao_column" setting, and builds each page and wires its listeners as its entry is
 * parsed. There are four kinds of page: nearby stations, line search, station search and transfer
 * planning. On the search pages, typing fetches suggestions from the server, and a suggestion tap
 * or the query button sends a result request; a usable result opens a detail screen with the raw
 * response in a Bundle. The nearby page first asks the location library for a fix and then lists
 * the station names the server returns. The line, station and transfer pages also load an HTML
 * notice into a WebView and share one list of carousel images. View fields of a tab that is not
 * configured stay null, and the two transfer beans carry suggestion coordinates into the transfer
 * query.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.adapter.BusNearListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.adapter.StationSuggestionAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BusStationBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.BusJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own back-event handler through goBack and as the nearby list's load callback
 * through onLoadMore. Each tab's widgets live in plain fields, which all request callbacks and
 * listeners read directly.
 */
public class ModBusStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent, DataLoadListener {

    /**
     * One page view per configured tab, appended in the same order as tags, so index i of this
     * list is the page for tags entry i. getContentView hands it to the pager view only after
     * getTags has filled it.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Rebuilt by getTags. switchPager searches it by key, so an empty list sends every shortcut to
     * position 0.
     */
    private List<TabData> tags;
    private SimplePagerView dataView;

    //near
    private ListViewLayout mNearList;
    private LinearLayout mNearLocationLayout;
    private TextView mNearLocationBtn;
    private ImageView mNearLineBtn, mNearStationBtn, mNearTransferBtn;
    private RelativeLayout mNearLocationRlLayout;
    /**
     * The exact list instance held by the nearby adapter. getNearStations clears and refills this
     * same object, so notifyDataSetChanged sees the new names; assigning a new list here would
     * leave the adapter on the old one.
     */
    private ArrayList<String> list = new ArrayList<>();
    private BusNearListAdapter adapter;

    //line
    private EditText mLineInput;
    private ListView mLineList;
    private TextView mLineQueryBtn, bus_line_declare;
    private View bus_line_line, bus_station_line, bus_transfer_line;
    private WebView mLinePlan;
    private LinearLayout mLineLayout;
    /**
     * Created on the first non-empty line suggestion response. Until then, item clicks on the line
     * list are ignored.
     */
    private StationSuggestionAdapter mLineAdapter;
    private MyViewPager mLinePager;
    /**
     * Set by getImg and read by setImg for all three pagers, so every configured tab shows the
     * same images.
     */
    private ArrayList<NewsBean> imgs;

    //station
    private EditText mStationInput;
    private ListView mStationList;
    private TextView mStationQueryBtn;
    /**
     * Lazily created like mLineAdapter, on the first non-empty station suggestion response.
     */
    private StationSuggestionAdapter mStatinAdapter;
    private WebView mStationPlan;
    private LinearLayout mStationLayout;
    private MyViewPager mStationPager;

    //transfer
    private EditText mTransferStartInput, mTransferEndInput;
    private TextView mTransferQueryBtn;
    private FrameLayout mTransferChangeBtn;
    private ListView mTransferList;
    /**
     * One suggestion list and adapter serve both the start and the end input; focus decides which
     * input a tapped name goes to.
     */
    private StationSuggestionAdapter mTransferAdapter;
    private WebView mTransferPlan;
    private LinearLayout mTransferLayout;
    private MyViewPager mTransferPager;

    /**
     * Start and end stations picked from the suggestions. getJWD sets them, the text watchers
     * clear each one when its input no longer holds its name, and the swap button exchanges them.
     */
    private BusStationBean mTraBusStationBean1, mTraBusStationBean2;
    /**
     * True only while page 0 is selected; goBack reads it to decide whether to forward the back
     * event.
     */
    private boolean isCanScrollToRight = true;

    /**
     * Location progress, replaced by a new dialog on each getLocation call.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Progress dialog for the line, station and transfer result queries; each response callback
     * dismisses it.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Filled by initDate from module settings before any page is built, because the page builders
     * read the disclaimer text.
     */
    public String gongjiao_column = "";
    public String gongjiao_declareinfo = "";
    public String gongjiao_declareurl = "";

    /**
     * Builds the root layout. getTags, called inside setTagsList, inflates every page into views
     * as a side effect, so it must run before dataView.setViews(views). Listeners, the image
     * request and the initial column position come after the pages exist.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout layout = (RelativeLayout) inflater
                .inflate(R.layout.main_layout, null);
        // The list background setting, white when unset, is also applied to the nearby list.
        layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initBaseViews(layout);
        mRequestLayout.setVisibility(View.GONE);
        layout.findViewById(R.id.space).setVisibility(View.GONE);
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.getCompColumnBarBase().setColumnAverage(true);
        // The cast holds because getTags always returns the ArrayList it creates.
        dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) getTags());
        myProgressDialog = new MyProgressDialog(getActivity(), R.style.MyDialogStyle);
        // The query dialog cannot be dismissed by an outside touch; only a response callback
        // closes it.
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setMessage("正在查询");
        dataView.setViews(views);
        // Inserted at index 0, so in this RelativeLayout the pager view is drawn first, beneath
        // the children already inflated from the layout.
        layout.addView(dataView, 0);
        setListeners();
        // Fires after the tab pages exist. setImg receives null for any pager whose tab is not
        // configured, and leaves that one out.
        getImg();
        // Marks position 0 in the column bar, matching the pager's first page and the initial true
        // value of isCanScrollToRight.
        dataView.getCompColumnBarBase().updatePosition(0,false);
        dataView.getCompColumnBarBase().showColunmBar();
        return layout;
    }

    /**
     * Parses entries of the form key=label. For example, "near=A,transfer=B" gives two TabData
     * entries and two pages, in that order. Unknown keys are skipped, and an empty setting splits
     * to [""] and yields no tabs. A known key with no "=" makes cols[1] out of range; the catch
     * then empties tags. A repeated key adds a second tab and page, and the later page's widgets
     * replace the earlier ones in the shared fields.
     */
    private List<TabData> getTags() {
        initDate();
        tags = new ArrayList<>();
        try {
            String[] columns = gongjiao_column.split(",");
            for (String column : columns) {
                String[] cols = column.split("=");
                if ("near".equals(cols[0])) {
                    // The text after "=" and the key go into TabData; switchPager later reads the
                    // key back through getTag.
                    tags.add(new TabData(cols[1], cols[0]));
                    addNearView();
                } else if ("line".equals(cols[0])) {
                    tags.add(new TabData(cols[1], cols[0]));
                    addLineView();
                } else if ("station".equals(cols[0])) {
                    tags.add(new TabData(cols[1], cols[0]));
                    addStationView();
                } else if ("transfer".equals(cols[0])) {
                    tags.add(new TabData(cols[1], cols[0]));
                    addTransferView();
                }
            }
        } catch (Exception e) {
            tags.clear();
        }
        return tags;
    }

    /**
     * Any "##" in the disclaimer text becomes a line break, so "A##B" is shown on two lines.
     */
    private void initDate() {
        gongjiao_column = ConfigureUtils.getMultiValue(module_data, "attrs/gongjiao_column", "");
        gongjiao_declareinfo = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "").replace("##", "\n");
        gongjiao_declareurl = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer_url", "");
    }

    /**
     * Builds the nearby page and then immediately starts a location request, so a locating dialog
     * can appear while the screen is still being built.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addNearView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bus_near_view, null);
        mNearLocationLayout = (LinearLayout) view.findViewById(R.id.bus_near_location_layout);
        mNearLocationBtn = (TextView) view.findViewById(R.id.bus_near_location_btn);
        mNearLineBtn = (ImageView) view.findViewById(R.id.bus_near_line_btn);
        mNearStationBtn = (ImageView) view.findViewById(R.id.bus_near_station_btn);
        mNearTransferBtn = (ImageView) view.findViewById(R.id.bus_near_transfer_btn);
        mNearLocationRlLayout = (RelativeLayout) view.findViewById(R.id.bus_near_location_rllayout);

        mNearLocationBtn.setBackgroundDrawable(getButtonColor());

        // Must follow the findViewById calls above, because initListView adds the list into
        // mNearLocationRlLayout.
        initListView();

        TextView declare = (TextView) view.findViewById(R.id.bus_near_declare);
        declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(declare, gongjiao_declareinfo);

        // The spacer takes the configured column bar height, 35 when unset, passed through
        // Util.toDip. Every page repeats this step.
        TextView bus_near_space = (TextView) view.findViewById(R.id.bus_near_space);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bus_near_space.getLayoutParams();
        params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        bus_near_space.setLayoutParams(params);


        views.add(view);

        addNearViewListener();
        getLocation();
    }

    /**
     * The list starts hidden and is shown only once getNearStations has names. Pull-to-load is
     * disabled, and this fragment is the load callback, so onLoadMore reruns location. A row tap
     * reads the row's name TextView and sends that name to the station result query.
     */
    private void initListView() {
        mNearList = new ListViewLayout(mContext, null, Util.toDip(0.0F), Util.toDip(0.0F));
        mNearList.setListLoadCall(this);
        adapter = new BusNearListAdapter(mContext, list);
        mNearList.setAdapter(adapter);
        mNearList.setEmptyText("没有相关站点信息");
        mNearList.setEmptyTextColor("#999999");
        mNearList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mNearList.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        mNearList.getListView().setPullLoadEnable(false);
        mNearList.getListView().setDividerHeight(0);
        mNearList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView text = (TextView) view.findViewById(R.id.list_item_name);
                getStationResult(text.getText().toString());
            }
        });

        mNearList.setVisibility(View.GONE);
        mNearLocationRlLayout.addView(mNearList);
    }

    /**
     * Builds the line search page. getLinePlan runs at the end and needs mLineLayout and
     * mLinePlan, so they must be found first.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addLineView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bus_line, null);

        bus_line_line = view.findViewById(R.id.bus_line_line);
        mLineInput = (EditText) view.findViewById(R.id.bus_line_input);
        mLineList = (ListView) view.findViewById(R.id.bus_line_suggestion_list);
        mLineQueryBtn = (TextView) view.findViewById(R.id.bus_line_query_btn);
        mLinePlan = (WebView) view.findViewById(R.id.bus_line_plan);
        // The separator above the notice becomes visible once the HTML has finished loading;
        // getImg also shows it when the image list arrives.
        mLinePlan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bus_line_line.setVisibility(View.VISIBLE);
            }
        });
        // Returning true consumes the touch before the WebView sees it. The WebView therefore
        // handles touches only while the input method manager reports itself active.
        mLinePlan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                return !inputMethodManager.isActive();
            }
        });
        mLinePager = (MyViewPager) view.findViewById(R.id.bus_line_pager);

        mLineLayout = (LinearLayout) view.findViewById(R.id.bus_line_ll);
        // Starts invisible; getLinePlan then switches it to GONE and shows it again only if the
        // notice has content.
        mLineLayout.setVisibility(View.INVISIBLE);
        mLineQueryBtn.setBackgroundDrawable(getButtonColor());

        bus_line_declare = (TextView) view.findViewById(R.id.bus_line_declare);
        bus_line_declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(bus_line_declare, gongjiao_declareinfo);

        TextView bus_line_space = (TextView) view.findViewById(R.id.bus_line_space);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bus_line_space.getLayoutParams();
        params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        bus_line_space.setLayoutParams(params);

        views.add(view);

        addLineViewListener();
        getLinePlan();
    }

    /**
     * Same structure as addLineView, but for station search. The touch listener lets the WebView
     * handle touches only while the input method is active.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addStationView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bus_station, null);
        mStationInput = (EditText) view.findViewById(R.id.bus_station_input);
        mStationQueryBtn = (TextView) view.findViewById(R.id.bus_station_query_btn);
        mStationList = (ListView) view.findViewById(R.id.bus_station_suggestion_list);
        mStationQueryBtn.setBackgroundDrawable(getButtonColor());
        bus_station_line = view.findViewById(R.id.bus_station_line);
        mStationPlan = (WebView) view.findViewById(R.id.bus_station_plan);
        mStationPlan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bus_station_line.setVisibility(View.VISIBLE);
            }
        });
        mStationPlan.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                return !inputMethodManager.isActive();
            }
        });
        mStationPager = (MyViewPager) view.findViewById(R.id.bus_station_pager);

        mStationLayout = (LinearLayout) view.findViewById(R.id.bus_station_ll);

        TextView declare = (TextView) view.findViewById(R.id.bus_station_declare);
        declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(declare, gongjiao_declareinfo);

        TextView bus_station_space = (TextView) view.findViewById(R.id.bus_station_space);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bus_station_space.getLayoutParams();
        params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        bus_station_space.setLayoutParams(params);

        views.add(view);

        addStationViewListener();
        getStationPlan();
    }

    /**
     * Same structure as addLineView, with two inputs, a swap button and one shared suggestion
     * list.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addTransferView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bus_transfer, null);
        mTransferStartInput = (EditText) view.findViewById(R.id.bus_transfer_start_input);
        mTransferEndInput = (EditText) view.findViewById(R.id.bus_transfer_end_input);
        mTransferQueryBtn = (TextView) view.findViewById(R.id.bus_transfer_query_btn);
        mTransferChangeBtn = (FrameLayout) view.findViewById(R.id.bus_transfer_change_btn);
        mTransferList = (ListView) view.findViewById(R.id.bus_transfer_suggestion_list);
        mTransferQueryBtn.setBackgroundDrawable(getButtonColor());
        bus_transfer_line = view.findViewById(R.id.bus_transfer_line);
        mTransferPlan = (WebView) view.findViewById(R.id.bus_transfer_plan);
        mTransferPlan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bus_transfer_line.setVisibility(View.VISIBLE);
            }
        });
        mTransferPlan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                return !inputMethodManager.isActive();
            }
        });
        mTransferPager = (MyViewPager) view.findViewById(R.id.bus_transfer_pager);

        mTransferLayout = (LinearLayout) view.findViewById(R.id.bus_transfer_ll);

        TextView declare = (TextView) view.findViewById(R.id.bus_transfer_declare);
        declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(declare, gongjiao_declareinfo);

        TextView bus_transfer_space = (TextView) view.findViewById(R.id.bus_transfer_space);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bus_transfer_space.getLayoutParams();
        params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        bus_transfer_space.setLayoutParams(params);

        views.add(view);

        addTransferViewListener();
        getTransferPlan();
    }

    /**
     * Combines a grey drawable with the configured button color (white when unset) into a
     * ThemeUtil selector. A new drawable is built on each call, so each button gets its own
     * instance.
     */
    private Drawable getButtonColor() {
        return ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")), new ColorDrawable(
                ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff")));
    }

    /**
     * On page selection, the back flag and the column bar position follow the pager. During a
     * scroll, the bar indicator moves with the page index and offset fraction.
     */
    private void setListeners() {
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    isCanScrollToRight = true;
                } else {
                    isCanScrollToRight = false;
                }
                dataView.getCompColumnBarBase().updatePosition(position, false);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                dataView.getCompColumnBarBase().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * After the base class handles the menu click, any open keyboard is closed.
     */
    @Override
    public void onMenuClick(int position, View menuView) {
        super.onMenuClick(position, menuView);
        hideIME();
    }

    /**
     * The keyboard of each input field is hidden. A tab that is not configured has no input, and
     * is left out.
     */
    private void hideIME() {
        for (EditText input : new EditText[]{mLineInput, mStationInput, mTransferStartInput, mTransferEndInput}) {
            if (input != null) {
                Util.hideSoftInput(input);
            }
        }
    }

    /**
     * Back is forwarded to the base class only while page 0 is showing. On any other tab, the
     * event is dropped here and nothing happens.
     */
    @Override
    public void goBack() {
        if (isCanScrollToRight) {
            super.goBack();
        }
    }

    /**
     * Sends the line query, then checks the response with ValidateHelper. If error_message is "0",
     * it opens the BusLineResult screen with the searched name and the raw JSON. Any other
     * non-empty error_message gives a fixed "no line" toast, and an empty one shows nothing. For
     * example, {"error_message":"0",...} opens the detail screen.
     */
    private void getLineResult(String searchcontent) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // Shown only when a request goes out: both response callbacks dismiss it.
        myProgressDialog.show();
        String encode = "";
        try {
            encode = Util.enCodeUtf8(searchcontent);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The encoded text is appended as the q parameter to the configured "line" URL.
        String url = ConfigureUtils.getUrl(api_data, "line") + "&q=" + encode;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                myProgressDialog.dismiss();
                if (!ValidateHelper.isHogeValidData(mContext, arg0)) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(arg0);
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "error_message"))) {
                        if ("0".equals(JsonUtil.parseJsonBykey(json, "error_message"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", searchcontent);
                            bundle.putString("data", arg0);
                            Go2Util.startDetailActivity(mContext, sign, "BusLineResult", null, bundle);
                        } else {
                            showToast("没有线路信息", 100);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                myProgressDialog.dismiss();
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Runs on every non-empty text change, so each keystroke sends its own request. The suggestion
     * list shows whichever response is handled last.
     */
    private void getLineSuggestions(String key) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // Starts from the raw key, so if UTF-8 encoding throws, the unencoded text is sent.
        String encode = key;
        try {
            encode = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "line_info") + "&q=" + encode;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONObject json = new JSONObject(arg0);
                    // Expects data.line_list as an array of strings. If data or line_list is
                    // missing, the JSONException is printed and the list is left as it was.
                    JSONObject jsonObject = json.getJSONObject("data");
                    JSONArray arr = jsonObject.getJSONArray("line_list");
                    if (arr != null && arr.length() > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (int index = 0, len = arr.length(); index < len; index++) {
                            list.add(arr.getString(index));
                        }
                        mLineList.setVisibility(View.VISIBLE);
                        if (mLineAdapter == null) {
                            mLineAdapter = new StationSuggestionAdapter(mContext, list);
                            mLineList.setAdapter(mLineAdapter);
                        } else {
                            mLineAdapter.setList(list);
                            mLineAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(JsonUtil.parseJsonBykey(json, "error_message"), 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Same flow as getLineSuggestions, but uses the "stand" URL and data.station_list, and fills
     * the station list.
     */
    private void getStationSuggestions(String key) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String encode = key;
        try {
            encode = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "stand") + "&q=" + encode;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONObject json = new JSONObject(arg0);
                    JSONObject jsonObject = json.getJSONObject("data");
                    JSONArray arr = jsonObject.getJSONArray("station_list");
                    if (arr != null && arr.length() > 0) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int index = 0, len = arr.length(); index < len; index++) {
                            list.add(arr.getString(index));
                        }
                        mStationList.setVisibility(View.VISIBLE);
                        if (mStatinAdapter == null) {
                            mStatinAdapter = new StationSuggestionAdapter(mContext, list);
                            mStationList.setAdapter(mStatinAdapter);
                        } else {
                            mStatinAdapter.setList(list);
                            mStatinAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(JsonUtil.parseJsonBykey(json, "error_message"), 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }


    /**
     * Entry point for both the station search page and a tap on a nearby station. A non-empty data
     * array opens BusStationResult with the name and the raw response; an empty array gives a
     * toast.
     */
    private void getStationResult(String searchcontent) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // Shown only when a request goes out: both response callbacks dismiss it.
        myProgressDialog.show();
        String encode = "";
        try {
            encode = Util.enCodeUtf8(searchcontent);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "station_line2") + "&q=" + encode;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                myProgressDialog.dismiss();
                if (!ValidateHelper.isHogeValidData(mContext, arg0)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(arg0);
                    // The data value is read as a string and parsed again as an array. If it is
                    // not an array, the exception is printed and nothing further is shown; the
                    // dialog was already dismissed above.
                    JSONArray arr = new JSONArray(JsonUtil.parseJsonBykey(json, "data"));
                    if (arr.length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", searchcontent);
                        bundle.putString("data", arg0);
                        Go2Util.startDetailActivity(mContext, sign, "BusStationResult", null, bundle);
                    } else {
                        showToast("没有站台信息", 101);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                myProgressDialog.dismiss();
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Uses the same "stand" URL as station suggestions but fills the shared transfer list.
     */
    private void getTransferSuggestions(String key) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String encode = key;
        try {
            encode = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "stand") + "&q=" + encode;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONObject json = new JSONObject(arg0);
                    // The whole parsed response is kept as the list's tag before station_list is
                    // read, so getJWD can look up the "jwd" coordinates even when station_list is
                    // missing.
                    mTransferList.setTag(json);
                    JSONObject jsonObject = json.getJSONObject("data");
                    JSONArray arr = jsonObject.getJSONArray("station_list");
                    if (arr != null && arr.length() > 0) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int index = 0, len = arr.length(); index < len; index++) {
                            list.add(arr.getString(index));
                        }
                        mTransferList.setVisibility(View.VISIBLE);
                        if (mTransferAdapter == null) {
                            mTransferAdapter = new StationSuggestionAdapter(mContext, list);
                            mTransferList.setAdapter(mTransferAdapter);
                        } else {
                            mTransferAdapter.setList(list);
                            mTransferAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(JsonUtil.parseJsonBykey(json, "error_message"), 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Looks up the coordinates of the chosen station in the "jwd" map of the last transfer
     * suggestion response, which getTransferSuggestions saves as the list's tag. The result goes
     * to the start or the end bean, depending on which input has focus. If the lookup fails, the
     * bean still gets stored, with the name but no coordinates.
     */
    private void getJWD(String stationName) {
        try {
            BusStationBean busStationBean = new BusStationBean();
            JSONObject json = (JSONObject) mTransferList.getTag();
            busStationBean.setName(stationName);
            try {
                // Expected shape: "jwd" maps each station name to an object with lat and lng. For
                // example, {"jwd":{"Central":{"lat":"30.1","lng":"120.2"}}} gives lat 30.1 and lng
                // 120.2 for Central.
                JSONObject jsonObject = new JSONObject(JsonUtil.parseJsonBykey(json, "jwd"));
                JSONObject jwdObject = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, stationName));
                busStationBean.setLat(JsonUtil.parseJsonBykey(jwdObject, "lat"));
                busStationBean.setLng(JsonUtil.parseJsonBykey(jwdObject, "lng"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If neither input has focus, the built bean is dropped and both stored beans stay as
            // they were.
            if (mTransferStartInput.hasFocus()) {
                mTraBusStationBean1 = busStationBean;
            }
            if (mTransferEndInput.hasFocus()) {
                mTraBusStationBean2 = busStationBean;
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Sends start as q and end as q1 to the "change" URL. For example, starting at A and ending at
     * B, with both beans set, gives "&q=A&q1=B&start_lng=..&start_lat=..&end_lng=..&end_lat=..".
     * If error_message is "0", it opens BusTransferResult with the raw data and both names.
     * Otherwise the server's own message is shown.
     */
    private void getTransferResult(String start, String end) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // Shown only when a request goes out: both response callbacks dismiss it.
        myProgressDialog.show();
        String f = "";
        String back = "";
        try {
            f = Util.enCodeUtf8(start);
            back = Util.enCodeUtf8(end);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "change") + "&q=" + f + "&q1=" + back;
        // Coordinates are sent only when both ends have been picked from the suggestions.
        if (mTraBusStationBean1 != null && mTraBusStationBean2 != null) {
            url += "&start_lng=" + mTraBusStationBean1.getLng() + "&start_lat=" + mTraBusStationBean1.getLat() + "&end_lng=" + mTraBusStationBean2.getLng()
                    + "&end_lat=" + mTraBusStationBean2.getLat();
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                myProgressDialog.dismiss();
                if (!ValidateHelper.isHogeValidData(mContext, arg0)) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(arg0);
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "error_message"))) {
                        if ("0".equals(json.getString("error_message"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", arg0);
                            bundle.putString("start", start);
                            bundle.putString("end", end);
                            Go2Util.startDetailActivity(mContext, sign, "BusTransferResult", null, bundle);
                        } else {
                            showToast(json.getString("error_message"), 100);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                myProgressDialog.dismiss();
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * Called when the nearby page is built, by the locate button and by onLoadMore. Each call
     * shows a new dialog and stores it in mProgressDialog, so only the latest one is dismissed by
     * the callbacks.
     */
    private void getLocation() {
        mProgressDialog = MMProgress.showProgressDlg(mContext, "", "正在定位...", false, true, null);
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation bdLocation) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // The query uses Variable.LAT and Variable.LNG, not the fields of the bdLocation
                // passed in.
                getNearStations(Variable.LAT, Variable.LNG);
            }

            @Override
            public void onReceiveLocationFail() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Sending through hanlder runs the toast on the Looper of the thread that created
                // this fragment, whatever thread this callback runs on.
                hanlder.sendEmptyMessage(0);
                mNearList.setVisibility(View.GONE);
                mNearLocationLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Any message, whatever its what value, shows the location failure toast.
     */
    @SuppressLint("HandlerLeak")
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showToast("对不起，定位失败。", 0);
            super.handleMessage(msg);
        }
    };

    /**
     * Puts latitude in q1 and longitude in q, together with a fixed q2 value. Each object in the
     * data array gives its "name" to the shared list. Names show the list and hide the locate
     * prompt; an empty array, a parse failure or a request error does the reverse. Only the
     * empty-array case shows the server message.
     */
    private void getNearStations(String rlat, String rlng) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "location") + "&q2=800&q1=" + rlat + "&q=" + rlng;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONObject json = new JSONObject(arg0);
                    String msg = JsonUtil.parseJsonBykey(json, "error_message");
                    JSONArray arr = json.getJSONArray("data");
                    if (arr != null && arr.length() > 0) {
                        // The list is cleared only once a non-empty array has arrived, so a failed
                        // refresh keeps the previous names in the adapter.
                        list.clear();
                        for (int index = 0, len = arr.length(); index < len; index++) {
                            JSONObject temp = arr.getJSONObject(index);
                            list.add(JsonUtil.parseJsonBykey(temp,"name"));
                        }
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                            mNearList.showData(true);
                            // The refresh time is passed as the current epoch milliseconds in
                            // string form.
                            mNearList.setRefreshTime(System.currentTimeMillis() + "");
                            mNearList.setVisibility(View.VISIBLE);
                            mNearLocationLayout.setVisibility(View.GONE);
                        }else {
                            mNearList.setVisibility(View.GONE);
                            mNearLocationLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(msg, 100);
                        mNearList.setVisibility(View.GONE);
                        mNearLocationLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    mNearList.setVisibility(View.GONE);
                    mNearLocationLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                mNearList.setVisibility(View.GONE);
                mNearLocationLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Expects a JSON array whose first object has an HTML "content" field; that HTML is loaded
     * into the line page's WebView. No error listener is given, so a failed request or empty
     * content leaves the notice block GONE.
     */
    private void getLinePlan() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "aboutgj");
        mLineLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONArray array = new JSONArray(arg0);
                    JSONObject json = array.getJSONObject(0);
                    String content = JsonUtil.parseJsonBykey(json, "content");
                    if (!TextUtils.isEmpty(content)) {
                        Util.setWebViewData(mLinePlan, content);
                        mLineLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }
        }, null);
    }

    /**
     * Same flow as getLinePlan, using the "gjzd" URL and the station page's WebView and layout.
     */
    private void getStationPlan() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "gjzd");
        mStationLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONArray array = new JSONArray(arg0);
                    JSONObject json = array.getJSONObject(0);
                    String content = JsonUtil.parseJsonBykey(json, "content");
                    if (!TextUtils.isEmpty(content)) {
                        Util.setWebViewData(mStationPlan, content);
                        mStationLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }
        }, null);
    }

    /**
     * Same flow as getLinePlan, using the "gjhc" URL and the transfer page's WebView and layout.
     */
    private void getTransferPlan() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "gjhc");
        mTransferLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    JSONArray array = new JSONArray(arg0);
                    JSONObject json = array.getJSONObject(0);
                    String content = JsonUtil.parseJsonBykey(json, "content");
                    if (!TextUtils.isEmpty(content)) {
                        Util.setWebViewData(mTransferPlan, content);
                        mTransferLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }
        }, null);
    }

    /**
     * Called once from getContentView after every page exists. The shared image list is parsed
     * through BusJsonUtil and applied to each configured pager. Each existing separator is then
     * shown, whether or not any images came back.
     */
    private void getImg() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "gjpic");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                imgs = BusJsonUtil.getNewsBeanList(fdb, arg0);

                setImg(mLinePager);

                setImg(mStationPager);

                setImg(mTransferPager);
                if (bus_line_line != null) {
                    bus_line_line.setVisibility(View.VISIBLE);
                }
                if (bus_station_line != null) {
                    bus_station_line.setVisibility(View.VISIBLE);
                }
                if (bus_transfer_line != null) {
                    bus_transfer_line.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    /**
     * Builds one clickable ImageView per image, and each view opens that image's outlink. With a
     * null pager (its tab is not configured) or a null or empty imgs nothing is done, so the
     * img_view.size() == 0 branch can never be reached.
     */
    private void setImg(MyViewPager pager) {
        if (pager != null && imgs != null && imgs.size() > 0) {
            List<View> img_view = new ArrayList<>();
            NewsBean news = imgs.get(0);
            for (int i = 0, len = imgs.size(); i < len; i++) {
                news = imgs.get(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The bean travels as the view's tag, so the click listener reads the clicked
                // image's own bean rather than relying on the loop variable.
                imageView.setTag(news);

                ImageLoaderUtil.loadingImg(mContext, news.getImgUrl(), imageView);

                img_view.add(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsBean news = (NewsBean) v.getTag();
                        Go2Util.goTo(mContext, "", news.getOutlink(), "", null);
                    }
                });
            }
            if (img_view.size() == 0) {
                pager.setVisibility(View.GONE);
            } else {
                pager.setVisibility(View.VISIBLE);
                pager.setAdapter(new MyPagerAdapter(img_view));
            }
        }
    }

    /**
     * The locate button retries location; the three shortcut buttons jump to the tab with the
     * matching key.
     */
    private void addNearViewListener() {
        mNearLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
        mNearLineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPager("line");
            }
        });
        mNearStationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPager("station");
            }
        });
        mNearTransferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPager("transfer");
            }
        });
    }

    /**
     * Selects the first tab whose key matches, or position 0 when none does. For example, with
     * tags near and transfer, "transfer" selects 1 and "line" selects 0.
     */
    private void switchPager(String tag) {
        int position = 0;
        for (int i = 0, len = tags.size(); i < len; i++) {
            if (TextUtils.equals(tag, (String) tags.get(i).getTag())) {
                position = i;
                break;
            }
        }
        dataView.getViewPager().setCurrentItem(position);
    }

    private void addLineViewListener() {
        mLineInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
                // Clearing the input hides the suggestions and shows the query button; any other
                // text fetches suggestions.
                if (sequence.length() == 0) {
                    mLineList.setVisibility(View.GONE);
                    mLineQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getLineSuggestions(sequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        mLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mLineAdapter != null) {
                    mLineList.setVisibility(View.GONE);
                    mLineQueryBtn.setVisibility(View.VISIBLE);
                    // Clearing the input fires the watcher with empty text, which only hides the
                    // list and does not touch the adapter. The tapped row is therefore still
                    // readable by getItem on the next line.
                    mLineInput.setText("");
                    String str = mLineAdapter.getItem(arg2).toString();
                    getLineResult(str);
                }
            }
        });
        mLineQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is used, so input made only of spaces counts as empty and gets
                // the toast.
                String search = mLineInput.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    showToast("线路名不可以为空", 100);
                    return;
                }
                getLineResult(search);
            }
        });
    }

    /**
     * Mirrors addLineViewListener for the station page: watcher, suggestion tap and query button,
     * ending in getStationResult.
     */
    private void addStationViewListener() {
        mStationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
                if (sequence.length() == 0) {
                    mStationList.setVisibility(View.GONE);
                    mStationQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getStationSuggestions(sequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        mStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mStatinAdapter != null) {
                    mStationList.setVisibility(View.GONE);
                    mStationQueryBtn.setVisibility(View.VISIBLE);
                    mStationInput.setText("");
                    String str = mStatinAdapter.getItem(arg2).toString();
                    getStationResult(str);
                }
            }
        });
        mStationQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = mStationInput.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    showToast("站台名不可以为空", 100);
                    return;
                }
                getStationResult(search);
            }
        });
    }

    private void addTransferViewListener() {
        mTransferStartInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
                // The chosen station's own name keeps it and asks for no suggestions again; a name
                // typed by hand has no chosen station.
                if (mTraBusStationBean1 != null && TextUtils.equals(sequence, mTraBusStationBean1.getName())) {
                    return;
                }
                // Any edit away from the chosen name drops that station, so the transfer query
                // then sends no coordinates.
                mTraBusStationBean1 = null;
                if (sequence.length() == 0) {
                    mTransferList.setVisibility(View.GONE);
                    mTransferQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getTransferSuggestions(sequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        mTransferEndInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
                // The chosen station's own name keeps it and asks for no suggestions again; a name
                // typed by hand has no chosen station.
                if (mTraBusStationBean2 != null && TextUtils.equals(sequence, mTraBusStationBean2.getName())) {
                    return;
                }
                mTraBusStationBean2 = null;
                if (sequence.length() == 0) {
                    mTransferList.setVisibility(View.GONE);
                    mTransferQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getTransferSuggestions(sequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // The chosen name goes into whichever input has focus.
        mTransferList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mTransferAdapter != null) {
                    mTransferList.setVisibility(View.GONE);
                    mTransferQueryBtn.setVisibility(View.VISIBLE);
                    String str = mTransferAdapter.getItem(arg2).toString();
                    // getJWD must run before setText. The watcher then finds the new text equal to
                    // the new bean's name and returns early; otherwise it would fetch suggestions
                    // for the chosen name again.
                    getJWD(str);
                    if (mTransferStartInput.hasFocus()) {
                        mTransferStartInput.setText(str);
                    }
                    if (mTransferEndInput.hasFocus()) {
                        mTransferEndInput.setText(str);
                    }
                }
            }
        });
        // Swaps the two field texts, with the stations chosen for them, only when both are
        // non-empty.
        mTransferChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = mTransferStartInput.getText().toString().trim();
                String end = mTransferEndInput.getText().toString().trim();
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    return;
                }
                // The beans are swapped before the texts. When each setText fires its watcher, the
                // moved name then matches the moved bean and is kept. For example, start A and end
                // B become start B and end A, each with its own coordinates.
                BusStationBean bean = mTraBusStationBean1;
                mTraBusStationBean1 = mTraBusStationBean2;
                mTraBusStationBean2 = bean;
                mTransferStartInput.setText(end);
                mTransferEndInput.setText(start);
            }
        });
        mTransferQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                String f = mTransferStartInput.getText().toString().trim();
                String b = mTransferEndInput.getText().toString().trim();
                if (TextUtils.isEmpty(f) || TextUtils.isEmpty(b)) {
                    showToast("站点名不能为空", 0);
                    return;
                }
                // The names are compared after trimming, so "A " and "A" count as the same
                // station.
                if (f.equals(b)){
                    showToast("站点名不能一样", 0);
                    return;
                }
                getTransferResult(f, b);
            }
        });
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Runs a fresh location fix and station query rather than loading a further page.
     */
    @Override
    public void onLoadMore(DataListView list, boolean load) {
        getLocation();
    }

    /**
     * Opens the configured disclaimer URL, which is an empty string when the setting is absent.
     */
    private void openBusdeclareurl() {
        Go2Util.goTo(mContext, "", gongjiao_declareurl, "", null);
    }

}
