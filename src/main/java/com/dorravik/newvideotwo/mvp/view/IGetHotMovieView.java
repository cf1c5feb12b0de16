/*
 * Movie-list callbacks: success passes the parsed list wrapper, failure an error code string.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;

// 影片列表的回调
public interface IGetHotMovieView {
    void onSucceedGetHotMovie(GetHotMovieResult result);

    void showErrDialogGetHotMovie(String errCode);
}
