/*
 * Holds the Youdao ads for the card list; getCard returns the stored list itself, or null when
 * unset, and each nested entry carries an ad id and a cssid as strings.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Youdao ads of the app; card holds the ads placed into the card list.
 */
public class YoudaoAdBean {
    private ArrayList<YouDaoeChildAdBean> card;

    public ArrayList<YouDaoeChildAdBean> getCard() {
        return card;
    }

    /**
     * One Youdao ad: its id and the card style it is shown with.
     */
    public static class YouDaoeChildAdBean {
        private String ad_id;
        private String cssid;

        public String getAd_id() {
            return ad_id;
        }

        public String getCssid() {
            return cssid;
        }
    }
}
