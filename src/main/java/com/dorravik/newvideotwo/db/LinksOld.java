/*
 * Maps the Links table keyed by contentId, holding media name, short title, sequence, recorded
 * time and a finished flag, with a getter and setter pair for each.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Shares the table name Links with the Links class, so both classes read and write the same rows,
 * but this one never touches an albumId column.
 */
@Table(name = "Links")
public class LinksOld implements Serializable {
    @Column(name = "contentId", isId = true)
    private String contentId;

    @Column(name = "meidiaName")
    private String meidiaName;

    @Column(name = "short_title")
    private String short_title;

    @Column(name = "sequence")
    private int sequence;

    @Column(name = "recordTime")
    private int recordTime;

    @Column(name = "isPalyfinsh")
    private int isPalyfinsh;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public LinksOld() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


    public String getMeidiaName() {
        return meidiaName;
    }

    public void setMeidiaName(String meidiaName) {
        this.meidiaName = meidiaName;
    }


    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public int getIsPalyfinsh() {
        return isPalyfinsh;
    }

    public void setIsPalyfinsh(int isPalyfinsh) {
        this.isPalyfinsh = isPalyfinsh;
    }
}
