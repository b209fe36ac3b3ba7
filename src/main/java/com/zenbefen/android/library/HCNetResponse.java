/*
 * Immutable pair of status code and body handed to the WithParams listeners; the body is null on
 * error.
 */
package com.zenbefen.android.library;

/**
 * 请求结果：HTTP 状态码（无响应时为 -1）和返回内容
 */
public class HCNetResponse {
    private int code;
    private String response;

    public HCNetResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
