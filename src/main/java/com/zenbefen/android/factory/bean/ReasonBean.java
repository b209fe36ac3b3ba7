/*
 * Pairs a reason_id with its reason text; only reason_id has a getter, so the text is set but not
 * read back here.
 */
package com.zenbefen.android.factory.bean;

/**
 * Reason offered when reporting a comment.
 */
public class ReasonBean {
    private String reason_id;
    private String reason;

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
