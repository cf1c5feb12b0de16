/*
 * Movie-count callbacks: success delivers the count wrapper, failure an error code string.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.GetMovieCountResult;

// 影片总数的回调
public interface IGetMovieCountView {
    void onSucceedGetMovieCount(GetMovieCountResult result);

    void showErrDialogGetMovieCount(String errCode);
}
