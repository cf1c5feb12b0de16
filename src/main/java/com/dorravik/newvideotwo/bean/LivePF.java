/*
 * Carries the current and next programme of one channel as plain strings, each set and returned
 * unchanged. getChannelID is the only getter that converts its value. Unlike the other beans here,
 * it does not implement Serializable, so Java serialization of an instance fails.
 */
package com.dorravik.newvideotwo.bean;

/**
 * 获取直播流节目单信息
 */

public class LivePF {

    private String currentProgramDes;
    private String nextProgramDes;
    /**
     * The times are stored as given; nothing here parses or compares them, so keeping current and
     * next in order is up to whoever sets them.
     */
    private String nextStartTime;
    private String currentEndTime;
    private String currentProgramName;
    private String nextEndTime;
    private String nextProgramName;
    private String channelID;
    private String currentStartTime;
    private String liveRealImg; //直播间预览图



    public String getNextProgramDes() {
        return nextProgramDes;
    }

    public void setNextProgramDes(String nextProgramDes) {
        this.nextProgramDes = nextProgramDes;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getCurrentEndTime() {
        return currentEndTime;
    }

    public void setCurrentEndTime(String currentEndTime) {
        this.currentEndTime = currentEndTime;
    }

    public String getCurrentProgramName() {
        return currentProgramName;
    }

    public void setCurrentProgramName(String currentProgramName) {
        this.currentProgramName = currentProgramName;
    }

    public String getNextEndTime() {
        return nextEndTime;
    }

    public void setNextEndTime(String nextEndTime) {
        this.nextEndTime = nextEndTime;
    }

    public String getNextProgramName() {
        return nextProgramName;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    /**
     * Parses channelID on each call and returns 65535 for null or empty, whereas
     * LiveChannel.getChannelID returns 0 in that case; other non-numeric text throws
     * NumberFormatException.
     */
    public int getChannelID() {
        if (channelID!=null && !channelID.equals("")) {
            return Integer.valueOf(channelID);
        }
        return 65535;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getCurrentStartTime() {
        return currentStartTime;
    }

    public void setCurrentStartTime(String currentStartTime) {
        this.currentStartTime = currentStartTime;
    }

    public String getLiveRealImg() {
        return liveRealImg;
    }

    public void setLiveRealImg(String liveRealImg) {
        this.liveRealImg = liveRealImg;
    }

    public String getCurrentProgramDes() {
        return currentProgramDes;
    }

    public void setCurrentProgramDes(String currentProgramDes) {
        this.currentProgramDes = currentProgramDes;
    }
}
