/*
 * Shows a list of subscribable accounts described by module configuration, lets the user open each
 * one or subscribe and unsubscribe, and keeps the list in step with the server. setModule_data
 * must be called first: it reads the configuration, builds the layout and starts the first load,
 * and refreshData reloads later. Each load shows the database-cached response for the list URL at
 * once, then requests it from the network, saves the reply and shows it. setListDataToView
 * rebuilds the item views, sets visibility and hasData, and asks the host adapter to redraw. A
 * successful subscription change reloads this list and posts an event so other instances reload
 * too.
 */
package com.zenbefen.android.factory.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.comp.compsubscribestyle1.R;
import com.zenbefen.android.factory.comp.logic.IServerAction;
import com.zenbefen.android.factory.comp.logic.PlusServerActionImpl;
import com.zenbefen.android.factory.comp.logic.ServerFactory;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view group that adds its inflated layout to itself with addView and hides itself until it has
 * items.
 */
public class CompSubscribeStyle1 extends CompSubscirbeBase {
    private static final String TAG = "CompSubscribeStyle1";
    /**
     * Kept for inflating, toasts and requests, including inside network and click callbacks.
     */
    private Context context;

    private LinearLayout subscirbe1_sl_ll_layout;//订阅号内容显示的布局
    private TextView subscirbe1_sl_tv_title;//title内容
    private View subscirbe1_sl_top_line;//顶部线
    private View subscirbe1_sl_bottom_line;//底部线

    /**
     * subscribeLine is parsed in setDataList as the index at which this component goes into the
     * host list, and sign is passed to the login flow.
     */
    private String subscribeTitle;
    private String sign;
    private String subscribeLine;

    /**
     * Held as Object so notifyData can handle both BaseAdapter and RecyclerView.Adapter; any other
     * type is stored but never notified.
     */
    private Object adapter;

    /**
     * Margins are given in dip and converted with Util.toDip in initView.
     */
    private float topMargin;
    private float bottomMargin;
    /**
     * The value "1" makes the line visible; any other value leaves the line as the layout defines
     * it. Both default to "1".
     */
    private String showTopLine;
    private String showBottomLine;
    private String detailLink;
    private String statiticsPreAction;

    private Map<String, String> module_data;
    /**
     * Set when a load starts and cleared in both response callbacks, so getSubscribeData ignores
     * calls while a request is pending. initView and refreshData clear it first, so they always
     * start a new request.
     */
    private boolean isLoading;

    /**
     * Static, so every instance shares it, and each constructor reassigns it from
     * Util.getFinalDb().
     */
    private static FinalDb fdb;
    /**
     * Set when a subscribe tap has to start login; the login callback clears it, so only the first
     * success after that tap reloads the list.
     */
    private boolean isFirst = false;
    private boolean hasData = false;
    /**
     * Tracks event bus registration so register and unregister are never called twice in a row.
     */
    private boolean isEventRegistered = false;

    /**
     * Parses list responses, builds the detail bundle and gives subscription ids. It starts as
     * PlusServerActionImpl and is replaced in setServerType.
     */
    private IServerAction mServerAction;

    public static CompSubscirbeBase getInstance(Context context) {
        return new CompSubscribeStyle1(context);
    }


    /**
     * Registers with the event bus at construction, before the view is attached, so login and
     * refresh events are received from the start.
     */
    public CompSubscribeStyle1(Context context) {
        super(context);
        mServerAction = new PlusServerActionImpl();
        this.context = context;
        fdb = Util.getFinalDb();
        EventUtil.getInstance().register(this);
        isEventRegistered = true;
    }


    @Override
    public void setParams(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }

