/*
 * Fetches a range of today's movies and delivers them as a GetHotMovieResult whose data is set
 * from a Gson-parsed list of MovieDetail. The range is sent in a Range header. A socket timeout is
 * retried up to three times with a per-instance counter. The status is checked before the body is
 * read, and parsing and delivery run on the handler's thread. The call is stored so Abort can
 * cancel it and drop pending posts.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetHotMovie;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetTodayMovieModel implements IGetHotMovie {
    Handler handler = new Handler();
    private String TAG = "GetTodayMovieModel";
    /**
     * Timeout retries counted for the whole instance, so they add up across getHotMovie calls.
     */
    private int serversLoadTimes = 0;

    @Override
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Holds the latest enqueued call for Abort; each getHotMovie replaces it.
     */
    private Call call;


    @Override
    public void getHotMovie(final BaseBeanResult baseBeanResult, int start, int end) {
        LogUtil.d(TAG, "getHotMovie");
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Range", start + "-" + end)
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_TODAY())
                .get()
                .build();
        // Final and shared with the callback, so retries go through the same client with 10-second
        // connect and 20-second read timeouts.
        final OkHttpClient client = new OkHttpClient.Builder()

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
                    if (e instanceof SocketTimeoutException && serversLoadTimes < 3) {
                        serversLoadTimes++;
                        // Reuses this callback for the copied request. On a new instance, three
                        // timeouts are retried, and the fourth failure, with the counter at 3, is
                        // posted as onError.
                        client.newCall(call.request()).enqueue(this);
                    } else {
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
                    LogUtil.d(TAG, "onResponse code=" + response.code());
                    // The status is checked before the body is read, so the body of a failed
                    // response is closed unread.
                    if (response.code() != 200 && response.code() != 206) {
                        response.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseBeanResult.onError(new Exception());
                            }
                        });
                        return;
                    }
                    // Read only after a 200 or 206; string() blocks and closes the body, so it
                    // stays on OkHttp's thread.
                    final String resultStr = response.body().string();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                GetHotMovieResult result = new GetHotMovieResult();
                                Gson gson = new Gson();
                                // The body must be a JSON array; anything else throws and goes to
                                // onError.
                                List<MovieDetail> list = gson.fromJson(resultStr, new TypeToken<List<MovieDetail>>() {
                                }.getType());
                                result.setData(list);
                                // onNext is called even when parsing gives an empty list or, for
                                // an empty body, null data, so the caller must check getData.
                                baseBeanResult.onNext(result);


                            } catch (Exception e) {
                                e.printStackTrace();
                                baseBeanResult.onError(e);
                            }
                        }
                    });


                }
            });
        } catch (Exception e) {
            // Catches only synchronous errors from newCall or enqueue, reported on the calling
            // thread without the handler.
            e.printStackTrace();
            baseBeanResult.onError(e);
        }
    }
}
