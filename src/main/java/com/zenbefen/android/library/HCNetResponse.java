package com.zenbefen.android.library;

/**
 * 请求结果：HTTP 状态码（无响应时为 -1）、返回内容、失败时的错误信息
 */
public class HCNetResponse {
    private int code;
    private String response;
    private String errorMsg;

    public HCNetResponse(int code, String response, String errorMsg) {
        this.code = code;
        this.response = response;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
