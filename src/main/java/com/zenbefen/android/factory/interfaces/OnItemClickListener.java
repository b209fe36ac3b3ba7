/*
 * Despite its name, setOnItemClickListener is the click callback itself, receiving the row
 * position.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 列表某一行被点中
 */
public interface OnItemClickListener {
    void setOnItemClickListener(int position);
}
