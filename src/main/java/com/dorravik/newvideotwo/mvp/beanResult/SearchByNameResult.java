/*
 * Bean for one name search: the matching albums plus the type and search string the query ran
 * with, all set through setters. Type has a setter but no getter, so only the album list and the
 * search string can be read back.
 */
package com.dorravik.newvideotwo.mvp.beanResult;

import com.dorravik.newvideotwo.db.Album;

import java.io.Serializable;
import java.util.List;

/**
 * Albums whose pinyin initials start with searchStr, within type (a category id or "movie").
 */
public class SearchByNameResult implements Serializable {
    private List<Album> mAlbumList;
    private String type;
    private String searchStr;

    public List<Album> getmAlbumList() {
        return mAlbumList;
    }

    public void setmAlbumList(List<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
