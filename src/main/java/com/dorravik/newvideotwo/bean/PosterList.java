package com.dorravik.newvideotwo.bean;

import java.io.Serializable;

/**
 * One image entry: fileType (e.g. "poster", "banner") and its fileUrl.
 */
public class PosterList implements Serializable {
    /**
     * With no setters here, these fields are filled only by reflection, so renaming them changes
     * what is read.
     */
    private String fileType;
    private String fileUrl;

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
