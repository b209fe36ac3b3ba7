package com.zenbefen.android.factory.bean;

/**
 * Third-party login data handed from the login callback to the login presenter.
 */
public class ThirdBean {
}
