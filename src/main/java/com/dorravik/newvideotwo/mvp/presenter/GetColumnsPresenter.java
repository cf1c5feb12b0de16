/*
 * Collects column contents for a list of categories by requesting them one at a time and appending
 * each answer to one GetColumnsResult. That result goes to the view once every category has
 * answered. mTotalSize counts the finished categories and also serves as the index of the next
 * one. onNext therefore drives the chain, and onError resends the current category on the next EPG
 * server. An empty answer or a final failure shows an error dialog and abandons the chain.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetColumnsByTypeModel;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetColumnsModel;
import com.dorravik.newvideotwo.mvp.view.IGetColumnsView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.xutils.ex.HttpException;

public class GetColumnsPresenter extends
		BasePresenter<IGetColumnsView> implements BaseBeanResult.IGetColumnsResult {
	private String TAG = "GetColumnsPresenter";
	private IGetColumnsModel model;
	/**
	 * This is the accumulated result handed to the view; it is created once and reused by every
	 * request.
	 */
	private GetColumnsResult mTotalResult;
	private boolean isLive;

	private long startTime = 0;
	/**
	 * Nothing in this class changes this value, so the view always receives level 0.
	 */
	private int categoryLevel = 0;
	private int mTotalSize = 0;
	private List<String> mCateList = null;
	private List<GetColumnsResultData> data;
	public GetColumnsPresenter(IGetColumnsView view) {
		super(view);
		model = new GetColumnsByTypeModel();
		data = new ArrayList<GetColumnsResultData>();
		mTotalResult = new GetColumnsResult();
		mTotalSize = 0;
		mTotalResult.setData(data);
	}
	public void Abort()
	{
		if (model != null)
		{
			model.Abort();
		}
	}
	public void requestData(List<String> strList, boolean live) {
		LogUtil.d(TAG, "GetColumnContentsBean");
		isLive = live;
		// A null or empty list sends no request; only the live flag and the start time change.
		if (strList != null && strList.size() > 0) 
		{
			// Resetting the counter restarts paging at the first category and drops the columns of
			// an earlier request; the list is kept by reference, not copied.
			mTotalSize = 0;
			data.clear();
			mCateList = strList;
			model.getColumnContents(strList.get(0), this, live);
		}	
		startTime = System.currentTimeMillis();
	}

	/**
	 * Wraps a single category in a new list, so the chain finishes after one answer.
	 */
	public void requestData(String str, boolean live) {
		LogUtil.d(TAG, "GetColumnContentsBean");
		isLive = live;
		mTotalSize = 0;
		data.clear();
		mCateList = new ArrayList<String>();
		mCateList.add(str);
		model.getColumnContents(mCateList.get(0), this, live);	
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Asks the model with a null category and clears the gathered columns; mTotalSize and
	 * mCateList keep their earlier values.
	 */
	public void requestData(boolean live) {
		LogUtil.d(TAG, "GetColumnContentsBean");
		isLive = live;
		model.getColumnContents(null, this, live);	
		startTime = System.currentTimeMillis();
		data.clear();
		mTotalResult.getData().clear();
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		String errorCode = "500";
		// UnknownHostException also counts as a connection failure here.
		if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException) || (e instanceof UnknownHostException))
		{
			LogUtil.e(TAG, "显示Dialog信息EB2");
			errorCode = "eb2";
			// Retry on the next EPG server until the last one has been tried
			if(!NewDTVApp.getApp().isLastServer())
			{
				NewDTVApp.getApp().setmEpgServerNext();
				// The retry resends the category that failed: mTotalSize keeps the number already
				// fetched, so it is the index of that category.
				if(mCateList != null && mCateList.size() > 0)
				{
					model.getColumnContents(mCateList.get(mTotalSize), GetColumnsPresenter.this, isLive);
				}
				else
				{
					requestData(isLive);
				}
				return;
			}
		}
		else
		{
			LogUtil.e(TAG, "显示Dialog信息EB3");
			errorCode = "500";
		}
		PortalErrUtil.getInstance().setErrCode(errorCode);
		// After the last server has failed, or on any other error, the chain stops and no partial
		// columns are delivered.
		view.showErrDialogGetColumnContents(errorCode, categoryLevel);
		if(e instanceof HttpException)
		{
		}
		long endTime = System.currentTimeMillis();
	}

	@Override
	public void onNext(GetColumnsResult t) {
		PortalErrUtil.getInstance().setErrCode("");
		// An empty answer for any category ends the chain with portal100022 and shows none of the
		// columns gathered so far.
		if (t == null || t.getData() == null || t.getData().size() <= 0)
		{
			LogUtil.e(TAG, "显示Dialog信息EB1");
			PortalErrUtil.getInstance().setErrCode("portal100022");
			view.showErrDialogGetColumnContents("portal100022", categoryLevel);
		}
		else
		{
			// Items are copied into the total before the callback's list is cleared; reversing
			// that order would lose them.
			mTotalResult.getData().addAll(t.getData());
			mTotalSize++;		
			LogUtil.d(TAG, TAG + "  onNext mTotalSize=" + mTotalSize
					+ " result=" + t.toString());
			t.getData().clear();
			// Request the next category until every one has been fetched
			if(mCateList != null && mTotalSize < mCateList.size())
			{
				// Example: with three categories, the first two answers raise mTotalSize to 1 and
				// then 2, which requests indices 1 and 2. The third answer makes it 3, and control
				// falls through to the view.
				model.getColumnContents(mCateList.get(mTotalSize), this, isLive);
				return;
			}
			view.onSucceedGetColumnContents(mTotalResult, categoryLevel);			
		}
	}
}
