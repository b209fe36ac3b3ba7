/*
 * Callback carrying the index of the selected page.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * 栏目条、分页控件选中某一页。
 */
public interface OnPageSelectListener {

    void onPageSelect(int position);
}
