/*
 * Maps a row of the Links table, keyed by contentId, holding album id, media name, short title,
 * sequence, recorded time and a finished flag, each read and written through a getter and setter
 * pair. LinksOld maps the same table name without the album column.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Links")
public class Links implements Serializable {
    /**
     * contentId is the primary key, so it names exactly one row; the other columns hang off it.
     */
    @Column(name = "contentId", isId = true)
    private String contentId;

    @Column(name = "albumId")
    private String albumId;

    @Column(name = "meidiaName")
    private String meidiaName;

    @Column(name = "short_title")
    private String short_title;

    /**
     * sequence, recordTime and isPalyfinsh are stored as plain ints; nothing in this class checks
     * their range or meaning.
     */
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

    public Links() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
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
