/*
 * Asks a remote app-info service about this app's package and delivers the parsed ApkInfoItem on
 * the thread that created the model. The package name goes in the query string, a single
 * asynchronous call is made with no retry, and each reported outcome is posted through the
 * handler. Abort cancels the stored call and drops queued results.
 */
package com.dorravik.newvideotwo.mvp.model;

import android.os.Handler;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.bean.ApkInfoItem;
import com.dorravik.newvideotwo.mvp.http.Result;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IGetApkInfo;
import com.dorravik.newvideotwo.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetApkInfoModel implements IGetApkInfo {
    private String TAG = "GetMovieDetailModel";
    Handler handler = new Handler();
    private Call call;

    @Override
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void getApkInfo(final BaseBeanResult baseBeanResult) {
        LogUtil.d(TAG, "getChannel");
        // The query is built from getPackageName at call time, so it always names the running
        // app's package.
        Request request = new Request.Builder()
                .url("http://apkinfo.example/app/detail/get?package=" + NewDTVApp.getApp().getPackageName())
                .get()
                .build();
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                .build();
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
                // The body is read before the status check, which also closes it on the error
                // path.
                final String resultStr = response.body().string();

                int statueCode = response.code();
                // Only an exact 200 counts as success; unlike the movie models, a 206 is an error
                // here.
                if (statueCode != 200) {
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
                            // A body containing the exact text "error_code":-1 is treated as a
                            // service error without parsing; the match is textual, so there must
                            // be no spacing around the colon.
                            if (!resultStr.contains("\"error_code\":-1")) {
                                ApkInfoItem apkInfoItem = Result.getResult(resultStr, ApkInfoItem.class);
                                if (apkInfoItem != null) {
                                    baseBeanResult.onNext(apkInfoItem);
                                }

                            } else {
                                baseBeanResult.onError(new Exception());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            baseBeanResult.onError(e);
                        }
                    }
                });
            }
        });
    }
}
