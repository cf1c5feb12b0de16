package com.dorravik.newvideotwo.mvp.beanResult;

import com.dorravik.newvideotwo.mvp.bean.MovieDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A list of movies; Gson fills data from the wrapped array "{data:[...]}".
 */
public class GetHotMovieResult implements Serializable {
    /**
     * Null until Gson sets it; it stays null when the response has no "data" field.
     */
    private List<MovieDetail> data;

    public List<MovieDetail> getData() {
        return data;
    }

    public void setData(List<MovieDetail> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetHotMovieResult{ data=" + data + '}';
    }
}
