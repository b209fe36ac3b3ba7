/*
 * Result of one LocationUtil.getLocation request: exactly one of these is called per request.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * 一次定位的结果
 */
public interface CurrentLocationListener {
    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
