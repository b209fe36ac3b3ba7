// Stand-in for the Baidu map SDK: the taxi fare for a transit route.
package com.baidu.mapapi.search.core;

public class TaxiInfo {

    private final float totalPrice;

    public TaxiInfo(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    /** 元 */
    public float getTotalPrice() {
        return totalPrice;
    }
}
