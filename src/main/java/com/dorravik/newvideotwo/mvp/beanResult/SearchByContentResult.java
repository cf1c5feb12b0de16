package com.dorravik.newvideotwo.mvp.beanResult;

import com.dorravik.newvideotwo.db.Album;

import java.io.Serializable;
import java.util.List;

/**
 * Albums related to one movie (title, director, actors, genres).
 */
public class SearchByContentResult implements Serializable {
    /**
     * Null until setmAlbumList is called; the accessors keep the field's m prefix.
     */
    private List<Album> mAlbumList;

    public List<Album> getmAlbumList() {
        return mAlbumList;
    }

    public void setmAlbumList(List<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }
}
