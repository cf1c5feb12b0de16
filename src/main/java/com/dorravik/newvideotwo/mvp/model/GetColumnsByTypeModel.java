/*
 * Fetches column data from the category endpoint, optionally filtered by a type, and hands a
 * parsed GetColumnsResult or an error to the caller's BaseBeanResult. getColumnContents builds an
 * authorized GET request and picks a client that adds the type filter when a type is given. It
 * then enqueues the call and keeps it in a field so Abort can cancel it. The callbacks here call
 * onNext and onError directly from OkHttp's background callback thread, not through the handler,
 * so the caller receives results off the thread that created the model.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResult;
import com.dorravik.newvideotwo.mvp.http.CommonParamsInterceptor;
import com.dorravik.newvideotwo.mvp.http.Result;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetColumnsModel;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.util.UIHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetColumnsByTypeModel implements IGetColumnsModel {
    /**
     * Bound to the looper of the thread that constructs the model; Abort clears every message
     * queued on it.
     */
    Handler handler = new Handler();
    private String TAG = "GetColumnsByTypeModel";
    private int requestTime = 1;
    /**
     * Holds the most recently enqueued call; each getColumnContents overwrites it, so Abort
     * cancels only the latest request.
     */
    private Call call;

    @Override
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void getColumnContents(String type, BaseBeanResult baseBeanResult, boolean isLive) {
        LogUtil.d(TAG, "getColumnContents=" + type);
        Request request;
        // Request.Builder.url(String) throws IllegalArgumentException for a malformed address.
        // That case is reported through onError and a server-connection toast, and the method
        // returns before any call is made or stored.
        try {
            request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                    .url(Constants.API_CATEGORY())
                    .get()
                    .build();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            baseBeanResult.onError(e);
            UIHelper.toastServerConnectErr();
            return;
        }

        OkHttpClient client;
        // With a type, CommonParamsInterceptor receives the pair type / "eq." plus the value, so
        // type "movie" gives "eq.movie", and all three timeouts are 10 seconds. A null type gets a
        // client with only the logging interceptor and OkHttp's default timeouts.
        if (type != null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                    .addInterceptor(new CommonParamsInterceptor.Builder()
                            .addQueryParam("type", "eq." + type)
                            .build())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)

                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                    .build();
        }
        try {
            // A new client is built on every call, so nothing here reuses connections between
            // requests.
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    baseBeanResult.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status check, and string() consumes and closes
                    // it on both the success and the error path.
                    String resultStr = response.body().string();
                    // Only 200 and 206 count as success; any other status, such as 404, yields
                    // onError with a bare Exception that carries no message.
                    if (response.code() != 200 && response.code()!=206) {
                        baseBeanResult.onError(new Exception());
                        return;
                    }
                    try {
                        // the server returns a bare array, wrap it as the "data" field
                        resultStr = "{data:" + resultStr + "}";
                        GetColumnsResult result = Result.getResult(resultStr, GetColumnsResult.class);
                        // A null parse result reports nothing, so in that case the caller gets
                        // neither onNext nor onError.
                        if (result != null) {
                            baseBeanResult.onNext(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        baseBeanResult.onError(e);
                    }
                }
            });
        } catch (Exception e) {
            // Reached only by exceptions thrown synchronously by newCall or enqueue, and reported
            // on the calling thread.
            e.printStackTrace();
            baseBeanResult.onError(e);
        }
    }
}
