/*
 * Runs a name search, optionally narrowed by a programme type, for an ISearchByNameView.
 * searchByName passes the text to the model and records it in searchStr. Replies come back through
 * onNext or onError, which call the view's success or failure method and store any error code in
 * PortalErrUtil. Nothing is retried and the server is never switched.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByNameResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.SearchByNameModel;
import com.dorravik.newvideotwo.mvp.model.modelInterface.ISearchByNameModel;
import com.dorravik.newvideotwo.mvp.view.ISearchByNameView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class SearchByNamePresenter extends BasePresenter<ISearchByNameView>
		implements BaseBeanResult.ISearchByNameResult {
	private ISearchByNameModel model = null;
	/**
	 * Set on each search, although replies report the search string carried in the result itself.
	 */
	private String searchStr  ;
	public SearchByNamePresenter(ISearchByNameView view) {
		super(view);
		model = new SearchByNameModel();
	}

	public void searchByName(String str,String programType)
	{
                model.searchByName(str,programType, this);
                searchStr = str;
	}
	@Override
	public void onNext(SearchByNameResult bean) {
		// A null or empty album list gives portal100022, just like a missing bean.
		if(bean != null && bean.getmAlbumList()!= null && bean.getmAlbumList().size() != 0)
		{
			LogUtil.e("SearchByNamePresenter", "获取数据成功"+" searchStr="+bean.getSearchStr());
			// The text passed to the view comes from bean, not from searchStr, so it matches what
			// the reply carries even if searchByName was called again in the meantime.
			view.getSearchByNameSuc(bean,bean.getSearchStr());
		}
		else
		{
			LogUtil.e("SearchByNamePresenter", "显示Dialog信息EB1");
			String errCode = "portal100022";
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.getSearchByNameFail(errCode);
		}
	}

	@Override
	public void onError(Throwable e) {
		// Unlike the count and detail presenters, errors here are neither printed nor retried;
		// they go straight to the view.
		String errCode = "";
		if (e instanceof TimeoutException) {// 联网超时
			LogUtil.e("SearchByNamePresenter", "显示Dialog信息EB2");
			errCode = "eb2";
		} else if (e instanceof ConnectException){
			LogUtil.e("SearchByNamePresenter", "显示Dialog信息EB2");
			errCode = "eb2";
		} else if (e instanceof SocketTimeoutException){
			LogUtil.e("SearchByNamePresenter", "显示Dialog信息EB2");
			errCode = "eb2";
		} else {
			LogUtil.e("SearchByNamePresenter", "显示Dialog信息EB3");
			errCode = "500";
		}
		PortalErrUtil.getInstance().setErrCode(errCode );
		view.getSearchByNameFail(errCode);

	}

	/**
	 * The cast always holds, because model is private and only the constructor assigns it, with a
	 * SearchByNameModel.
	 */
	public SearchByNameModel getModel() {
        return (SearchByNameModel) model;
	}
}
