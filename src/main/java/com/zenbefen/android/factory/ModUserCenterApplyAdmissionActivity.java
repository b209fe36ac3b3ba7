/*
 * Lets the user pick an admission application type and then go on to the detail form. onCreate
 * registers the activity in a static list, wires up the list and the next-step button, starts the
 * "applyTypeList" load through onRefresh, and separately fetches the protocol text from
 * "xieyilist". Tapping an item records the chosen ApplyEnterBean. The next-step button first
 * requires a user token, sending the user to log in when it is empty. It then shows the protocol
 * dialog, unless the showAdmissionProtocolTip preference converts to true. Finally it opens
 * InputApplyAdmissionDetail with the chosen type id.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModUserCenterApplyAdmissAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModUserCenterApplyAdmissionActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * 入学申请第一步时的需要关闭的activity
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    private RecyclerViewLayout mRecyclerViewLayout;
    private ModUserCenterApplyAdmissAdapter mAdapter;
    private TextView mNextStep;
    /**
     * Set by each successful load. Item clicks index into it by position, which matches the
     * adapter because this same list is appended to the adapter.
     */
    private ArrayList<ApplyEnterBean> list;
    /**
     * Null until an item is tapped. goInputApplyAdmissionDetail refuses to continue while it is
     * null.
     */
    private ApplyEnterBean selectedBean;
    private String admissionProtocolTitle;//入学申请协议的标题
    /**
     * Filled in asynchronously by getProtocolContent. If the dialog opens before that response
     * arrives, or after the response fails, this is still null.
     */
    private String admissionProtocolContent;//入学申请协议的内容

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        activities.add(this);
        setContentView(R.layout.usercenter0_enterapply2_list);
        mRecyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.recyclerView);
        initView();
        // initView must run first so that this activity is set as the load callback and the
        // adapter is attached before the refresh.
        mRecyclerViewLayout.onRefresh(true);
        getProtocolContent();
    }

    private void initView() {
        mRecyclerViewLayout.setListLoadCall(this);
        // Both pull-to-load and pull-to-refresh are off, so the type list is loaded only once.
        mRecyclerViewLayout.setPullLoadEnable(false);
        mRecyclerViewLayout.setPullRefreshEnable(false);

        mAdapter = new ModUserCenterApplyAdmissAdapter(mContext);
        mRecyclerViewLayout.setAdapter(mAdapter);

        mNextStep = (TextView) findViewById(R.id.next_step_tv);
        mNextStep.setTextColor(Variable.MAIN_COLOR);

        mAdapter.setItemClickListener(new OnItemClickListener() {

            @Override
            public void setOnItemClickListener(int position) {
                selectedBean = list.get(position);
            }
        });

        mNextStep.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty token means the user is not logged in. After a successful login, goNext
                // runs, so the user does not have to tap again.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            goNext();
                        }
                    });
                } else {
                    goNext();
                }
            }
        });
        admissionProtocolTitle = ConfigureUtils.getMultiValue(module_data, "attrs/ApplyAdmissionProtocolTitle", "");
    }

    private void goNext(){
        // The "xieyiall" URL is only used by the protocol dialog.
        String apiKey="xieyiall";
        String url = ConfigureUtils.getUrl(api_data, apiKey);
        // The preference is stored as a string. When it converts to true the dialog is skipped and
        // the user goes straight to the form.
        if (ConvertUtils.toBoolean(mSharedPreferenceService.get("showAdmissionProtocolTip", ""))) {
            goInputApplyAdmissionDetail();  //前往信息输入界面
        } else {
            DialogUtil.showAdmissionProtocolTipDialog(mContext, false, new DialogUtil.OnDialogClickListener() {

                @Override
                public void onClick() {
                    goInputApplyAdmissionDetail();  //前往信息输入界面
                }
            }, new DialogUtil.OnDialogCancleListener() {

                @Override
                public void cancel() {

                }
            }, admissionProtocolTitle, admissionProtocolContent, mSharedPreferenceService, url, sign);
        }
    }

    private void goInputApplyAdmissionDetail(){
        // The selection is checked only after login and the protocol dialog. A user who never
        // picked a type gets through both and only then sees the prompt.
        if (selectedBean == null) {
            showToast(ResourceUtils.getString(R.string.enter_apply2_choose_type));
            return;
        }
        Bundle bundle = new Bundle();
        // The chosen type's id is handed to the next screen under the key "account_type".
        bundle.putString("account_type", selectedBean.getId());
        Go2Util.startDetailActivity(mContext, sign, "InputApplyAdmissionDetail", null, bundle);
    }


    private void getProtocolContent() {
        String url = ConfigureUtils.getUrl(api_data, "xieyilist");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Expects a JSON array and reads content_read from its first object. With an
                    // empty array optJSONObject returns null, the following call throws, the
                    // exception is caught, and the content stays as it was.
                    JSONObject jsonObject = new JSONArray(response).optJSONObject(0);
                    admissionProtocolContent = jsonObject.optString("content_read");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {

            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.usercenter_choose_enter_type));
    }

    @Override
    protected void onDestroy() {
        // Removes this instance before the base teardown so the static list does not keep a
        // destroyed activity.
        activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RecyclerListener view, boolean isRefresh) {
        String path = ConfigureUtils.getUrl(api_data, "applyTypeList");
        mDataRequestUtil.request(path, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // An empty result from the validation helper goes to the empty state. The
                // next-step button then stays hidden.
                String json = ValidateHelper.getValidDataStyle3(mContext, result, null, true);
                if (TextUtils.isEmpty(json)) {
                    mRecyclerViewLayout.showEmpty();
                } else {
                    list = UserCenterJsonUtil.getApplyEnterTypeList(json);
                    // Rows are appended rather than replaced. This is enough here because refresh
                    // and paging are disabled, so only the initial load reaches this point.
                    if (list != null && list.size() > 0) {
                        mAdapter.appendData(list);
                    }
                    // Only after a non-empty response does the list get its bottom padding and the
                    // next-step button become visible.
                    mRecyclerViewLayout.setPadding(0, 0, 0, Util.toDip(90));
                    Util.setVisibility(mNextStep, View.VISIBLE);
                    mRecyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String message) {
                // A network error shows the failure state, and the next-step button stays hidden.
                mRecyclerViewLayout.showFailure();
            }
        });
    }

}
