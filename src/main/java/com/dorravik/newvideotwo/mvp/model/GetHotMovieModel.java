/*
 * Fetches the recommended movie list with an authorized GET request and delivers a parsed
 * GetHotMovieResult or an error to the caller. Failures caused by a socket timeout are retried
 * through the same client with the same callback. Any other error, or a timeout once the retry
 * budget is spent, is posted to the handler. Successful bodies are wrapped and parsed on the
 * handler's thread. The call is kept so Abort can cancel it and drop pending posts.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.http.Result;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetHotMovie;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetHotMovieModel implements IGetHotMovie {
    Handler handler = new Handler();
    private String TAG = "GetHotMovieModel";
    private Call call;
    /**
     * Retry counter held by the model, so it counts timeouts across all getHotMovie calls on the
     * same instance.
     */
    private int serversLoadTimes = 0;

    @Override
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if(call!=null && !call.isCanceled()){
            call.cancel();
        }
    }

    @Override
    public void getHotMovie(final BaseBeanResult baseBeanResult,int start, int end) {
        LogUtil.d(TAG,"getHotMovie");


        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_RECOMMEND())
                .get()
                .build();
        // Connect times out after 10 seconds and read after 20. The client is captured by the
        // callback so retries reuse its settings and logging interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        try {
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // retry on timeouts, at most three times
                    if(e instanceof SocketTimeoutException&&serversLoadTimes<3){
                        serversLoadTimes++;
                        // Sends a copy of the failed request with this same callback, so its
                        // failure is checked again. On a new instance, four timeouts in a row move
                        // the counter 0→1→2→3, and the fourth failure, with the counter at 3, goes
                        // to onError.
                        client.newCall(call.request()).enqueue(this);
                    }else{
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseBeanResult.onError(e);
                            }
                        });
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    // Reading with string() blocks and closes the body, so it is done here on
                    // OkHttp's thread before the status is checked.
                    final String resultStr = response.body().string();
                    // Only 200 and 206 are accepted; other codes produce onError with a
                    // message-less Exception.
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
                                // The body is wrapped as the data field of an object, so [a,b] is
                                // parsed as {data:[a,b]}.
                                String mResultStr = "{data:" + resultStr + "}";
                                GetHotMovieResult result = Result.getResult(mResultStr, GetHotMovieResult.class);
                                // A null result is dropped silently, with no callback.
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
            // Only synchronous failures from newCall or enqueue arrive here, and they are reported
            // on the calling thread.
            e.printStackTrace();
            baseBeanResult.onError(e);
        }
    }
}
