/*
 * Serializable wrapper holding a list of column entries under data; toString prints that list and
 * shows null when it was never set.
 */
package com.dorravik.newvideotwo.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class GetColumnsResult implements Serializable{
    private List<GetColumnsResultData> data;
    public List<GetColumnsResultData> getData() {
        return data;
    }

    public void setData(List<GetColumnsResultData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetColumnsResult{ data=" + data + '}';
    }
}
