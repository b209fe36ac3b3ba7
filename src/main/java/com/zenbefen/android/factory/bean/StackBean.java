/*
 * Holds one stock quote filled through setters. Prices, range, amounts and time are all kept as
 * text, so no arithmetic or formatting happens here; only name, nowPrice, range and rise have
 * getters, so the other values are set but cannot be read back through this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Stock quote shown on the stock card.
 */
public class StackBean {
    private String name;
    private String nowPrice;
    private String range;
    /**
     * A primitive boolean, so a quote whose setRise was never called reads as false, not as
     * unknown.
     */
    private boolean rise;
    private String maxPrice;
    private String minPrice;
    private String code;
    private String time;
    private String todayOpenPrice;
    private String tradeAmount;
    private String tradeNum;
    private String yestodayClosePrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * Named getRise rather than isRise, so code looking for the usual boolean isX accessor form
     * will not find this property.
     */
    public boolean getRise() {
        return rise;
    }

    public void setRise(boolean rise) {
        this.rise = rise;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTodayOpenPrice(String todayOpenPrice) {
        this.todayOpenPrice = todayOpenPrice;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setYestodayClosePrice(String yestodayClosePrice) {
        this.yestodayClosePrice = yestodayClosePrice;
    }
}
