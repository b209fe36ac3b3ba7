/*
 * Holds one stream of a live channel as strings: its m3u8 playlist address, a stream name and a
 * display name.
 */
package com.zenbefen.android.factory.bean;

/**
 * Stream (rate) of a live channel.
 */
public class VideoRateBean {
    private String m3u8;
    private String stream_name;
    private String name;

    public String getM3u8() {
        return m3u8;
    }

    public String getStream_name() {
        return stream_name;
    }

    public String getName() {
        return name;
    }
}
