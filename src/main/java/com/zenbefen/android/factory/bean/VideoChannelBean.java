/*
 * Pairs a stream name with an on/off flag; the name is fixed at construction, while the flag can
 * be flipped later through setState.
 */
package com.zenbefen.android.factory.bean;

/**
 * Definition entry of the player's stream list; state tells whether the channel offers it.
 */
public class VideoChannelBean {
    private String streamname;
    private boolean state;

    public VideoChannelBean(String streamname, boolean state) {
        this.streamname = streamname;
        this.state = state;
    }

    public String getStreamname() {
        return streamname;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
