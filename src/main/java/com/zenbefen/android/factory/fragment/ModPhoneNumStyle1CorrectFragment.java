/*
 * Phone correction form: the submit button trims the text, stops with a toast when nothing is
 * left, otherwise posts id and content to the module's phone_correct URL. A valid reply shows a
 * success toast and closes the activity; a network error shows a connection toast.
 */
package com.zenbefen.android.factory.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * 电话纠错：填写纠错内容后提交，内容为空时不提交
 */
public class ModPhoneNumStyle1CorrectFragment extends BaseSimpleFragment {

    /**
     * Entry id sent with the correction; only the two-argument constructor sets it, so the empty
     * constructor leaves it null.
     */
    protected String id;
    private EditText contentView;

    public ModPhoneNumStyle1CorrectFragment() {
    }

    public ModPhoneNumStyle1CorrectFragment(String sign, String id) {
        this.sign = sign;
        this.id = id;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.phonenum_correct));
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.phonenum_correct, null);
        contentView = (EditText) view.findViewById(R.id.phonenum_correct_content);
        view.findViewById(R.id.phonenum_correct_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // Trimming means input of only spaces counts as empty and is not sent.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.phonenum_correct_empty, 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both values travel as form parameters in this map, passed last to postRequest.
        params.put("id", id);
        params.put("content", content);
        mDataRequestUtil.postRequest(mContext, ConfigureUtils.getUrl(api_data, "phone_correct"), null,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // When ValidateHelper.isValidData rejects the reply, the form stays open
                        // with no success toast.
                        if (!ValidateHelper.isValidData(mActivity, json)) {
                            return;
                        }
                        showToast(R.string.phonenum_correct_success, 0);
                        // Finishing the host activity closes the form after success.
                        mActivity.finish();
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        showToast(R.string.error_connection, 0);
                    }
                }, params);
    }
}
