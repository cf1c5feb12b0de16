/*
 * Holds one channel's data as strings set by callers and converts them only on read. The numeric
 * getters parse their string on each call and fall back to a fixed default when it is null or
 * empty. The three URL getters search a list of string maps for a key. Setters store values
 * unchanged, so bad text only fails when a getter runs, not when it is set, and no method depends
 * on another or on call order.
 */
package com.dorravik.newvideotwo.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 频道信息
 */

public class LiveChannel implements Serializable {
    /**
     * Kept as a string like the other numeric fields; getAudioPID returns 65535 for null or empty,
     * while most parsed fields here fall back to 0.
     */
    private String audioPID;
    private List<Integer> categoryID;
    private String channelDes;
    private String channelID;
    private String channelName;
    /**
     * Each map links a key given to getChannelUrl to a URL; the same key may appear in several
     * maps, and only the first non-null match is returned.
     */
    private List<Map<String,String>> channelUrl;
    private String charges;
    private String freq;
    private String hdFlag;
    private List<Map<String,String>> imageUrl;  //图片list
    private String liveRealImg;  //直播间预览图
    private String modulation;
    private String networkID;
    private String onetID;
    private String otherInfo;
    private String programNumber;
    private String rank;
    private String serviceID;
    private String symbolRate;
    private String timeshiftEnable;//是否支持timeshift
    private List<Map<String,String>> timeshiftUrl;
    private String tsID;
    private String videoPID;



    /**
     * Parses on every call: "12" gives 12, null or "" gives 0, and text Integer.valueOf rejects,
     * such as " 12" or "1.5", throws NumberFormatException. The other int getters in this class
     * follow this pattern and differ only in their default.
     */
    public int getProgramNumber() {
        if (programNumber!=null && !programNumber.equals("")) {
            return Integer.valueOf(programNumber);
        }
        return 0;
    }

    public void setProgramNumber(String programNumber) {
        this.programNumber = programNumber;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getModulation() {
        if (modulation!=null && !modulation.equals("")) {
            return Integer.valueOf(modulation);
        }
        return 0;
    }

    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    /**
     * Scans the maps in list order and returns the value from the first one holding a non-null
     * entry for urlNum. With [{a=u1},{b=u2}] and key "b", the first map gives null and the second
     * gives u2. Returns null when the list is null, empty or has no match, so callers must check
     * the result.
     */
    public String getChannelUrl(String urlNum) {
        if (channelUrl!=null && channelUrl.size() > 0) {
            for (int i = 0; i < channelUrl.size(); i++) {
                Map<String, String> map = channelUrl.get(i);
                if (map.get(urlNum) != null) {
                    return map.get(urlNum);
                }
            }
        }
        return null;
    }

    public void setChannelUrl(List<Map<String, String>> channelUrl) {
        this.channelUrl = channelUrl;
    }

    public List<Integer> getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(List<Integer> categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * Same first-match search as getChannelUrl, run over imageUrl.
     */
    public String getImageUrl(String img) {
        if (imageUrl!=null && imageUrl.size() > 0) {
            for (int i = 0; i < imageUrl.size(); i++) {
                Map<String, String> map = imageUrl.get(i);
                if (map.get(img) != null) {
                    return map.get(img);
                }
            }
        }
        return null;
    }

    public void setImageUrl(List<Map<String, String>> imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Defaults to 65535 instead of 0 when the string is null or empty, as getAudioPID and
     * getVideoPID do.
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

    public int getHdFlag() {
        if (hdFlag!=null && !hdFlag.equals("")) {
            return Integer.valueOf(hdFlag);
        }
        return 0;
    }

    public void setHdFlag(String hdFlag) {
        this.hdFlag = hdFlag;
    }

    public int getChannelID() {
        if (channelID!=null && !channelID.equals("")) {
            return Integer.valueOf(channelID);
        }
        return 0;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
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

    /**
     * Same first-match search as getChannelUrl, run over timeshiftUrl; getTimeshiftEnable is not
     * consulted, so a URL can be returned whatever that flag holds.
     */
    public String getTimeshiftUrl(String url) {
        if (timeshiftUrl!=null && timeshiftUrl.size() > 0) {
            for (int i = 0; i < timeshiftUrl.size(); i++) {
                Map<String, String> map = timeshiftUrl.get(i);
                if (map.get(url) != null) {
                    return map.get(url);
                }
            }
        }
        return null;
    }

    public void setTimeshiftUrl(List<Map<String, String>> timeshiftUrl) {
        this.timeshiftUrl = timeshiftUrl;
    }

    public int getTimeshiftEnable() {
        if (timeshiftEnable!=null&&!timeshiftEnable.equals("")) {
            return Integer.valueOf(timeshiftEnable);
        }
        return 0;
    }

    public void setTimeshiftEnable(String timeshiftEnable) {
        this.timeshiftEnable = timeshiftEnable;
    }

    public int getAudioPID() {
        if (audioPID!=null && !audioPID.equals("")) {
            return Integer.valueOf(audioPID);
        }
        return 65535;
    }

    public void setAudioPID(String audioPID) {
        this.audioPID = audioPID;
    }

    public String getChannelDes() {
        return channelDes;
    }

    public void setChannelDes(String channelDes) {
        this.channelDes = channelDes;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public int getSymbolRate() {
        if (symbolRate!=null && !symbolRate.equals("")) {
            return Integer.valueOf(symbolRate);
        }
        return 0;
    }

    public void setSymbolRate(String symbolRate) {
        this.symbolRate = symbolRate;
    }

    public int getVideoPID() {
        if (videoPID!=null && !videoPID.equals("")) {
            return Integer.valueOf(videoPID);
        }
        return 65535;
    }

    public void setVideoPID(String videoPID) {
        this.videoPID = videoPID;
    }

    /**
     * Unlike LiveProgram.getRank, returns the raw string unparsed, so an empty or non-numeric rank
     * passes straight through.
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Defaults to 0, whereas LiveProgram.getTsID defaults to 65535; getServiceID differs from
     * LiveProgram in the same way.
     */
    public int getTsID() {
        if (tsID!=null && !tsID.equals("")) {
            return Integer.valueOf(tsID);
        }
        return 0;
    }

    public void setTsID(String tsID) {
        this.tsID = tsID;
    }

    public int getServiceID() {
        if (serviceID!=null && !serviceID.equals("")) {
            return Integer.valueOf(serviceID);
        }
        return 0;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getLiveRealImg() {
        return liveRealImg;
    }

    public void setLiveRealImg(String liveRealImg) {
        this.liveRealImg = liveRealImg;
    }

    public int getOnetID() {
        if (onetID!=null && !onetID.equals("")) {
            return Integer.valueOf(onetID);
        }
        return 0;
    }

    public void setOnetID(String onetID) {
        this.onetID = onetID;
    }

}