    @Override
    public CompSubscirbeBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        setModuleData();
        initView(context);
        return this;
    }

    @Override
    public ArrayList setDataList(ArrayList list, Object item) {
        if (list == null) {
            list = new ArrayList();
        }
        try {
            int pos = Integer.parseInt(subscribeLine);
            pos = pos >= list.size() ? list.size() : pos;
            list.add(pos, item);
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public CompSubscirbeBase setAdapter(Object adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public CompSubscribeStyle1 refreshData() {
        isLoading = false;
        getSubscribeData();
        return this;
    }

    @Override
    public boolean hasData() {
        LogUtil.i("ivy", "hasData=" + hasData);
        return hasData;
    }

    @Override
    public void hideTopLayout() {
    }

    @Override
    public void setSubscribe_pos(int subscribe_pos) {
    }

    public void setModuleData() {
        // Every value has a fallback: empty strings, zero margins, "1" for both lines and an
        // opaque white list background.
        sign = ConfigureUtils.getSingleValue(module_data, "uniqueid", "");
        subscribeTitle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeTitle", "");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");

        topMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/topMargin", 0);
        bottomMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/bottomMargin", 0);

        showTopLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showTopLine", "1");
        showBottomLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showBottomLine", "1");
        detailLink = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/detailLink", "");

        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflated with no parent, so the margins come only from the params built here.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe1_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Util.toDip(topMargin);
        params.bottomMargin = Util.toDip(bottomMargin);
        addView(view, params);
        subscirbe1_sl_top_line = (View) view.findViewById(R.id.subscirbe1_sl_top_line);
        subscirbe1_sl_tv_title = (TextView) view.findViewById(R.id.subscirbe1_sl_tv_title);
        subscirbe1_sl_ll_layout = (LinearLayout) view.findViewById(R.id.subscirbe1_sl_ll_layout);
        subscirbe1_sl_bottom_line = (View) view.findViewById(R.id.subscirbe1_sl_bottom_line);
        // The lines are only ever made visible here, never hidden.
        if (TextUtils.equals("1", showTopLine)) {
            Util.setVisibility(subscirbe1_sl_top_line, View.VISIBLE);
        }

        if (TextUtils.equals("1", showBottomLine)) {
            Util.setVisibility(subscirbe1_sl_bottom_line, View.VISIBLE);
        }

        // Without a configured title the title stays hidden.
        if (!TextUtils.isEmpty(subscribeTitle)) {
            subscirbe1_sl_tv_title.setText(subscribeTitle);
            Util.setVisibility(subscirbe1_sl_tv_title, View.VISIBLE);
        }
        // The component starts GONE and becomes visible only when a load delivers a non-empty
        // list.
        isLoading = false;
        setVisibility(GONE);
        getSubscribeData();
    }

    /**
     * Loads the list in two steps: the cached response stored under the list URL is shown first,
     * then a network request replaces it.
     */
    private void getSubscribeData() {
        Log.e(TAG, "getSubscribeData:");
        // Nothing is configured before setModule_data, so the call is ignored.
        if (module_data == null) {
            return;
        }

        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> api = ConfigureUtils.toMap(module_data.get("api"));
        final String url = ConfigureUtils.getUrl(api, "list_subscribe");

        // The cache is keyed by the resolved URL, and a hit is shown at once, before the network
        // reply arrives.
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        if (dbListBean != null) {
            ArrayList<CompSubscribeBean> allSubscribe = mServerAction.getSubscribeList(dbListBean.getData());
            setListDataToView(allSubscribe);
        }
        final long start = System.currentTimeMillis();
        Log.e(TAG, "DataRequestUtil:");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                // Cleared before parsing, so a later load can start even if the reply cannot be
                // parsed.
                isLoading = false;
                Log.e(TAG, "successResponse:" + (System.currentTimeMillis() - start));
                final ArrayList<CompSubscribeBean> subscribeList = mServerAction.getSubscribeList(jsonString);
                // The raw reply is stored under the same URL key that the cache lookup above reads
                // on the next load.
                Util.save(fdb, DBListBean.class, jsonString, url);
                setListDataToView(subscribeList);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                isLoading = false;
                Log.e(TAG, "errorResponse:");
                // The network toast appears only when the device is offline. Other failures keep
                // whatever list is already shown.
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, R.string.net_error, 101);
                }
            }
        });
    }

    /**
     * 数据的刷新
     */
    private void notifyData() {
        // After the content or visibility changes, the host list has to rebind so it measures this
        // view again.
        if (adapter != null) {
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            if (adapter instanceof RecyclerView.Adapter) {
                ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
            }
        }

    }

    /**
     * 填充数据列表，并且初始化组件
     *
     * @param dataList
     */
    private void setListDataToView(final ArrayList<CompSubscribeBean> dataList) {
        // Clearing first makes each load replace the items instead of appending to them.
        subscirbe1_sl_ll_layout.removeAllViews();
        if (dataList == null || dataList.size() == 0) {
            hasData = false;
            setVisibility(View.GONE);
            // The height is also forced to 0, so the host list gives no space to the hidden view.
            if (getLayoutParams() != null) {
                getLayoutParams().height = 0;
            }
            notifyData();
            return;
        }
        setVisibility(View.VISIBLE);
        // The height is restored only if it was set to 0 above, so any other height set by the
        // host is kept.
        if (getLayoutParams() != null && getLayoutParams().height == 0) {
            getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        hasData = true;
        for (int i = 0; i < dataList.size(); i++) {
            final CompSubscribeBean bean = dataList.get(i);
            View child = LayoutInflater.from(context).inflate(R.layout.subscribe1_item_layout, null);
            CircleImageView subscribe1_sil_imageurl = (CircleImageView) child.findViewById(R.id.subscribe1_sil_imageurl);
            TextView subscribe1_sil_tv_name = (TextView) child.findViewById(R.id.subscribe1_sil_tv_name);
            TextView subscribe1_sil_tv_biref = (TextView) child.findViewById(R.id.subscribe1_sil_tv_biref);
            TextView subscribe1_sil_tv_num = (TextView) child.findViewById(R.id.subscribe1_sil_tv_num);
            final ImageView subscribe1_sil_tv_subscride = (ImageView) child.findViewById(R.id.subscribe1_sil_tv_subscride);

            ImageLoaderUtil.loadingImg(context, bean.getIndexpic(), subscribe1_sil_imageurl, R.drawable.default_logo_50, Util.toDip(40), Util.toDip(40));
            subscribe1_sil_tv_name.setText(bean.getName());
            subscribe1_sil_tv_biref.setText(bean.getBrief());

            // A missing count is shown as "0" before the attention suffix.
            String current_num = bean.getCurrent_num();
            if (TextUtils.isEmpty(current_num)) {
                current_num = "0";
            }

            subscribe1_sil_tv_num.setText(current_num + context.getString(R.string.subscribe1_attention));
            // An is_subscribe value of "1" means already subscribed, so the icon offers
            // unsubscribe, and any other value offers subscribe.
            if (TextUtils.equals("1", bean.getIs_subscribe())) {
                ThemeUtil.setImageResource(subscribe1_sil_tv_subscride, R.drawable.compsubscribe1_icon_unsub);
            } else {
                ThemeUtil.setImageResource(subscribe1_sil_tv_subscride, R.drawable.compsubscribe1_icon_sub);
            }
            subscribe1_sil_tv_subscride.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user token the tap only opens login, and the reload after login
                    // brings in this user's subscription states. With a token, both subscription
                    // requests are sent.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        isFirst = true;
                        LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                if (isFirst) {
                                    isFirst = false;
                                    getSubscribeData();
                                }
                            }
                        });
                    } else {
                        // Both calls get the same bean, and each reads is_subscribe on its own to
                        // choose between subscribe and unsubscribe.
                        subscribeFromCloudServer(bean);
                        doSubscribe(bean, subscribe1_sil_tv_subscride);
                    }
                }
            });

            // Each item is 27% of Variable.WIDTH wide, for example 291 px when it is 1080. The
            // first item has a left margin of 12 dip, the others 5 dip, and the last adds a right
            // margin of 12, so a single item gets 12 on both sides.
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.27),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                subParams.leftMargin = Util.toDip(12);
            } else {
                subParams.leftMargin = Util.toDip(5);
            }

            if (i == dataList.size() - 1) {
                subParams.rightMargin = Util.toDip(12);
            }

            // Tapping the item anywhere except the icon opens detailLink, with a bundle that
            // mServerAction builds from the bean.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = mServerAction.generateBundle(bean);
                    Go2Util.goTo(context, "", detailLink, "", bundle);
                }
            });
            subscirbe1_sl_ll_layout.addView(child, subParams);
        }
        notifyData();
    }

    /**
     * Posts an operation of "sub" or "unsub" to the configured subscription address and shows a
     * progress dialog until either callback closes it.
     */
    private void doSubscribe(final CompSubscribeBean bean, final ImageView subscribe1_sil_tv_subscride) {
        final String operation;
        if (TextUtils.equals("1", bean.getIs_subscribe())) {
            operation = "unsub";
        } else {
            operation = "sub";
        }
        final String toast;
        if (TextUtils.equals("1", bean.getIs_subscribe())) {
            toast = "取消订阅中";
        } else {
            toast = "订阅中";
        }
        final Dialog progressDialog = MMProgress.showProgress(context, toast, false);
        Map<String, String> api = ConfigureUtils.toMap(module_data.get("api"));
        String har_to_subscribe = ConfigureUtils.getMultiValue(api, "har_to_subscribe", "");
        // The subscription id is added to the address according to server type. Type 1000 appends
        // the id directly and type 1001 leaves the address unchanged. Any other type adds the id
        // after a slash: with id 7, "a/" becomes "a/7", "a" becomes "a/7" and an empty address
        // becomes "/7".
        if (currentServerType == 1000) {
            har_to_subscribe = har_to_subscribe + mServerAction.getSubscribeId(bean);
        } else if (currentServerType == 1001) {
            // this server type uses the configured address unchanged
        } else {
            if (!TextUtils.isEmpty(har_to_subscribe) && har_to_subscribe.endsWith("/")) {
                har_to_subscribe = har_to_subscribe + mServerAction.getSubscribeId(bean);
            } else {
                har_to_subscribe = har_to_subscribe + "/" + mServerAction.getSubscribeId(bean);
            }
        }

        final String url = ConfigureUtils.getUrl(har_to_subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", operation);
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                MMProgress.dismissProgress(progressDialog);
                try {
                    JSONObject objects = new JSONObject(jsonString);
                    // On success_message the change is recorded for statistics, the list reloads
                    // and the message is shown. The event carries this instance's hashCode, so its
                    // own handler skips it and only other instances refresh.
                    if (objects.has("success_message")) {
                        ThirdStatisticsUtil.onNormalAction(context, bean.getName(), statiticsPreAction, bean.getId(), "订阅号",
                                TextUtils.equals("1", bean.getIs_subscribe()) ?
                                        "订阅号_取消关注" : "订阅号_关注");
                        getSubscribeData();
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(objects, "success_message"));
                        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", CompSubscribeStyle1.this.hashCode() + "");
                    }
                    // Both keys are checked separately, so a reply that contains both shows both
                    // toasts. A reply that cannot be parsed shows nothing.
                    if (objects.has("error_message")) {
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(objects, "error_message"));
                    }
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                MMProgress.dismissProgress(progressDialog);
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, R.string.net_error, 101);
                }
            }
        }, params);

    }

    /**
     * Sends the second subscription request, to a forum-style address. It is skipped for a null
     * bean or when the subscribe or cancel address is not configured.
     */
    private void subscribeFromCloudServer(CompSubscribeBean bean) {
        if (bean == null) {
            return;
        }
        // isCared is set from is_subscribe by ConvertUtils.toBoolean and chooses both the address
        // and the success text.
        boolean isCared = ConvertUtils.toBoolean(bean.getIs_subscribe());
        String url;
        if (isCared) {
            url = ConfigureUtils.getMultiValue(ConfigureUtils.toMap(module_data.get("api")), "cancle_subscribe_forum", "");
        } else {
            url = ConfigureUtils.getMultiValue(ConfigureUtils.toMap(module_data.get("api")), "subscribe_forum", "");
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // care_type is fixed at 1 and fuse_id is the bean id, both added to the resolved URL with
        // "&".
        url = ConfigureUtils.getUrl(url) + "&care_type=1&fuse_id=" + bean.getId();
        // The request uses the application context, while the toasts use this component's context.
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                if (!ValidateHelper.isValidData(context, jsonString)) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(jsonString);
                    String care = JsonUtil.parseJsonBykey(data, "care");
                    // Success is decided only by whether the care text contains "成功". Any other
                    // text shows the retry toast and does not reload.
                    if (care.contains("成功")) {
                        ToastUtil.showToast(context, isCared ? "取消关注成功" : "关注成功");
                        getSubscribeData();
                    } else ToastUtil.showToast(context, "请稍后再试...");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ToastUtil.showToast(context, "请稍后再试...");
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach followed by reattach. The first registration comes from
        // the constructor.
        if (!isEventRegistered) {
            EventUtil.getInstance().register(this);
            isEventRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that has left the window.
        if (isEventRegistered) {
            EventUtil.getInstance().unregister(this);
            isEventRegistered = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        // Reloads after a login success, after a permission failure, or after a subscription
        // change posted by a different instance, detected by an event object other than this
        // instance's hashCode.
        if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)
                || (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")
                && !TextUtils.equals(eventBean.object.toString(), hashCode() + ""))) {
            refreshData();
            Log.e(TAG, "onEventMainThread:" + hashCode());
        }
    }

    @Override
    public void setServerType(int serverType) {
        // The new action is used for later parsing and id lookups, and doSubscribe reads the
        // server type stored by the superclass. A list already on screen stays as the previous
        // action parsed it.
        super.setServerType(serverType);
        mServerAction = ServerFactory.getServerAction(serverType);
    }

}
