/*
 * Contract for a shortcut popup of one style: it receives the module list, shows anchored to a
 * view, and reports or ends its visibility.
 */
package com.zenbefen.android.factory.views.func;

import android.view.View;

import com.zenbefen.android.factory.bean.ModuleBean;

import java.util.ArrayList;

/**
 * 快捷入口弹出视图（样式由 attrs/navBarShortCut 指定）
 */
public interface IShortCutView {
    void setShortMouleList(ArrayList<ModuleBean> list);

    void showPopwindow(View anchor);

    boolean isShowing();

    void dismissPopWindow();
}
