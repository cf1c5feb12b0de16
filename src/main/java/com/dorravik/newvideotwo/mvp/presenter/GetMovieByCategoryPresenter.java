/*
 * Fetches movies for a list of categories one after another and merges them into one result for an
 * IGetHotMovieView. request starts the walk at the first category. Each onNext reply then does one
 * of three things: it asks for the next 1000-item range of the same category, moves mGotSize on to
 * the next category, or, after the last category, hands the shared mGetHotMovieResult to the view.
 * The merged list is the data field itself, so every reply appends to that same list until request
 * clears it. Any onError ends the walk and reports an error code instead.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetMovieByCategoryModel;
import com.dorravik.newvideotwo.mvp.view.IGetHotMovieView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class GetMovieByCategoryPresenter extends BasePresenter<IGetHotMovieView>
		implements BaseBeanResult.IGetMovieByCategory {

	private String TAG = "GetMovieByCategoryPresenter";
	private com.dorravik.newvideotwo.mvp.model.modelInterface.IGetMovieByCategory model = null;
	private List<MovieDetail> data;
	private GetHotMovieResult mGetHotMovieResult;
	private boolean isLive;
	/**
	 * Index into mCategoryList of the category whose replies are awaited, not a count of movies.
	 */
	private int mGotSize = 0;
	/**
	 * Range used for the first request of every category; later pages of one category are built
	 * from mPageEnd instead.
	 */
	private int start = 0;
	private int end = 999;
	/** End of the last range requested for the current category. */
	private int mPageEnd = 999;
	private List<Category> mCategoryList;

	public GetMovieByCategoryPresenter(IGetHotMovieView view) {
		super(view);
		model = new GetMovieByCategoryModel();
		data = new ArrayList<MovieDetail>();
		mGetHotMovieResult = new GetHotMovieResult();
		mGetHotMovieResult.setData(data);
	}

	public void request(boolean live, List<Category> CategoryList, int startTemp, int endTemp) {
		start = startTemp;
		end = endTemp;
		mPageEnd = end;
		mGotSize = 0;
		mCategoryList = CategoryList;
		// A null or empty list, or no model, sends no request and reports an empty error code.
		if (model != null && CategoryList != null && CategoryList.size() > 0)
			model.getMovie(this, mCategoryList.get(mGotSize).getCategory_id(), start, end);
		else
			view.showErrDialogGetHotMovie("");
		isLive = live;
		// Clearing here drops movies merged by an earlier walk, since data is the list held by
		// mGetHotMovieResult.
		if (mGetHotMovieResult.getData() != null)
			mGetHotMovieResult.getData().clear();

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

		PortalErrUtil.getInstance().setErrCode(errCode);
		view.showErrDialogGetHotMovie(errCode);
	}

	@Override
	public void onNext(GetHotMovieResult result) {
		PortalErrUtil.getInstance().setErrCode("");
		// A null or empty reply counts as the current category being finished without adding
		// anything.
		if (result == null || result.getData() == null || result.getData().size() <=0){
			mGotSize++;
			mPageEnd = end;
			// When the list runs out on an empty reply, portal100022 is reported rather than
			// onSucceedGetHotMovie.
			if(mGotSize < mCategoryList.size()){
				model.getMovie(this, mCategoryList.get(mGotSize).getCategory_id(), start, end);
			}else{
				LogUtil.e(TAG, "显示Dialog信息EB1");
				String errCode = "portal100022";
				PortalErrUtil.getInstance().setErrCode(errCode);
				view.showErrDialogGetHotMovie(errCode);
			}
			return;
		}
		LogUtil.d(TAG, TAG + "  onNext mGotSize=" + mGotSize);
		mGetHotMovieResult.getData().addAll(result.getData());
		// Fewer than 1000 items means the category has no further page: a reply of 400 moves on,
		// while a reply of exactly 1000 asks for more.
		if(result.getData().size() < 1000){
			mGotSize++;
			mPageEnd = end;
			if(mGotSize < mCategoryList.size()){
				model.getMovie(this, mCategoryList.get(mGotSize).getCategory_id(), start, end);
			}else{
				view.onSucceedGetHotMovie(mGetHotMovieResult);
			}
		}else{
			// A full page asks for the next 1000 after the last range of this category.
			mPageEnd += 1000;
			// Traced from end 999: the second page asks for 1000 to 1999, the third for 2000 to
			// 2999; mPageEnd goes back to end whenever the next category begins.
			model.getMovie(this, mCategoryList.get(mGotSize).getCategory_id(), mPageEnd - 999, mPageEnd);
		}

	}
}
