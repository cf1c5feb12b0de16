package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.GetMovieCountResult;

// 影片总数的回调
public interface IGetMovieCountView {
    void onSucceedGetHotMovie(GetMovieCountResult result);

    void showErrDialogGetHotMovie(String errCode);
}
