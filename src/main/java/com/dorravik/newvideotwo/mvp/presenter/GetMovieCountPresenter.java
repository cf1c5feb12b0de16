/*
 * Requests a movie count for a range and passes it to an IGetMovieCountView. Network-type failures
 * make it move to the next EPG server held by NewDTVApp and repeat the same range, so a reply may
 * come from a later server. The view gets an error code only when the last server fails or a
 * non-network error occurs. Abort is passed straight to the model.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.beanResult.GetMovieCountResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetAllMovieCountModel;
import com.dorravik.newvideotwo.mvp.view.IGetMovieCountView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class GetMovieCountPresenter extends BasePresenter<IGetMovieCountView>
		implements BaseBeanResult.IGetMovieNum {

	private String TAG = "GetMovieCountPresenter";
	private com.dorravik.newvideotwo.mvp.model.modelInterface.IGetHotMovie model = null;
	private int start = 0;
	private int end = 0;
	private boolean isLive;

	public GetMovieCountPresenter(IGetMovieCountView view) {
		super(view);
		model = new GetAllMovieCountModel();
	}

	public void Abort(){
        if(model!= null){
        	model.Abort();
        }
    }

	/**
	 * start and end are kept so that onError can repeat the same range after a server switch.
	 */
	public void request(boolean live,int startTemp, int endTemp) {
		start = startTemp;
		end = endTemp;
		if(model!= null)
			model.getHotMovie(this, startTemp, endTemp);
		isLive = live;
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
		} else if (e instanceof UnknownHostException){
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errCode = "eb2";
		} else {
			LogUtil.e(TAG, "显示Dialog信息EB3");
			errCode = "500";
		}
		// Each eb2 on a server that is not the last advances the server and retries; once
		// isLastServer reports true, the eb2 reaches the view instead.
		if ("eb2".equals(errCode) && !NewDTVApp.getApp().isLastServer()) {
			//不是最后一个服务器地址直接切换
			NewDTVApp.getApp().setmEpgServerNext();
			// The retry passes false for live, whatever the first call used.
			request(false, start, end);
		} else {
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.showErrDialogGetMovieCount(errCode);
		}


	}

	@Override
	public void onNext(GetMovieCountResult result) {
		PortalErrUtil.getInstance().setErrCode("");
		// Only a null reply counts as empty; any non-null result object goes to the view as it is.
		if (result == null) {
			LogUtil.e(TAG, "显示Dialog信息EB1");
			String errCode = "portal100022";
			PortalErrUtil.getInstance().setErrCode(errCode);
			view.showErrDialogGetMovieCount(errCode);
			return;
		}
		LogUtil.d(TAG, TAG + "  onNext result=" + result.toString());
		view.onSucceedGetMovieCount(result);

	}
}
