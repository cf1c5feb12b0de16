/*
 * Searches for albums related to a given movie and reports the outcome to an ISearchByContentView.
 * searchByContent hands the movie and this presenter to the model, which answers through onNext or
 * onError. Each of these makes one success or failure call on the view, and a failure also stores
 * its error code in PortalErrUtil. Nothing is retried and the server is never switched.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByContentResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.SearchByContentModel;
import com.dorravik.newvideotwo.mvp.model.modelInterface.ISearchByContentModel;
import com.dorravik.newvideotwo.mvp.view.ISearchByContentView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class SearchByContentPresenter extends BasePresenter<ISearchByContentView>
		implements BaseBeanResult.ISearchByContentResult {
	private ISearchByContentModel model = null;
	public SearchByContentPresenter(ISearchByContentView view) {
		super(view);
		model = new SearchByContentModel();
	}

	public void searchByContent(MovieDetail movieDetail)
	{
		model.searchByContent(movieDetail, this);
	}
	@Override
	public void onNext(SearchByContentResult bean) {
		// A null bean, a null album list and an empty album list are all treated as no result.
		if(bean!=null && bean.getmAlbumList()!=null && bean.getmAlbumList().size()!=0)
		{
			LogUtil.e("SearchByContentPresenter", "获取数据成功");
			view.getSearchByContentSuc(bean);
		}
		else
		{
			LogUtil.e("SearchByContentPresenter", "显示Dialog信息EB1");
			String errCode = "portal100022";
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.getSearchByContentFail(errCode);
		}
	}

	@Override
	public void onError(Throwable e) {
		// Timeouts and refused connections map to eb2; any other Throwable maps to 500.
		String errCode = "";
		if (e instanceof TimeoutException) {// 联网超时
			LogUtil.e("SearchByContentPresenter", "显示Dialog信息EB2");
			errCode = "eb2";
		} else if (e instanceof ConnectException){
			LogUtil.e("SearchByContentPresenter", "显示Dialog信息EB2");
			errCode = "eb2";
		} else if (e instanceof SocketTimeoutException){
			LogUtil.e("SearchByContentPresenter", "显示Dialog信息EB2");
			errCode = "eb2";
		} else {
			LogUtil.e("SearchByContentPresenter", "显示Dialog信息EB3");
			errCode = "500";
		}
		// The code is stored before the view is told, so the view can read it back from
		// PortalErrUtil.
		PortalErrUtil.getInstance().setErrCode(errCode );
		view.getSearchByContentFail(errCode);

	}

	/**
	 * The cast always holds, because model is private and only the constructor assigns it, with a
	 * SearchByContentModel.
	 */
	public SearchByContentModel getModel() {
		return (SearchByContentModel) model;
	}
}
