/*
 * Groups a list of Record objects under one time label string. The constructor keeps the given
 * list reference, getRecords returns that same list, and setAlbumls replaces it.
 */
package com.dorravik.newvideotwo.bean;

import com.dorravik.newvideotwo.db.Record;

import java.io.Serializable;
import java.util.List;

public class TimeLineRecord implements Serializable {
    private String TimeTv;
    private List<Record> Albumls;

    public TimeLineRecord(String TimeTv, List<Record> Albumls) {
        this.TimeTv = TimeTv;
        this.Albumls = Albumls;
    }

    public String getTimeTv() {
        return TimeTv;
    }

    public void setTimeTv(String timeTv) {
        TimeTv = timeTv;
    }

    public List<Record> getRecords(){
        return Albumls;
    }

    public void setAlbumls(List<Record> albumls) {
        Albumls = albumls;
    }
}
