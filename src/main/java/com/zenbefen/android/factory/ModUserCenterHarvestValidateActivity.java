/*
 * Displays the current user's harvest verification details: name, phone, expiry date and a grid of
 * authority check boxes. The details arrive as a JSON object string, either from the launching
 * bundle under "data" or, when that is empty, from a network request. Both paths store the string
 * in the shared `data` field and then call setDataToView to parse it. setAuthorityData fills
 * `list` before attaching the inner adapter, which reads that list on every call. The screen's
 * button only goes back; nothing is sent.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HarvestRoleBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterHarvestValidateActivity extends BaseSimpleActivity {

    /**
     * Raw JSON object string, taken from the bundle or from the server's "data" field, and parsed
     * again by setDataToView.
     */
    private String data;
    private EditText mHarvestName;
    private EditText mHarvestTel;
    private NoScrollGridView mHarvestGrid;
    private EditText mHarvestDate;
    private TextView mHarvestBtn;
    private int main_color;
    private HarvestGridAdapter mAdapter;
    /**
     * Rebuilt on each setAuthorityData call; the adapter reads it directly rather than keeping its
     * own copy.
     */
    private ArrayList<HarvestRoleBean> list;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // The title comes from the module configuration and falls back to the string resource when
        // the key is missing.
        String title = ConfigureUtils.getMultiValue(module_data, "attrs/bindHarvesTitle", getResources().getString(R.string.ucenter_harvest_title));
        actionBar.setTitle(title);
        setContentView(R.layout.usercenter0_harvest_validate);
        if (bundle != null) {
            data = bundle.getString("data");
        }
        // Must run before setDataToView, which writes into the views found here.
        assignViews();
        // Null or empty bundle data triggers the fetch; otherwise no request is made.
        if (TextUtils.isEmpty(data)) {
            getValidateData();
        } else {
            setDataToView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void assignViews() {
        mHarvestName = (EditText) findViewById(R.id.harvest_name);
        mHarvestTel = (EditText) findViewById(R.id.harvest_tel);
        mHarvestGrid = (NoScrollGridView) findViewById(R.id.harvest_grid);
        mHarvestDate = (EditText) findViewById(R.id.harvest_date);
        mHarvestBtn = (TextView) findViewById(R.id.harvest_btn);
        // Uses the configured scheme color, or red when none is set.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        mHarvestBtn.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5), main_color, 0, 0));
        mHarvestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only closes the screen; nothing entered in the fields is submitted.
                goBack();
            }
        });
    }

    private void getValidateData() {
        // Stays on screen until one of the two callbacks below closes it.
        final ProgressDialog dialog = CustomDialog.showProgressDlg(mContext, "",
                "正在获取权限信息...", false, true, null);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_harves_verify");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void successResponse(String response) {
                // Closed before parsing, so it also goes away when the body is empty or the
                // request reports an error.
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only an "error_code" of "0" counts as success; any other code leaves the
                        // fields empty without a message.
                        if ("0".equals(JsonUtil.parseJsonBykey(object, "error_code"))) {
                            data = JsonUtil.parseJsonBykey(object, "data");
                            setDataToView();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the screen stays blank.
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error only the dialog closes, and the fields stay empty.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void setDataToView() {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObject = new JSONObject(data);
                String userName = JsonUtil.parseJsonBykey(dataObject, "user_name");
                String phone = JsonUtil.parseJsonBykey(dataObject, "phone");
                String authority = JsonUtil.parseJsonBykey(dataObject, "authority");
                String expireTime = JsonUtil.parseJsonBykey(dataObject, "expire_time");
                // Name and phone are written only when non-empty, so the layout's defaults stay
                // otherwise, but the expiry time is always written.
                if (!TextUtils.isEmpty(userName)) {
                    mHarvestName.setText(userName);
                }
                if (!TextUtils.isEmpty(phone)) {
                    mHarvestTel.setText(phone);
                }

                mHarvestDate.setText(expireTime);
                // "authority" is itself a JSON array string, for example
                // [{"id":"3","authority_name":"A","is_selected":"1"}].
                if (!TextUtils.isEmpty(authority)) {
                    setAuthorityData(authority);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理权限列表
     */
    private void setAuthorityData(String authority) throws JSONException {
        // A JSONException here reaches setDataToView's catch, so the grid is skipped while name,
        // phone and date stay filled.
        JSONArray authorityArray = new JSONArray(authority);
        list = new ArrayList<>();
        int length = authorityArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject authorityObject = authorityArray.getJSONObject(i);
            HarvestRoleBean bean = new HarvestRoleBean();
            bean.setId(JsonUtil.parseJsonBykey(authorityObject, "id"));
            bean.setAuthority_mark(JsonUtil.parseJsonBykey(authorityObject, "authority_mark"));
            bean.setAuthority_name(JsonUtil.parseJsonBykey(authorityObject, "authority_name"));
            bean.setIs_selected(JsonUtil.parseJsonBykey(authorityObject, "is_selected"));
            list.add(bean);
        }
        // An empty array attaches no adapter, so the grid keeps whatever it showed before.
        if (list.size() > 0) {
            mAdapter = new HarvestGridAdapter();
            mHarvestGrid.setAdapter(mAdapter);
        }
    }

    class HarvestGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids must be integer strings: "3" gives item id 3, and a non-numeric id makes
            // parseInt throw NumberFormatException.
            return Integer.parseInt(list.get(position).getId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            HarvestRoleBean data = list.get(position);
            // A new view is inflated on every call and convertView is not reused.
            CheckBox view = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.usercenter0_harvest_radio_btn, null);
            // The check box's view id becomes the role id, so the same numeric-id rule applies
            // here.
            view.setId(Integer.parseInt(data.getId()));
            view.setText(data.getAuthority_name());
            // Checked only when is_selected is exactly "1"; "0", "true" or a missing value leave
            // it unchecked.
            view.setChecked(TextUtils.equals("1", data.getIs_selected()));
            return view;
        }
    }
}
