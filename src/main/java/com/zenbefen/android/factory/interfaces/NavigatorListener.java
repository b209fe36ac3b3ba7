/*
 * Callback pair for navigation data; on success check both arguments, since either may be null.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * 导航数据结果：success 给出解析好的导航或原始数据（其一可为空），error 为没有数据
 */
public interface NavigatorListener {
    void success(NavBean navBean, String response);

    void error();
}
