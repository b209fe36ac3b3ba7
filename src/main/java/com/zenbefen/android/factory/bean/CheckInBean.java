/*
 * Holder for one sign-in result, filled through setters. Every field, including counts and times,
 * is a string stored exactly as given, with no parsing, range checks or defaults.
 */
package com.zenbefen.android.factory.bean;

/**
 * Result of a member sign-in (check-in).
 */
public class CheckInBean {
    private String goTo;
    /**
     * lasted and credit1 are kept as text and never converted here, so an unset one reads as null
     * rather than zero.
     */
    private String lasted;
    private String credit1;
    private String status;
    private String member_id;
    private String copywriting;
    private String copywriting_credit;
    /**
     * signdata and signtime are separate strings, and no format is enforced on either.
     */
    private String signdata;
    private String signtime;

    public void setGoTo(String goTo) {
        this.goTo = goTo;
    }

    public void setLasted(String lasted) {
        this.lasted = lasted;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }
}
