/*
 * Forwards clearAll to LoginConstant, so both class names close the same page records.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.LoginConstant;

/**
 * 登录组件流程结束时关闭流程中打开的页面（与 LoginConstant 为同一份页面记录）。
 */
public class CompLoginConstant {

    public static void clearAll() {
        LoginConstant.clearAll();
    }
}
