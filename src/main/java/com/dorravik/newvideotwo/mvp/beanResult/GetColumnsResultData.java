/*
 * Gson-filled row of the category list whose field names must equal the JSON keys. type arrives as
 * a String while tvType is an int set by the client, and Category keeps a single int type, so
 * saving a row means choosing and converting one of them.
 */
package com.dorravik.newvideotwo.mvp.beanResult;

import com.dorravik.newvideotwo.mvp.bean.PhotoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One category row of /categories. tvType is set by the client, not sent by the portal.
 */
public class GetColumnsResultData implements Serializable {
    private String category_id;
    private String parent_id;
    private String title;
    private String subtitle;
    /**
     * Category keeps its banner picture path in the field of the same name.
     */
    private String short_title;
    private String type;
    /**
     * 1 marks a main category, as in Category.
     */
    private int depth;
    private int sequence;
    /**
     * Singular here, while MovieDetail uses photos; each name must match its JSON key.
     */
    private List<PhotoInfo> photo;
    /**
     * Stays 0 until setTvType runs.
     */
    private int tvType;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getType() {
        return type;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public List<PhotoInfo> getPhoto() {
        return photo;
    }

    public int getTvType() {
        return tvType;
    }

    public void setTvType(int tvType) {
        this.tvType = tvType;
    }
}
