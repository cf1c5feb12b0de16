/*
 * Plain data object filled by Gson, which matches fields to JSON keys by name since no
 * @SerializedName is used, so renaming a field leaves it null or 0 after parsing. Only type has a
 * setter, the one value filled in after parsing. Being Serializable lets it travel in intents,
 * which also requires the PhotoInfo and StreamInfo objects in its lists to be Serializable.
 */
package com.dorravik.newvideotwo.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One movie row of the portal (/movies, /hotmovie, /today), filled by Gson from the JSON names.
 * type is set by the client from the category (Utils.getType).
 */
public class MovieDetail implements Serializable {
    private String movie_id;
    private String category_id;
    /**
     * A list here; Album.categorys holds the same kind of data as one "/c1/c2/" string.
     */
    private List<String> categories;
    private String title;
    private String short_title;
    private String subtitle;
    private String description;
    private String media_type;
    private String media_code;
    /**
     * 0 after parsing until setType is called.
     */
    private int type;
    private int sequence;
    private int serial_total;
    private int serial_release_count;
    private int release_year;
    private float rated_stars;
    private String director;
    private String actors;
    private String country;
    /**
     * A list here, while Album.genres stores genres joined as "a/b".
     */
    private List<String> genres;
    /**
     * Text as received; Album.last_update is a long of ms since 1970, so this value must be parsed
     * before storing.
     */
    private String last_update;
    private List<PhotoInfo> photos;
    private List<StreamInfo> streaming;

    public String getMovie_id() {
        return movie_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getMedia_code() {
        return media_code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSerial_total() {
        return serial_total;
    }

    public int getSerial_release_count() {
        return serial_release_count;
    }

    public int getRelease_year() {
        return release_year;
    }

    public float getRated_stars() {
        return rated_stars;
    }

    public String getDirector() {
        return director;
    }

    public String getActors() {
        return actors;
    }

    public String getCountry() {
        return country;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getLast_update() {
        return last_update;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public List<StreamInfo> getStreaming() {
        return streaming;
    }

    @Override
    public String toString() {
        // Prints only three fields, enough to tell rows apart in logs without dumping the lists.
        return "MovieDetail{movie_id=" + movie_id + ", title=" + title + ", media_type=" + media_type + '}';
    }
}
