/*
 * Runs login as a round trip through one application-wide instance. goLogin either reports success
 * at once or stores a single listener and opens the module's Login page. That page later calls
 * post with a LoginEvent, which hands the result to the stored listener once and then broadcasts
 * it on the EventBus. register and unregister pass subscribers through to EventUtil.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;

/**
 * 登录入口：已登录时直接回调；未登录时打开模块的登录页，登录结果（LoginEvent）到来时回调等待中的监听。
 */
public class LoginUtil {
    private static LoginUtil instance;
    private Context mContext;
    private ILoginListener mLoginListener;

    private LoginUtil(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds the instance when the caller's application context differs from the stored one, so
     * the stored context is always an application context and never an activity.
     */
    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new LoginUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 打开模块 sign 的登录页（页面名 Login）
     */
    public void goLogin(String sign, ILoginListener listener) {
        // Already logged in: success is reported at once, and any listener still waiting from an
        // earlier call stays in place.
        if (MemberManager.isUserLogin()) {
            if (listener != null) {
                listener.onLoginSuccess(mContext);
            }
            return;
        }
        // Replaces any listener still waiting, so only the latest caller is called back.
        mLoginListener = listener;
        Go2Util.startDetailActivity(mContext, sign, "Login", null, null);
    }

    /**
     * 同 goLogin(sign, listener)；className 是发起登录的界面
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        goLogin(sign, listener);
    }

    /**
     * 有监听在等登录结果时，登录页要把结果发回来
     */
    public boolean needCallback() {
        return mLoginListener != null;
    }

    public void unregister(Object subscriber) {
        EventUtil.getInstance().unregister(subscriber);
    }

    /**
     * 订阅者收到的登录结果交给等待中的监听，每个监听只回调一次
     */
    public void onEventMainThread(LoginEvent event, Object subscriber) {
        ILoginListener listener = mLoginListener;
        if (listener == null || event == null) {
            return;
        }
        // Cleared before the callback, so a second event finds no listener, and a listener that
        // calls goLogin again can store a new one.
        mLoginListener = null;
        // onLoginFailure is never called from here; every non-success state goes to onLoginCancel.
        if (event.getState() == LoginEvent.LOGIN_STATE.LOGIN_SUCCESS) {
            listener.onLoginSuccess(mContext);
        } else {
            listener.onLoginCancel(mContext);
        }
    }

    /**
     * 发出登录结果：先交给等待中的监听，再发给订阅了 LoginEvent 的界面
     */
    public void post(LoginEvent event) {
        // The event must not be null. The waiting listener is served before the EventBus post, so
        // it runs before any subscriber sees the event.
        if (event.getAction() == null) {
            onEventMainThread(event, null);
        }
        EventBus.getDefault().post(event);
    }

    public void register(Object subscriber) {
        EventUtil.getInstance().register(subscriber);
    }

    /**
     * 评论要先登录：已登录时直接打开评论输入，否则登录成功后再打开
     */
    public static void goLoginComment(final Context context, final String sign, final Bundle bundle) {
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context applicationContext) {
                // Uses the caller's context captured here, not the application context passed to
                // the callback.
                Go2Util.goToComment(context, sign, true, bundle);
            }
        });
    }}
