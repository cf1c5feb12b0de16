/*
 * Fetches column data from the category endpoint, optionally filtered by category id, and delivers
 * a GetColumnsResult or an error to the caller. The request and client are built per call, and the
 * call is stored so Abort can cancel it. Every result from the network is posted through the
 * handler, so onNext and onError run on the looper of the thread that created the model. A
 * synchronous failure while enqueuing is reported directly on the calling thread.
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

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetColumnsModel implements IGetColumnsModel {
    /**
     * Bound to the constructing thread's looper; Abort removes posts still waiting on it, so a
     * cancelled request delivers nothing.
     */
    Handler handler = new Handler();
    private String TAG = "GetColumnsModel";
    private int requestTime = 1;
    /**
     * Only the latest call is kept; a second getColumnContents replaces it before the first
     * finishes.
     */
    private Call call;

    @Override
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if(call!=null && !call.isCanceled()){
            call.cancel();
        }
    }

    @Override
    public void getColumnContents(String category_id , BaseBeanResult baseBeanResult,boolean isLive){
        LogUtil.d(TAG,"getColumnContents="+category_id);
        // No try surrounds the request build, so an IllegalArgumentException from a malformed URL
        // propagates out of this method to the caller.
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_CATEGORY())
                .get()
                .build();
        OkHttpClient client;
        // A category_id of "12" passes the pair category_id / "eq.12" to the interceptor. A null
        // id sends no filter, and both branches use OkHttp's default timeouts.
        if (category_id != null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new CommonParamsInterceptor.Builder()
                            .addQueryParam("category_id", "eq."+category_id)
                            .build())
                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .build();
        }
        try {
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // The failure is handed to the handler thread so the caller never sees onError
                    // on OkHttp's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            baseBeanResult.onError(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on OkHttp's thread because string() blocks; it is
                    // final so the posted runnable can capture it.
                    final String resultStr = response.body().string();
                    if (response.code() != 200 && response.code()!=206) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseBeanResult.onError(new Exception());
                            }
                        });
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A body such as [{...}] becomes {data:[{...}]} before parsing.
                                String mResultStr = "{data:" + resultStr + "}";
                                GetColumnsResult result = Result.getResult(mResultStr, GetColumnsResult.class);
                                // When parsing returns null, neither onNext nor onError is called.
                                if (result != null) {
                                    baseBeanResult.onNext(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                baseBeanResult.onError(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown synchronously by newCall or enqueue; they go to
            // onError on the calling thread, not through the handler.
            e.printStackTrace();
            baseBeanResult.onError(e);
        }
    }
}
