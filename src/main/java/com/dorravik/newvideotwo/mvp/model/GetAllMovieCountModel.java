/*
 * Reads the total number of movies without using the response body: it asks the server for an
 * exact count and parses the number after the slash in the Content-Range header. The call is
 * asynchronous, errors and the result are posted through the handler so callers get them on the
 * creating thread, and Abort cancels the stored call and drops pending posts.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetMovieCountResult;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetHotMovie;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetAllMovieCountModel implements IGetHotMovie {
    private String TAG = "GetAllMovieCountModel";
    Handler handler = new Handler();
    /**
     * Shared timeout counter that is never reset, so this instance retries at most three timeouts
     * in total.
     */
    private int serversLoadTimes = 0;
    private Call call;

    @Override
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void getHotMovie(final BaseBeanResult baseBeanResult, int start, int end) {
        LogUtil.d(TAG, "getHotMovie");
        Request request = new Request.Builder()
                .url(Constants.API_DETAIL())
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Prefer", "count=exact")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .get()
                .build();
        // A bare client without the logging interceptor; only the headers above shape the request.
        final OkHttpClient client = new OkHttpClient.Builder()
                .build();
        try {
            call = client.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    // Timeouts are re-sent with the same request and callback while the counter is
                    // under 3; other failures are posted to onError.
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
                    // Only the header and status are needed, so the response is closed right after
                    // reading them without touching the body.
                    final String resultStr = response.header("Content-Range");
                    int statue = response.code();
                    response.close();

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
                                GetMovieCountResult countResult = new GetMovieCountResult();
                                // Content-Range has the form "start-end/total"
                                int strNum = resultStr.indexOf("/");
                                // With 0-24/3187, indexOf gives 4 and substring(5) gives 3187. A
                                // missing header leaves resultStr null and throws inside this try;
                                // a header without a slash gives -1, so the whole text such as
                                // 0-24 is parsed and fails; both end in onError.
                                countResult.setCount(Integer.valueOf(resultStr.substring(strNum + 1)));
                                baseBeanResult.onNext(countResult);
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
