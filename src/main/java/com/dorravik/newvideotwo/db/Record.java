/*
 * Maps one row of the xUtils Record table that play history and favourites share; typeId tells the
 * two kinds apart and is also folded into the key, so a single film may have one row of each kind.
 * The row copies the title, picture, media and country fields of the film, so a list of records
 * can be shown on its own. A public no-arg constructor lets the ORM build rows on read.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * History (typeId 0) and favourite (typeId 1) rows, keyed by movie_id + "_" + typeId. time is
 * "yyyy-MM-dd", so VodDao can compare it as text.
 */
@Table(name = "Record")
public class Record implements Serializable {
    /**
     * Despite its name this column holds the whole key, e.g. "123_1" for the favourite of film
     * 123; the plain film id is the part before the last "_".
     */
    @Column(name = "movie_id", isId = true)
    private String movie_id;

    /**
     * Kept as its own column so rows of one kind can be selected without parsing the key; it must
     * match the suffix of movie_id.
     */
    @Column(name = "typeId")
    private int typeId;

    /**
     * Not the record kind, which is typeId; a separate int column.
     */
    @Column(name = "type")
    private int type;

    @Column(name = "category_id")
    private String category_id;

    /**
     * Zero padding makes text order equal date order: a month written 03 sorts before 11, while an
     * unpadded 3 would sort after 11.
     */
    @Column(name = "time")
    private String time;

    @Column(name = "title")
    private String title;

    @Column(name = "short_title")
    private String short_title;

    @Column(name = "media_type")
    private String media_type;

    @Column(name = "media_code")
    private String media_code;

    @Column(name = "albumPic")
    private String albumPic;

    @Column(name = "albumType")
    private String albumType;

    @Column(name = "country")
    private String country;

    @Column(name = "release_year")
    private int release_year;

    @Column(name = "playIndexTitle")
    private String playIndexTitle;

    /**
     * This and the two int columns below default to 0 for a row saved without them.
     */
    @Column(name = "streamNumber")
    private int streamNumber;

    @Column(name = "decplayIndex")
    private int decplayIndex;

    @Column(name = "postiveplayIndex")
    private int postiveplayIndex;

    public Record() {
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getMedia_code() {
        return media_code;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRelease_year(int release_year) {
        this.release_year = release_year;
    }

    public String getPlayIndexTitle() {
        return playIndexTitle;
    }

    public void setPlayIndexTitle(String playIndexTitle) {
        this.playIndexTitle = playIndexTitle;
    }

    public int getStreamNumber() {
        return streamNumber;
    }

    public void setStreamNumber(int streamNumber) {
        this.streamNumber = streamNumber;
    }

    public int getDecplayIndex() {
        return decplayIndex;
    }

    public void setDecplayIndex(int decplayIndex) {
        this.decplayIndex = decplayIndex;
    }

    public int getPostiveplayIndex() {
        return postiveplayIndex;
    }

    public void setPostiveplayIndex(int postiveplayIndex) {
        this.postiveplayIndex = postiveplayIndex;
    }
}
