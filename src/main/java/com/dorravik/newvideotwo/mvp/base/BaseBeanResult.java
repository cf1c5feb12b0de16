/*
 * Defines the callback pair that models use to return a result or a failure: onNext receives the
 * finished value and onError receives any Throwable. Each nested interface fixes the type
 * parameter for one kind of result, so an implementer gets a typed onNext.
 */
package com.dorravik.newvideotwo.mvp.base;

import com.dorravik.newvideotwo.mvp.bean.ApkInfoItem;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.FilterContentResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetMovieCountResult;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByContentResult;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByNameResult;

//结果回调的基类
public interface BaseBeanResult<T> {
    void onNext(T result);

    void onError(Throwable throwable);

    /**
     * Binds the same result type as IGetHotMovie, so both hand a GetHotMovieResult to onNext and
     * one implementation satisfies either.
     */
    interface IGetMovieByCategory extends BaseBeanResult<GetHotMovieResult>{}

    interface IGetHotMovie extends BaseBeanResult<GetHotMovieResult> {

    }
    interface IGetMovieNum extends BaseBeanResult<GetMovieCountResult> {

    }

    interface IGetColumnsResult extends BaseBeanResult<GetColumnsResult> {

    }

    interface IGetMovieDetail extends BaseBeanResult<MovieDetail> {

    }
    interface ISearchByNameResult extends BaseBeanResult<SearchByNameResult> {

    }
    interface IFilterContent extends BaseBeanResult<FilterContentResult> {

    }
    interface IGetApkInfo extends BaseBeanResult<ApkInfoItem> {

    }
    interface ISearchByContentResult extends BaseBeanResult<SearchByContentResult> {

    }
}
