/*
 * Fetches APK info through GetApkInfoModel and sends the answer to an IGetApkInfoView, recording
 * each error code in PortalErrUtil. The live flag given to requestData decides what onNext does.
 * In live mode even a valid result is shown as an "ed1" error dialog; otherwise it is passed on as
 * a success. Failures are not retried.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.bean.ApkInfoItem;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetApkInfoModel;
import com.dorravik.newvideotwo.mvp.view.IGetApkInfoView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.xutils.ex.HttpException;

public class GetApkInfoPresenter extends BasePresenter<IGetApkInfoView> implements BaseBeanResult.IGetApkInfo {
	private String TAG = "GetApkInfoPresenter";
	private com.dorravik.newvideotwo.mvp.model.modelInterface.IGetApkInfo model;
	/**
	 * This is the level passed to the view, and nothing in this class changes it from 1.
	 */
	private int categoryLevel = 1;
	private boolean isLive;

	public GetApkInfoPresenter(IGetApkInfoView view) {
		super(view);
		model = new GetApkInfoModel();
	}

	public void requestData(boolean live) {
		LogUtil.d(TAG, "requestData");
		// The flag is stored before the request so that onNext, which reads it, sees this call's
		// mode.
		isLive = live;
		model.getApkInfo(this);
	}
	
	public void Abort()
    {
        if (model != null)
        {
            model.Abort();
        }
    }

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		String errorCode = "500";
		// Timeouts and connection failures give "eb2" and anything else gives "500"; both report
		// level 1 to the view.
		if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException))
		{
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errorCode = "eb2";
		}
		else
		{
			LogUtil.e(TAG, "显示Dialog信息EB3");
			errorCode = "500";
		}
		PortalErrUtil.getInstance().setErrCode(errorCode);
		view.showErrDialogGetApkInfo(errorCode, 1);
		if( e instanceof HttpException ){

        }
	}

	@Override
	public void onNext(ApkInfoItem t) {
		// The code is cleared first so that a successful result leaves no stale error code.
		PortalErrUtil.getInstance().setErrCode("");
		if (null == t)
		{
			LogUtil.e(TAG, "显示Dialog信息EB1");
			PortalErrUtil.getInstance().setErrCode("portal100022");
			view.showErrDialogGetApkInfo("portal100022", 1);
		} else 
		{
			if (isLive) 
			{
				LogUtil.e(TAG, "显示Dialog信息ED1");
				PortalErrUtil.getInstance().setErrCode("ed1");
				view.showErrDialogGetApkInfo("ed1", categoryLevel);
			} 
			else 
			{
				view.onSucceedGetApkInfo(t, categoryLevel);
			}
		}
	}
}
