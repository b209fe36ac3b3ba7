/*
 * Plain holder for a login result. state stays null unless it is given to the constructor or set
 * later. LoginUtil treats any state other than success, null included, as a cancel.
 */
package com.zenbefen.android.factory.login;

/**
 * 登录页发出的登录结果；action 为等待结果的界面类名，为空时发给所有订阅者。
 */
public class LoginEvent {

    public enum LOGIN_STATE {
        LOGIN_SUCCESS, LOGIN_CANCEL
    }

    private LOGIN_STATE state;
    /**
     * When non-null, LoginUtil.post skips the directly waiting listener and only posts the event
     * on the EventBus.
     */
    private String action;
    private String message;

    public LoginEvent(String message) {
        this.message = message;
    }

    public LoginEvent(String message, LOGIN_STATE state) {
        this.message = message;
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public LOGIN_STATE getState() {
        return state;
    }

    public void setState(LOGIN_STATE state) {
        this.state = state;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
