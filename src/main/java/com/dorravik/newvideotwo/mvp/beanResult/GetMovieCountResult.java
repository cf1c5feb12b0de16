package com.dorravik.newvideotwo.mvp.beanResult;

import java.io.Serializable;

/**
 * Total number of movies, read from the Content-Range header.
 */
public class GetMovieCountResult implements Serializable {
    /**
     * Zero until setCount is called; with no getter, only toString reads it.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "GetMovieCountResult{count=" + count + '}';
    }
}
