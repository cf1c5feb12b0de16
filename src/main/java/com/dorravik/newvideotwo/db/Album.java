/*
 * Maps one row of the xUtils Album table; the annotated fields are the columns. equals and
 * hashCode follow only movie_id, so two copies of one film with different details count as equal
 * in sets and in list de-duplication.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Local copy of one movie for browsing, filtering and search, keyed by movie_id. categorys holds
 * "/c1/c2/", genres and country "a/b", short_name the pinyin initials, last_update ms since 1970.
 */
@Table(name = "Album")
public class Album implements Serializable {
    /**
     * Primary key column, and the only field that equals and hashCode compare.
     */
    @Column(name = "movie_id", isId = true)
    private String movie_id;

    @Column(name = "category_id")
    private String category_id;

    /**
     * The slash at both ends lets a match on "/12/" find category 12 as a whole id, without also
     * hitting "/112/".
     */
    @Column(name = "categorys")
    private String categorys;

    @Column(name = "title")
    private String title;

    @Column(name = "short_title")
    private String short_title;

    @Column(name = "short_name")
    private String short_name;

    @Column(name = "full_name")
    private String full_name;

    @Column(name = "albumPic")
    private String albumPic;

    @Column(name = "media_type")
    private String media_type;

    @Column(name = "media_code")
    private String media_code;

    @Column(name = "rated_stars")
    private float rated_stars;

    /**
     * Like the other int and float columns, reads back as 0 when never set.
     */
    @Column(name = "release_year")
    private int release_year;

    @Column(name = "sequence")
    private int sequence;

    @Column(name = "serial_total")
    private int serial_total;

    @Column(name = "serial_count")
    private int serial_count;

    @Column(name = "type")
    private int type;

    /**
     * Several genres in one string, so a filter by one genre has to match a piece of the value,
     * not the whole of it.
     */
    @Column(name = "genres")
    private String genres;

    @Column(name = "country")
    private String country;

    @Column(name = "director")
    private String director;

    @Column(name = "actors")
    private String actors;

    /**
     * A long of milliseconds, whereas MovieDetail.last_update is a String, so the value has to be
     * parsed before it is stored here.
     */
    @Column(name = "last_update")
    private long last_update;

    /**
     * Public no-arg constructor, which the ORM needs to create rows when reading the table.
     */
    public Album() {
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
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

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public float getRated_stars() {
        return rated_stars;
    }

    public void setRated_stars(float rated_stars) {
        this.rated_stars = rated_stars;
    }

    public void setRelease_year(int release_year) {
        this.release_year = release_year;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSerial_total() {
        return serial_total;
    }

    public void setSerial_total(int serial_total) {
        this.serial_total = serial_total;
    }

    public int getSerial_count() {
        return serial_count;
    }

    public void setSerial_count(int serial_count) {
        this.serial_count = serial_count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    // 同一部影片只算一次（按movie_id去重）
    @Override
    public boolean equals(Object o) {
        // Identity check first; the instanceof test also rejects null, so equals(null) is false.
        if (this == o) return true;
        if (!(o instanceof Album)) return false;
        Album other = (Album) o;
        // Two null ids count as equal; a null id never equals a set one.
        return movie_id == null ? other.movie_id == null : movie_id.equals(other.movie_id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: all rows without an id hash to 0, and equal ids hash the same.
        return movie_id == null ? 0 : movie_id.hashCode();
    }
}
