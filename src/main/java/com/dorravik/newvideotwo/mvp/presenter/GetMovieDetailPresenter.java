/*
 * Loads one movie's detail by movie id and category id for an IGetMovieDetailView. request
 * remembers the ids and the live flag. onError reuses them to retry on the next server after
 * network-type failures, and onNext checks the flag before choosing between success and an error.
 * A null reply gives portal100022, and a non-null reply for a live request gives ed1 instead of
 * the detail.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetMovieDetailModel;
import com.dorravik.newvideotwo.mvp.view.IGetMovieDetailView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class GetMovieDetailPresenter extends BasePresenter<IGetMovieDetailView>
		implements BaseBeanResult.IGetMovieDetail {

	private String TAG = "GetHotMoviePresenter";
	private com.dorravik.newvideotwo.mvp.model.modelInterface.IGetMovieDetail model = null;
	private boolean isLive;
	private String mMovieId = null;
	private String mCategoryId = null;

	public GetMovieDetailPresenter(IGetMovieDetailView view) {
		super(view);
		model = new GetMovieDetailModel();
	}

	public void request(String movie_id, String category_id, boolean live) {
		// The ids are stored before the call so that a failover retry can send them again.
		mMovieId = movie_id;
		mCategoryId = category_id;
		model.getMovieDetail(movie_id,category_id, this);
		// isLive is set after the model call, and onNext reads it when the reply arrives.
		isLive = live;
	}

	public void Abort(){
        if(model!= null){
        	model.Abort();
        }
    }
	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		String errCode = "";
		if (e instanceof TimeoutException) {// 联网超时
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errCode = "eb2";
		} else if (e instanceof ConnectException){
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errCode = "eb2";
		} else if (e instanceof SocketTimeoutException){
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errCode = "eb2";
		} else {
			LogUtil.e(TAG, "显示Dialog信息EB3");
			errCode = "500";
		}
		// Only eb2 fails over; a 500, or an eb2 from the last server, goes to the view at once.
		if ("eb2".equals(errCode) && !NewDTVApp.getApp().isLastServer()) {
			//不是最后一个服务器地址直接切换
			NewDTVApp.getApp().setmEpgServerNext();
			// With a null mMovieId the server still advances, but no retry is sent and no error
			// reaches the view.
			if (mMovieId != null) {
				// The retry keeps the live flag, so a failover reply to a live request is still
				// turned into ed1.
				request(mMovieId, mCategoryId, isLive);
			}
		} else {
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.showErrDialogGetMovieDetail(errCode);
		}
	}

	@Override
	public void onNext(MovieDetail result) {
		PortalErrUtil.getInstance().setErrCode("");
		if (result == null) {
			LogUtil.e(TAG, "显示Dialog信息EB1");
			String errCode = "portal100022";
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.showErrDialogGetMovieDetail(errCode);
			return;
		}
		LogUtil.d(TAG, TAG + "  onNext result=" + result.toString());
		// The detail is fetched even for live content, but in that case the view only receives
		// ed1.
		if (isLive) {
			LogUtil.e(TAG, "显示Dialog信息ED1");
			String errCode = "ed1";
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.showErrDialogGetMovieDetail(errCode);
		} else
			view.onSucceedGetMovieDetail(result);
	}
}
