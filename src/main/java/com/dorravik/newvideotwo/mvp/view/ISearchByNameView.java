/*
 * Name-search callbacks: success gets the result and its search string, failure an error code.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.SearchByNameResult;

// 按名称（拼音首字母）搜索的回调；searchStr是产生该结果的搜索串
public interface ISearchByNameView {
    void getSearchByNameSuc(SearchByNameResult result, String searchStr);

    void getSearchByNameFail(String errCode);
}
