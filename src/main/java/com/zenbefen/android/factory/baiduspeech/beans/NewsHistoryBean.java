package com.zenbefen.android.factory.baiduspeech.beans;

/**
 * News item in the read-aloud history shown by the floating reader.
 */
public class NewsHistoryBean {
}
