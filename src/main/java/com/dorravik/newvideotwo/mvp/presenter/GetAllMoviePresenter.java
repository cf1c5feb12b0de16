/*
 * Requests movies for a date and range from GetAllMovieByDateModel and reports them to an
 * IGetHotMovieView. On a timeout or connection failure, the same query is replayed against the
 * next EPG server from NewDTVApp until the last server has been tried, and then an "eb2" dialog is
 * shown. Other errors show "500", and each error code is recorded in PortalErrUtil.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.GetAllMovieByDateModel;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetAllByDateMovie;
import com.dorravik.newvideotwo.mvp.view.IGetHotMovieView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class GetAllMoviePresenter extends BasePresenter<IGetHotMovieView> implements BaseBeanResult.IGetHotMovie
{
    private String TAG = "GetAllMoviePresenter";
    private IGetAllByDateMovie model = null;
    /**
     * request saves date, start and end so that onError can replay the same query; a null date
     * means there is nothing to replay.
     */
    private String date = null;
    private int start;
    private int end;
    public GetAllMoviePresenter(IGetHotMovieView view)
    {
        super(view);
        model = new GetAllMovieByDateModel();
    }
    public void Abort()
    {
        if (model != null)
        {
            model.Abort();
        }
    }
    /**
     * The live flag is not passed to the model, and a retry passes false.
     */
    public void request(boolean live, String date, int start, int end)
    {
        this.date = date;
        this.start = start;
        this.end = end;
        if (model != null)
        {
            model.getAllMovie(this, date, start, end);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        String errorCode = "500";
        e.printStackTrace();
        if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException))
        {
            LogUtil.e(TAG, "显示Dialog信息EB2");
            errorCode = "eb2";
            // Retry on the next EPG server until the last one has been tried
            if(!NewDTVApp.getApp().isLastServer() && date != null)
            {
                NewDTVApp.getApp().setmEpgServerNext();
                request(false, date, start, end);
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
    public void onNext(GetHotMovieResult t)
    {
        // The code is cleared first so that a successful result does not leave a stale error from
        // an earlier call.
        PortalErrUtil.getInstance().setErrCode("");
        // Only a null result or a null data list fails here; an empty list still reaches
        // onSucceedGetHotMovie.
        if (t == null || t.getData() == null || t.getData().size() < 0)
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
