/*
 * Success and failure callbacks of a filter query; the flag travels back with the result.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.FilterContentResult;

// 筛选（地区/类型/年份）的回调
public interface IFilterContentView {
    void getFilterContentSuc(FilterContentResult result, String filterFlag);

    void getFilterContentFail(String errCode);
}
