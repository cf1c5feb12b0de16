/*
 * Per-category download state that EpgTask updates in place: status 0 means still to fetch, 1
 * done, and 2 given up after mErrMAX failures.
 */
package com.dorravik.newvideotwo.module.main;

import java.io.Serializable;

public class EpgDData implements Serializable {

    public static final int mPageMax = 400;
    public static final int mErrMAX = 3;

    public int start = 0;
    public int end = mPageMax - 1;
    public int mGot = 0;
    public String category_id = null;
    public String title;
    public int status = 0;
    /**
     * Lower bound for the last_update filter; EpgTask resets it to the epoch when counts differ.
     */
    public String updateDate = null;
    public String LastDate = "1970-01-01T00:00:00";
    public long mCheckMs = 0;
    public int errCount = 0;
    public long total = 0;
    public long local = 0;
    public boolean checked = false;

    EpgDData() {}
}
