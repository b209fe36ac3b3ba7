/*
 * Drives third-party login for Weibo, QQ and WeChat. Each start method launches the platform SDK,
 * and its result comes back asynchronously. That result is passed to IThirdPlat.callBack with the
 * platform user id as name, a UserBean marked with the platform, and the platform token as extra.
 * Weibo and QQ answers arrive through onActivityResultAction, which the hosting activity must call
 * from its onActivityResult on the same instance. The WeChat code arrives through getCode, and
 * destory drops the callback and SDK objects so that late answers are ignored.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * 第三方登录（微博、QQ、微信）：平台授权后把平台用户交回登录页（IThirdPlat.callBack），再走同一个登录接口。
 * 微信的授权码由微信回调页以事件 weixin/weixin_entry_action 送回，交给 getCode。
 */
public class ThirdPlatUtil {

    public interface IThirdPlat {
        /**
         * name 为平台用户 id，userBean.mark 为平台（sina、qq、weixin），extra 为平台的 token
         */
        void callBack(String name, String pwd, UserBean userBean, String extra, ThirdBean thirdBean);

        void callBack(String name, String pwd, String extra1, String extra2, ThirdBean thirdBean);
    }

    /**
     * Used to start the SDK flows and to show toasts, including after destory.
     */
    private Activity mActivity;
    private IThirdPlat mThirdPlat;
    /**
     * Optional base bean from setUserBean; when it is set, every platform answer reuses and
     * changes this same object.
     */
    private UserBean userBean;
    /**
     * mSsoHandler and mQQListener stay null until their login starts, and onActivityResultAction
     * only forwards results to the ones that exist.
     */
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private IUiListener mQQListener;

    private ThirdPlatUtil(Activity activity, IThirdPlat thirdPlat) {
        mActivity = activity;
        mThirdPlat = thirdPlat;
    }

    /**
     * Returns a new object on every call, so SDK state lives per instance and results must be
     * forwarded to the instance that started the login.
     */
    public static ThirdPlatUtil getInstance(Activity activity, IThirdPlat thirdPlat) {
        return new ThirdPlatUtil(activity, thirdPlat);
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    private UserBean platUser(String mark) {
        // Only mark is overwritten, so any other fields of a bean given to setUserBean are passed
        // on to the callback.
        UserBean bean = userBean == null ? new UserBean() : userBean;
        bean.setMark(mark);
        return bean;
    }

    /**
     * 微博授权
     */
    public void getSinaData() {
        // The SDK is installed with the app key, the redirect URL and scope "all" each time a
        // Weibo login starts.
        WbSdk.install(mActivity, new AuthInfo(mActivity, Variable.SINA_SUNSUMER_KEY, Variable.SINA_REDIRECT_URL, "all"));
        mSsoHandler = new SsoHandler(mActivity);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                if (mThirdPlat != null) {
                    // The uid becomes the name and the access token string the extra, while the
                    // password is empty and the ThirdBean is null.
                    mThirdPlat.callBack(token.getUid(), "", platUser("sina"), token.getToken(), null);
                }
            }

            @Override
            public void cancel() {
                showToast(mActivity.getString(R.string.user_login_cancel));
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                // The SDK's error text is shown unchanged.
                showToast(errorMessage.getErrorMessage());
            }
        });
    }

    /**
     * QQ 授权：成功时回复中有 openid 与 access_token
     */
    public void getQQData() {
        // The QQ app id comes from config_map under thirdparty/qqAppId and is empty when not
        // configured.
        mTencent = Tencent.createInstance(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/qqAppId", ""), mActivity);
        mQQListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // The response object is rebuilt as JSON from its string form. optString
                    // yields "" for a missing openid or access_token, so the callback can receive
                    // empty values.
                    JSONObject object = new JSONObject(String.valueOf(response));
                    if (mThirdPlat != null) {
                        mThirdPlat.callBack(object.optString("openid"), "", platUser("qq"), object.optString("access_token"), null);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the callback itself, ends in the
                    // failure toast.
                    showToast(mActivity.getString(R.string.user_login_fail));
                }
            }

            @Override
            public void onError(UiError error) {
                showToast(error.errorMessage);
            }

            @Override
            public void onCancel() {
                showToast(mActivity.getString(R.string.user_login_cancel));
            }
        };
        // The listener is kept in mQQListener because the QQ result is delivered through
        // Tencent.onActivityResultData in onActivityResultAction.
        mTencent.login(mActivity, "all", mQQListener);
    }

    /**
     * 微信授权：没装微信时提示；授权码稍后由 getCode 收到
     */
    public void bindOfWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), Variable.WEIXIN_APP_ID, false);
        // Stops with a toast before any request is sent when WeChat is not installed.
        if (!api.isWXAppInstalled()) {
            showToast(mActivity.getString(R.string.user_weixin_not_installed));
            return;
        }
        // The app id is registered before the auth request is sent.
        api.registerApp(Variable.WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The package name is sent as the state, and WeChat returns it with its answer.
        req.state = Variable.PACKAGE_NAME;
        api.sendReq(req);
    }

    /**
     * 微信授权码：交给登录接口（type=weixin&code=...），由服务器换取微信用户
     */
    public void getCode(String code) {
        // An empty code is treated as a cancelled login.
        if (TextUtils.isEmpty(code)) {
            showToast(mActivity.getString(R.string.user_login_cancel));
            return;
        }
        UserBean bean = platUser("weixin");
        bean.setCode(code);
        if (mThirdPlat != null) {
            // Name and extra are empty here, because the code travels inside the bean.
            mThirdPlat.callBack("", "", bean, "", null);
        }
    }

    /**
     * Every result is handed to both platforms that have been started; a platform never started,
     * or cleared by destory, is skipped.
     */
    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mQQListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        }
    }

    public void destory() {
        // With mThirdPlat null, later SDK answers reach no callback, since each path checks it
        // first.
        mThirdPlat = null;
        mSsoHandler = null;
        mTencent = null;
        mQQListener = null;
    }

    private void showToast(String msg) {
        CustomToast.showToast(mActivity, msg, 101);
    }
}
