package com.dorravik.newvideotwo.mvp.bean;

import java.io.Serializable;

/**
 * One picture of a movie or column: media_type is "poster" or "banner", media_url a path
 * relative to the portal root.
 */
public class PhotoInfo implements Serializable {
    private String media_type;
    /**
     * The path is relative, so prefix the portal root before loading it.
     */
    private String media_url;

    public String getMedia_type() {
        return media_type;
    }

    public String getMedia_url() {
        return media_url;
    }
}
