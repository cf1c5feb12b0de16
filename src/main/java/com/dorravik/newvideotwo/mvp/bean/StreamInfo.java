/*
 * Serializable data holder describing one stream entry, with plain getters and setters and no
 * logic; Java serialization lets it be passed in a Bundle or Intent extra.
 */
package com.dorravik.newvideotwo.mvp.bean;

import java.io.Serializable;

public class StreamInfo implements Serializable {
    private String media_code;
    private String subtitle;
    /**
     * Unset int fields such as runtime, sequence, isPalyfinsh and mRecordTime read as 0, and unset
     * strings read as null.
     */
    private int runtime;
    private int sequence;
    private String vedio_definition;
    private int isPalyfinsh;
    private int mRecordTime;

    /**
     * Setters store values as given with no checks, so nulls and negative numbers pass through
     * unchanged.
     */
    public String getMedia_code() {
        return media_code;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getVedio_definition() {
        return vedio_definition;
    }

    public void setVedio_definition(String vedio_definition) {
        this.vedio_definition = vedio_definition;
    }

    public int getIsPalyfinsh() {
        return isPalyfinsh;
    }

    public void setIsPalyfinsh(int isPalyfinsh) {
        this.isPalyfinsh = isPalyfinsh;
    }

    public int getmRecordTime() {
        return mRecordTime;
    }

    public void setmRecordTime(int mRecordTime) {
        this.mRecordTime = mRecordTime;
    }
}
