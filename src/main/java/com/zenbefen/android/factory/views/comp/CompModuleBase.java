/*
 * Provides a vertical LinearLayout base for module entry views. Subclasses take the module config
 * through setModule_data, then initData builds from the given list and reports through
 * INavigatorListener whether there is data.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;
import java.util.Map;

/**
 * 模块入口组件：按模块配置显示一组模块入口（给定的内容或导航接口取到的内容）。
 */
public abstract class CompModuleBase extends LinearLayout {

    /** 告诉宿主组件是否有内容，没有时宿主可隐藏它 */
    public interface INavigatorListener {
        void handleCompModuleView(boolean hasData);
    }

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract CompModuleBase setModule_data(Map<String, String> map);

    public abstract void initData(List<NewsBean> list, INavigatorListener listener);
}
