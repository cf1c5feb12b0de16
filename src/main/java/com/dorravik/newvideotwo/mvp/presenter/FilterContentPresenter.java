/*
 * Passes filter criteria to FilterContentModel and turns the callback into view calls. A non-empty
 * album list goes to getFilterContentSuc. Anything else goes to getFilterContentFail with an error
 * code, which is also stored in the PortalErrUtil singleton. Network failures are not retried
 * here.
 */
package com.dorravik.newvideotwo.mvp.presenter;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.base.BasePresenter;
import com.dorravik.newvideotwo.mvp.beanResult.FilterContentResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.model.FilterContentModel;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IFilterContentModel;
import com.dorravik.newvideotwo.mvp.view.IFilterContentView;
import com.dorravik.newvideotwo.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class FilterContentPresenter extends BasePresenter<IFilterContentView> implements BaseBeanResult.IFilterContent 
{
    private IFilterContentModel model;
    /**
     * Kept only so that the success log can show which filter produced the data.
     */
    private String country;
    private String tag;
    private String year;

    public FilterContentPresenter(IFilterContentView view)
    {
        super(view);
        model = new FilterContentModel();
    }

    public void filterContent(String country, String tag, String year, String categoryId)
    {
        model.filterContent(country, tag, year, categoryId, this);
        this.country = country;
        this.tag = tag;
        this.year = year;
    }
    @Override
    public void onNext(FilterContentResult t)
    {
        // A null result, a null list and an empty list all count as no content and report
        // portal100022.
        if (t == null || t.getmAlbumList() == null || t.getmAlbumList().size() == 0)
        {
            LogUtil.e("FilterContentPresenter", "显示Dialog信息EB1");
            PortalErrUtil.getInstance().setErrCode("portal100022");
            view.getFilterContentFail("portal100022");
            return;
        }
        LogUtil.e("FilterContentPresenter", "获取数据成功 country=" + country + " tag=" + tag + " year=" + year);
        // This presenter always passes null as the second argument.
        view.getFilterContentSuc(t, null);
    }

    @Override
    public void onError(Throwable e)
    {
        String errorCode = "500";
        // Timeout and connection failures map to "eb2"; every other throwable, HTTP errors
        // included, maps to "500".
        if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException))
        {
            LogUtil.e("FilterContentPresenter", "显示Dialog信息EB2");
            errorCode = "eb2";
        }
        else
        {
            LogUtil.e("FilterContentPresenter", "显示Dialog信息EB3");
            errorCode = "500";
        }
        PortalErrUtil.getInstance().setErrCode(errorCode);
        view.getFilterContentFail(errorCode);
    }

}
