/*
 * Maps one row of the xUtils Category table, holding much the same data as GetColumnsResultData
 * but with type as an int rather than the portal's String. The public no-arg constructor lets the
 * ORM create rows when reading.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Local copy of one category, keyed by category_id; depth 1 is a main category, type the tv_type.
 * short_title holds the banner picture path.
 */
@Table(name = "Category")
public class Category implements Serializable {
    /**
     * Primary key, so saving another row with the same id cannot add a second copy of it.
     */
    @Column(name = "category_id", isId = true)
    private String category_id;

    /**
     * Holds the category_id of the enclosing row, so the tree is rebuilt by matching these two
     * columns.
     */
    @Column(name = "parent_id")
    private String parent_id;

    @Column(name = "title")
    private String title;

    @Column(name = "subtitle")
    private String subtitle;

    @Column(name = "short_title")
    private String short_title;

    /**
     * Defaults to 0 when the row was built without a value.
     */
    @Column(name = "sequence")
    private int sequence;

    /**
     * An unset depth reads back as 0, so such a row is not taken as a main category.
     */
    @Column(name = "depth")
    private int depth;

    @Column(name = "type")
    private int type;

    @Column(name = "state")
    private int state;

    public Category() {
    }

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

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }
}
