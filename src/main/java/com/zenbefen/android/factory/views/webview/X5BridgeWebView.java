/*
 * WebView that lets page script call named Java handlers and receive answers. The constructor
 * enables JavaScript, exposes BridgeInterface as hgBridge and injects BRIDGE_SCRIPT after every
 * page load. send posts each message to the view's thread, and handleMessage parses it and chooses
 * a handler. The handler's callback then goes through answer back into the page's callback table.
 * Handlers need to be registered before page script calls them.
 */
package com.zenbefen.android.factory.views.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 X5 网页视图。
 * 页面加载完成时注入 BRIDGE_SCRIPT，页面用 WebViewJavascriptBridge.callHandler(名字, 数据, 回调) 调应用注册的处理器：
 * 消息 {"handlerName","data","callbackId"} 经 JS 接口 hgBridge.send 交来，没有注册的名字交给默认处理器，解析不了的消息丢弃；
 * 处理器的回答以 {"responseId": callbackId, "responseData"} 交回页面，没有 callbackId 的消息不回答。
 */
public class X5BridgeWebView extends WebView {
    private static final String TAG = "X5BridgeWebView";
    private static final String INTERFACE_NAME = "hgBridge";
    /**
     * The script returns early if the bridge object already exists, so repeated injection keeps
     * the first callback table. Object data is turned into JSON text and null becomes an empty
     * string. Callback ids are 'cb_' plus a counter, and the ready event lets page code wait for
     * the bridge.
     */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var message={handlerName:name,data:data==null?'':(typeof data=='string'?data:JSON.stringify(data))};"
            + "if(callback){message.callbackId='cb_'+(++uid);callbacks[message.callbackId]=callback;}"
            + INTERFACE_NAME + ".send(JSON.stringify(message));},"
            + "_handleMessageFromNative:function(json){var message=JSON.parse(json);"
            + "if(callbacks[message.responseId]){callbacks[message.responseId](message.responseData);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(event);})();";

    /**
     * Keyed by handlerName. Registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public X5BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected after every finished load, because a new page starts without the bridge
                // object.
                evaluateJavascript(BRIDGE_SCRIPT, null);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * 页面脚本发消息的入口（在 JS 线程上调用，转到主线程处理）
     */
    public class BridgeInterface {
        @JavascriptInterface
        public void send(final String message) {
            // JavaScript interface methods are called on a background thread, so the message is
            // handed to the view's thread before handlers are touched.
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(message);
                }
            });
        }
    }

    private void handleMessage(String message) {
        JSONObject json;
        try {
            // A message that fails to parse is logged and dropped without any answer.
            json = new JSONObject(message == null ? "" : message);
        } catch (JSONException e) {
            LogUtil.e(TAG, "message not parsed: " + message);
            return;
        }
        // A name with no registered handler, including a missing name, falls back to
        // defaultHandler. When there is neither, the message is ignored.
        BridgeHandler handler = handlers.get(json.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        final String callbackId = json.optString("callbackId");
        // data reaches the handler as the string the script sent, so object data arrives as JSON
        // text for the handler to parse.
        handler.handler(json.optString("data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Calls made without a callback function carry no callbackId, so their answers are
                // discarded.
                if (!TextUtils.isEmpty(callbackId)) {
                    answer(callbackId, data);
                }
            }
        });
    }

    private void answer(String callbackId, String data) {
        final String script;
        try {
            // The response object is serialised, then quoted as a JS string literal, and the
            // script's JSON.parse turns it back. Example: id cb_3 with data ok produces a call
            // whose argument is the quoted text of {"responseId":"cb_3","responseData":"ok"}.
            script = "WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(new JSONObject().put("responseId", callbackId).put("responseData", data).toString()) + ");";
        } catch (JSONException e) {
            return;
        }
        // Posted so the script always runs on the view's thread, even when a handler answers from
        // another thread.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
