/*
 * Holds a tab's text and two int ids, named for the default and focused states, each set and
 * returned unchanged; the ints stay 0 until set.
 */
package com.dorravik.newvideotwo.bean;

import java.io.Serializable;

public class TabItem implements Serializable {
    private String text;
    private int  default_resid;
    private int  focus_resid;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDefault_resid() {
        return default_resid;
    }

    public void setDefault_resid(int default_resid) {
        this.default_resid = default_resid;
    }

    public int getFocus_resid() {
        return focus_resid;
    }

    public void setFocus_resid(int focus_resid) {
        this.focus_resid = focus_resid;
    }
}
