/*
 * Related-title search callbacks: success passes the album wrapper, failure an error code.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.SearchByContentResult;

// 相关影片搜索的回调
public interface ISearchByContentView {
    void getSearchByContentSuc(SearchByContentResult result);

    void getSearchByContentFail(String errCode);
}
