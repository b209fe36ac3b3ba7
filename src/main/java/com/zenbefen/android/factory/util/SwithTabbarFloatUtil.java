/*
 * Loads the modules behind the tab bar's centre float button. The userInfo/tabbarFloatMenu reply
 * is parsed as a JSON module array, its entries replace ConfigureUtils.mAppFloatList, and the
 * listener is told of success or error. The listener is called without a null check, so it must
 * not be null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;

import java.util.List;

/**
 * 底部导航中间浮动按钮弹出的模块（接口 userInfo/tabbarFloatMenu，模块列表），存入 ConfigureUtils.mAppFloatList。
 */
public class SwithTabbarFloatUtil {

    public interface HandleTabFloatListener {
        void tabFloatSuccess();

        void tabFloatError();
    }

    public static void getSwithTabFloatData(Context context, final HandleTabFloatListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/tabbarFloatMenu");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<ModuleBean> list = null;
                try {
                    // A reply that is not a JSON array throws here and leaves list null.
                    list = JsonUtil.parseModuleList(new JSONArray(response));
                } catch (Exception e) {
                    // 不是模块列表时按失败处理
                }
                // Both a parse failure and a null result from parseModuleList end in
                // tabFloatError, with the old list left untouched.
                if (list == null) {
                    listener.tabFloatError();
                    return;
                }
                // The shared list is refilled in place, so code holding a reference to it sees the
                // new modules.
                ConfigureUtils.mAppFloatList.clear();
                ConfigureUtils.mAppFloatList.addAll(list);
                listener.tabFloatSuccess();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listener.tabFloatError();
            }
        });
    }
}
