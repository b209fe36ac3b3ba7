/*
 * Read-only channel record: each field has a getter and none has a setter, so every value is null
 * unless filled by reflection. Times and the audio_only flag are strings returned as stored, and
 * callers interpret them. outlink and m3u8 hold the two link strings and are returned unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * Live channel of the mixed-media module with its current and next program.
 */
public class MixMediaBean {
    private String program;
    private String name;
    private String logo;
    private String time;
    private String nexttime;
    private String id;
    private String audio_only;
    private String outlink;
    private String m3u8;

    public String getProgram() {
        return program;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTime() {
        return time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public String getId() {
        return id;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getM3u8() {
        return m3u8;
    }
}
