/*
 * Fetches a page of movies from one of three models, chosen at construction, and reports to an
 * IGetHotMovieView. Timeouts and connection failures, unknown hosts included, replay the same
 * start and end range on the next EPG server until the last server fails. After that, or for any
 * other error, an error dialog is shown and the error code is stored in PortalErrUtil.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetAllMovieModel;
import com.dorravik.newvideotwo.mvp.model.GetHotMovieModel;
import com.dorravik.newvideotwo.mvp.model.GetTodayMovieModel;
import com.dorravik.newvideotwo.mvp.view.IGetHotMovieView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class GetHotMoviePresenter extends BasePresenter<IGetHotMovieView> implements BaseBeanResult.IGetHotMovie 
{
	private String TAG = "GetHotMoviePresenter";
	private com.dorravik.newvideotwo.mvp.model.modelInterface.IGetHotMovie model = null;
	private int start = 0;
	private int end = 0;
	private boolean isLive;
	public GetHotMoviePresenter(IGetHotMovieView view, int type) 
	{
		super(view);
		// type 0 selects GetHotMovieModel, 1 selects GetAllMovieModel, and any other value, such
		// as 2 or -1, selects GetTodayMovieModel.
		if (type == 0)
		{
			model = new GetHotMovieModel();
		}
		else if(type == 1)
		{
			model = new GetAllMovieModel();
		}
		else
		{
			model = new GetTodayMovieModel();
		}
		
	}
	public void Abort()
	{
		if (model != null)
		{
			model.Abort();
		}
	}
	public void request(boolean live, int start, int end)
	{
		// The range is saved so that onError can repeat it.
		this.start = start;
		this.end = end;
		if (model != null)
		{
			model.getHotMovie(this, start, end);
		}
		isLive = live;
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		String errorCode = "500";
		if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException) || (e instanceof UnknownHostException))
		{
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errorCode = "eb2";
			// Retry on the next EPG server until the last one has been tried
			if(!NewDTVApp.getApp().isLastServer())
			{
				NewDTVApp.getApp().setmEpgServerNext();
				// The retry always passes live as false.
				request(false, start, end);
				return;
			}
		}
		else
		{
			LogUtil.e(TAG, "显示Dialog信息EB3");
			errorCode = "500";
		}
		PortalErrUtil.getInstance().setErrCode(errorCode);
		view.showErrDialogGetHotMovie(errorCode);
	}

	@Override
	public void onNext(GetHotMovieResult t) {
		// The code is cleared first so that a successful result leaves no stale error code.
		PortalErrUtil.getInstance().setErrCode("");
		// A null result, a null list and an empty list all report portal100022.
		if (t == null || t.getData() == null || t.getData().size() <= 0)
		{
			LogUtil.e(TAG, "显示Dialog信息EB1");
			PortalErrUtil.getInstance().setErrCode("portal100022");
			view.showErrDialogGetHotMovie("portal100022");
			return;
		}	
		LogUtil.d(TAG, TAG + "  onNext result=" + t.toString());
		view.onSucceedGetHotMovie(t);
	}
}
