/*
 * Requests a range of movie records for one category from the detail endpoint and delivers them as
 * a GetHotMovieResult. The range goes in a Range header built from start and end, and the category
 * reaches the interceptor as the category_id filter. Network results are posted through the
 * handler. The call is not stored, so nothing in this class can cancel it once it is enqueued.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.http.CommonParamsInterceptor;
import com.dorravik.newvideotwo.mvp.http.Result;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetMovieByCategory;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetMovieByCategoryModel implements IGetMovieByCategory {
    /**
     * Bound to the looper of the thread that creates the model; all network results are posted to
     * it.
     */
    Handler handler = new Handler();
    private String TAG = "GetMovieByCategoryModel";
    @Override
    public void getMovie(final BaseBeanResult baseBeanResult,String category, int start,int end) {
        LogUtil.d(TAG,"getMovie category="+category+" start="+start+" end="+end);
        // Start 0 and end 19 send the header Range: 0-19; a 206 reply is accepted as success
        // below.
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Range", start+"-"+end)
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_DETAIL())
                .get()
                .build();
        try {
            // The client is built inside the try, so a failure there, or in enqueue, reaches
            // onError synchronously on the calling thread. A null category becomes the string
            // "eq.null".
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                    .addInterceptor(new CommonParamsInterceptor.Builder()
                            .addQueryParam("category_id","eq."+category)
                            .build())
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            baseBeanResult.onError(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and closed here on OkHttp's thread before the status is
                    // checked.
                    final String resultStr = response.body().string();
                    // Any status other than 200 or 206 gives onError with an Exception that has no
                    // message.
                    if (response.code() != 200 && response.code()!=206) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseBeanResult.onError(new Exception());
                            }
                        });
                        return;
                    }
                    // Parsing and delivery happen on the handler's thread, as do errors.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.d(TAG,"onResponse ");
                                // The raw array is wrapped as {data:...} so it parses into
                                // GetHotMovieResult's data field.
                                String mResultStr = "{data:" + resultStr + "}";
                                GetHotMovieResult result = Result.getResult(mResultStr, GetHotMovieResult.class);
                                // A null parse result means no callback at all.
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
            e.printStackTrace();
            baseBeanResult.onError(e);
        }
    }
}
