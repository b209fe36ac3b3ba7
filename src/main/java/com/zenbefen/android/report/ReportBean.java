/*
 * Mutable record of one request's monitoring data. Every field has a plain getter and setter with
 * no checks, so values are returned exactly as they were set.
 */
package com.zenbefen.android.report;

/**
 * 一次请求的监控数据：地址、解析到的IP、开始时间、耗时、状态码（上报失败：-1  上报超时：-2）
 */
public class ReportBean {
    private String url;
    private String resolveIp;
    private long requestTime;
    private long elapsedTime;
    /**
     * Stays 0 until set, which is a different value from the -1 and -2 markers.
     */
    private int responseStatus;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResolveIp() {
        return resolveIp;
    }

    public void setResolveIp(String resolveIp) {
        this.resolveIp = resolveIp;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }
}
