/*
 * Hosts an X5BridgeWebView, built in code, that loads the "outlink" URL from the bundle, and hands
 * almost all web behaviour to an X5WebViewUtil. The activity wires that helper to the view,
 * layouts, handler and action bar. It then forwards lifecycle events, configuration changes,
 * permission results and activity results to it. The helper calls back through IWebViewPermission
 * to request runtime permissions and through IWebViewCommonCallBack to toggle swipe-back. The
 * share menu reads share fields that the helper keeps, falling back to page values when they are
 * empty.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.util.IWebViewCommonCallBack;
import com.zenbefen.android.factory.util.IWebViewPermission;
import com.zenbefen.android.factory.util.IWebViewPermissionCallBack;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.util.rom.PermissionUtil;

/**
 * 网页页面（Go2Util 打开的 http/https 外链 outlink）：导航栏下是 X5BridgeWebView，X5WebViewUtil 给它注册 JS 桥的处理器。
 * 导航栏的分享按钮打开分享面板，内容为页面给的分享信息，没有时为网页标题和地址。
 * 生命周期、返回（先退网页历史，退完关闭）、权限和页面结果交给 X5WebViewUtil；网页可关掉右滑返回。
 */
public class WebActivity extends BaseSimpleActivity implements IWebViewPermission, IWebViewCommonCallBack {
    private static final int MENU_SHARE = 1;
    private static final int REQUEST_WEB_PERMISSION = 101;

    private X5BridgeWebView webView;
    private X5WebViewUtil webViewUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web view is created in code rather than inflated from a layout.
        webView = new X5BridgeWebView(this);
        // 网页全屏播放时 pageLayout 换成播放画面；videoLayout 在网页上层放内嵌视频
        RelativeLayout pageLayout = new RelativeLayout(this);
        // pageLayout holds only the web view, so the helper can swap its contents for a fullscreen
        // player.
        pageLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout videoLayout = new FrameLayout(this);
        // videoLayout is added after pageLayout, so it draws on top of the page.
        FrameLayout content = new FrameLayout(this);
        content.addView(pageLayout);
        content.addView(videoLayout);
        setContentView(content);
        // X5WebViewParams is an inner class, so a separate X5WebViewUtil instance is created only
        // to construct it. The helper that is kept is the outer new X5WebViewUtil.
        webViewUtil = new X5WebViewUtil(new X5WebViewUtil().new X5WebViewParams(this, this, sign, webView, mHandler,
                actionBar, false, false, sign, videoLayout));
        // The layout, both callbacks and the JS handlers are all set before loadUrl, so they are
        // in place before the page starts loading.
        webViewUtil.setLayout(pageLayout);
        webViewUtil.setPermissionCallBack(this);
        webViewUtil.setCommonCallBack(this);
        webViewUtil.registerHandler();
        // GeoClient is an inner class of this same helper instance, so the chrome client shares
        // its state.
        webView.setWebChromeClient(webViewUtil.new GeoClient());
        webViewUtil.loadUrl(bundle.getString("outlink"));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.addMenu(MENU_SHARE, R.drawable.news_detail_share_icon);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        if (menuId == MENU_SHARE) {
            // TextUtils.isEmpty treats null and "" alike. With no share_title, the page title is
            // used. With no share_content_url, currentUrl is used. So a page that sets neither
            // shares its own title and address.
            webViewUtil.goShareInvoke(TextUtils.isEmpty(webViewUtil.share_title) ? webViewUtil.page_share_title : webViewUtil.share_title,
                    webViewUtil.share_content, TextUtils.isEmpty(webViewUtil.share_content_url) ? webViewUtil.currentUrl : webViewUtil.share_content_url,
                    webViewUtil.share_imgurl, webViewUtil.hideShare);
        } else {
            super.onMenuClick(menuId, view);
        }
    }

    @Override
    public void goBack() {
        // Each back press steps back one history entry; the activity closes only when the web view
        // has no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through goBack, so it also walks the web history first.
        goBack();
    }

    /**
     * 网页要求时关掉或打开右滑返回
     */
    @Override
    public void interactivePopDisabledCallBack(boolean disabled) {
        // The flag is inverted: disabled true turns swipe-back off.
        mCanL2R = !disabled;
    }

    @Override
    public void requestWebPermission(String[] permissions, final IWebViewPermissionCallBack callBack) {
        // Adapts PermissionUtil's granted or denied result into a single boolean for the web
        // page's callback.
        requestPermission(REQUEST_WEB_PERMISSION, permissions, new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                callBack.callback(true);
            }

            @Override
            public void permissionsDenied() {
                callBack.callback(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 网页要录音时申请的权限（startRecord）
        if (requestCode == X5WebViewUtil.REQUEST_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Recording starts only when the audio request returned results and its first result
            // is granted. An empty result array, as from a cancelled request, is ignored.
            webViewUtil.startRecord();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code: camera capture goes to handlerCameraResultData, and
        // the three system picker codes go to handlResuleDataBySystem. Any other code gets only
        // the super handling.
        if (requestCode == X5WebViewUtil.TAKECAMERA_RESULTCODE) {
            webViewUtil.handlerCameraResultData(data);
        } else if (requestCode == X5WebViewUtil.FILECHOOSER_RESULTCODE_SYSTEM || requestCode == X5WebViewUtil.TAKEPHOTO_RESULTCODE_SYSTEM
                || requestCode == X5WebViewUtil.TAKEVIDEO_RESULTCODE_SYSTEM) {
            webViewUtil.handlResuleDataBySystem(resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is paused and resumed together with the activity.
        webViewUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webViewUtil.onPause();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        webViewUtil.onConfigurationChanged(actionBar, newConfig);
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before the web view is destroyed, and both before
        // super.onDestroy.
        webViewUtil.onDestroy();
        webViewUtil.destory();
        webView.destroy();
        super.onDestroy();
    }
}
