/*
 * Looks up one movie's details from the detail endpoint filtered by movie_id and delivers a single
 * MovieDetail, or null, to the caller. The body is parsed with Gson as a list of MovieDetail, and
 * only the first element is used. Parsing and delivery run on the handler's thread. The call is
 * stored so Abort can cancel it and clear queued posts. The client uses 5-second connect, read and
 * write timeouts.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.http.CommonParamsInterceptor;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetMovieDetail;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetMovieDetailModel implements IGetMovieDetail {
    /**
     * Created on the constructing thread, whose looper runs every posted result.
     */
    Handler handler = new Handler();
    private String TAG = "GetMovieDetailModel";
    /**
     * The latest call is kept; a new getMovieDetail replaces it.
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
    public void getMovieDetail(String movie_id,String category_id,final BaseBeanResult baseBeanResult) {
        LogUtil.d(TAG,"getHotMovie");
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_DETAIL())
                .get()
                .build();
        // A movie_id of "42" passes the pair movie_id / "eq.42" to the interceptor; a null id
        // passes "eq.null".
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                .addInterceptor(new CommonParamsInterceptor.Builder()
                .addQueryParam("movie_id","eq."+movie_id)
                .build())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        try {
            call = client.newCall(request);
            call.enqueue(new Callback() {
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
                    // Blocking string() runs here on OkHttp's thread and closes the body; the text
                    // is captured by the runnable.
                    final String resultStr = response.body().string();
                    // Statuses other than 200 and 206 end in onError with a bare Exception, before
                    // any parsing.
                    if (response.code() != 200&&response.code()!=206) {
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
                                // Only a successful status reaches this check, so the exact text
                                // "Bad Request" with a 200 or 206 is reported as onNext(null)
                                // rather than as a parse error.
                                if(resultStr.equals("Bad Request")){
                                    baseBeanResult.onNext(null);
                                    return;
                                }
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic List<MovieDetail> type at
                                // runtime. A JSON object or malformed text throws and goes to
                                // onError. Gson returns null for an empty body, which falls to
                                // onNext(null) below.
                                List<MovieDetail> list = gson.fromJson(resultStr, new TypeToken<List<MovieDetail>>(){}.getType());
                                // An empty array "[]" gives onNext(null); with two or more
                                // entries, only the first is delivered.
                                if (list!=null&&list.size()>0) {
                                    MovieDetail result = list.get(0);
                                    baseBeanResult.onNext(result);
                                }else{
                                    baseBeanResult.onNext(null);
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
            // Synchronous failures from newCall or enqueue are reported directly on the calling
            // thread.
            e.printStackTrace();
            baseBeanResult.onError(e);
        }
    }
}
