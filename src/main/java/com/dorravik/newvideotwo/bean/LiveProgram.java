/*
 * Describes one programme guide entry, mostly as strings returned exactly as set. Five getters
 * parse their string to int on each call, falling back to 0 or 65535 when it is null or empty and
 * throwing NumberFormatException on other non-numeric text. The three list fields are handed out
 * and replaced as whole references. A caller that edits a returned list therefore changes this
 * object's contents.
 */
package com.dorravik.newvideotwo.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 节目单信息
 */

public class LiveProgram implements Serializable{
    /**
     * Kept as the raw list Gson reads (lists, maps, strings, numbers) rather than typed objects, so
     * callers must read its elements themselves; unlike a JsonArray it serializes.
     */
    private List<Object> epgImageUrl;	//节目列表缩略图信息
    private String epgDes;
    private String channelName;
    private String endTime;
    private String epgID;
    /**
     * Each map is returned and replaced whole; this class never looks up a key in it, unlike
     * LiveChannel's URL lists, which are read by key.
     */
    private List<Map<String,String>> historyUrl;
    /**
     * Raw list as Gson reads it, read by callers as-is, unlike the typed historyUrl list.
     */
    private List<Object> historyUrlQueue;
    private String networkID;
    private String startTime;
    private String epgSeriesName;
    private String epgName;
    private String freq;
    private String rank;
    private String tsID;
    private String serviceID;
    private String epgSeriesTypeName;
    private String epgSeriesID;
    private String epgSeriesTypeID;

    public String getEpgSeriesTypeID() {
        return epgSeriesTypeID;
    }

    public void setEpgSeriesTypeID(String epgSeriesTypeID) {
        this.epgSeriesTypeID = epgSeriesTypeID;
    }

    public String getEpgSeriesID() {
        return epgSeriesID;
    }

    public void setEpgSeriesID(String epgSeriesID) {
        this.epgSeriesID = epgSeriesID;
    }


    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Returns 65535 when null or empty, as getTsID and getServiceID do; getFreq and getRank fall
     * back to 0 instead.
     */
    public int getNetworkID() {
        if (networkID!=null && !networkID.equals("")) {
            return Integer.valueOf(networkID);
        }
        return 65535;
    }

    public void setNetworkID(String networkID) {
        this.networkID = networkID;
    }

    public List<Map<String,String>> getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryUrl(List<Map<String,String>> historyUrl) {
        this.historyUrl = historyUrl;
    }

    public int getFreq() {
        if (freq!=null && !freq.equals("")) {
            return Integer.valueOf(freq);
        }
        return 0;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getEpgDes() {
        return epgDes;
    }

    public void setEpgDes(String epgDes) {
        this.epgDes = epgDes;
    }

    public String getEpgID() {
        return epgID;
    }

    public void setEpgID(String epgID) {
        this.epgID = epgID;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEpgSeriesName() {
        return epgSeriesName;
    }

    public void setEpgSeriesName(String epgSeriesName) {
        this.epgSeriesName = epgSeriesName;
    }

    /**
     * Returns an int here, while LiveChannel.getRank returns the raw string; "3" gives 3, and null
     * or "" gives 0.
     */
    public int getRank() {
        if (rank!=null && !rank.equals("")) {
            return Integer.valueOf(rank);
        }
        return 0;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Defaults to 65535, not the 0 that LiveChannel.getTsID uses, so code moving values between
     * the two classes sees different defaults for a missing value.
     */
    public int getTsID() {
        if (tsID!=null && !tsID.equals("")) {
            return Integer.valueOf(tsID);
        }
        return 65535;
    }

    public void setTsID(String tsID) {
        this.tsID = tsID;
    }

    public int getServiceID() {
        if (serviceID!=null && !serviceID.equals("")) {
            return Integer.valueOf(serviceID);
        }
        return 65535;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getEpgSeriesTypeName() {
        return epgSeriesTypeName;
    }

    public void setEpgSeriesTypeName(String epgSeriesTypeName) {
        this.epgSeriesTypeName = epgSeriesTypeName;
    }

    /**
     * Returns the stored list itself, not a copy, so elements the caller adds or removes show up
     * in this object.
     */
    public List<Object> getEpgImageUrl() {
        return epgImageUrl;
    }

    public void setEpgImageUrl(List<Object> epgImageUrl) {
        this.epgImageUrl = epgImageUrl;
    }

    /**
     * Returns the stored list itself as well, so edits made by the caller reach this object.
     */
    public List<Object> getHistoryUrlQueue() {
        return historyUrlQueue;
    }

    public void setHistoryUrlQueue(List<Object> historyUrlQueue) {
        this.historyUrlQueue = historyUrlQueue;
    }
}
