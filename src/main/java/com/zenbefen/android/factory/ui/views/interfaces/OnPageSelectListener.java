package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * 栏目（标签）被选中
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
