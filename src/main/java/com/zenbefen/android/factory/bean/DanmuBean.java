package com.zenbefen.android.factory.bean;

/**
 * Bullet comment sent from the video player.
 */
public class DanmuBean {
}
