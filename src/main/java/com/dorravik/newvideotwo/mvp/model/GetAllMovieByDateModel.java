/*
 * Fetches a page of movies updated after a given date through an asynchronous OkHttp call and
 * hands back the parsed list. getAllMovie builds the request and a per-call client, enqueues it
 * and stores the Call so Abort can cancel it; callback results are reposted through the handler so
 * onNext and onError arrive on the thread that created the model.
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
import com.dorravik.newvideotwo.mvp.http.CommonParamsInterceptor;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetAllByDateMovie;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetAllMovieByDateModel implements IGetAllByDateMovie {
    private String TAG = "GetAllMovieModel";
    /**
     * new Handler() binds to the constructing thread's Looper, so the model must be built on a
     * thread that has one.
     */
    Handler handler = new Handler();
    /**
     * Counts timeout retries for this instance; nothing resets it, so three retries cover every
     * request the model ever makes.
     */
    private int serversLoadTimes = 0;
    private Call call;

    @Override
    public void Abort() {
        // A null token removes every pending runnable, so results already queued are not delivered
        // after Abort.
        handler.removeCallbacksAndMessages(null);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void getAllMovie(final BaseBeanResult baseBeanResult, String date, int start, int end) {
        LogUtil.d(TAG, "getHotMovie");
        // Range sends start-end, for example 0 and 19 become 0-19, and Prefer count=exact asks for
        // an exact total.
        Request request = new Request.Builder()
                .url(Constants.API_DETAIL())
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Range", start + "-" + (end))
                .addHeader("Prefer", "count=exact")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .get()
                .build();
        // Beside the shared logging interceptor, the client adds query parameters for a
        // last_update filter built from date and an ascending last_update order.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                .addInterceptor(new CommonParamsInterceptor.Builder()
                        .addQueryParam("last_update", "gt." + date)
                        .addQueryParam("order", "last_update.asc")
                        .build())
                .build();
        try {
            call = client.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    // A timeout re-sends the same request with this callback while the counter is
                    // below 3; other failures, or a fourth timeout, go to onError.
                    if (e instanceof SocketTimeoutException && serversLoadTimes < 3) {
                        serversLoadTimes++;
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
                    try {
                        // string() reads and closes the body, so the response needs no further
                        // cleanup on the error path below.
                        final String resultStr = response.body().string();
                        int statue = response.code();

                        // 206 is accepted with 200 because a ranged request may answer with
                        // partial content.
                        if (statue != 200 && statue != 206) {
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
                                    GetHotMovieResult getHotMovieResult = new GetHotMovieResult();
                                    Gson gson = new Gson();

                                    // The body must be a bare JSON array of movies; a malformed
                                    // body throws here and becomes onError.
                                    List<MovieDetail> movieList = gson.fromJson(resultStr, new
                                            TypeToken<List<MovieDetail>>() {
                                    }
                                            .getType());
                                    getHotMovieResult.setData(movieList);
                                    baseBeanResult.onNext(getHotMovieResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    baseBeanResult.onError(e);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseBeanResult.onError(e);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            baseBeanResult.onError(e);
        }

    }
}
