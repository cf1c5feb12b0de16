/*
 * Bundles the albums matched by a filter with the country, tag and age values of that filter;
 * since Album is Serializable too, the whole result can go into an intent or bundle.
 */
package com.dorravik.newvideotwo.mvp.beanResult;

import com.dorravik.newvideotwo.db.Album;

import java.io.Serializable;
import java.util.List;

/**
 * Albums found in the local database for a country / tag / age (year) filter.
 */
public class FilterContentResult implements Serializable {
    private List<Album> mAlbumList;
    private String country;
    private String tag;
    private String age;

    public List<Album> getmAlbumList() {
        return mAlbumList;
    }

    public void setmAlbumList(List<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
