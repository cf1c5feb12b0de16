/*
 * Detail callbacks: success passes one MovieDetail, failure an error code string.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.bean.MovieDetail;

// 影片详情的回调
public interface IGetMovieDetailView {
    void onSucceedGetMovieDetail(MovieDetail movieDetail);

    void showErrDialogGetMovieDetail(String errCode);
}
