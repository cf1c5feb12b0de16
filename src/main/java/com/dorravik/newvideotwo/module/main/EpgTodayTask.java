/*
 * Fetches today's movie list page by page on a background thread with blocking calls on one shared
 * client, saving each page through Utils.saveMovies. The loop resends any entry with status 0
 * until every entry is 1 (done) or 2 (failed), or the task is cancelled. A request finishes before
 * the next one starts, so no in-flight status is needed. The list is cleared on exit.
 */
package com.dorravik.newvideotwo.module.main;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.Utils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EpgTodayTask extends AsyncTask<List<EpgDData>, Void, Void> {
    private static final String TAG = "EpgTodayTask";
    /**
     * Holds the request in progress and is set to null after a successful page.
     */
    private Call call;

    @Override
    protected Void doInBackground(List<EpgDData>... lists) {
        final List<EpgDData> listEpgData = lists[0];
        boolean bloop = true;
        // A single client serves every entry and page, with a longer read timeout than connect
        // timeout.
        OkHttpClient loggingInterceptorClient = new OkHttpClient.Builder().addInterceptor(NewDTVApp.getApp().loggingInterceptor)//日志拦截
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The loop ends after a pass that sends nothing, which means no entry is left at status 0.
        while (bloop && !isCancelled()) {
            bloop = false;
            for (int i = 0; i < listEpgData.size() && !isCancelled(); i++) {
                if (listEpgData.get(i).status == 0) {
                    int taskId = i;
                    Request buildRequest = new Request.Builder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Range", listEpgData.get(i).start + "-" + listEpgData.get(i).end)
                            .addHeader("Authorization", "Bearer " +
                                    NewDTVApp.getApp().getToken())
                            .url(Constants.API_TODAY())
                            .get()
                            .build();
                    try {
                        call = loggingInterceptorClient.newCall(buildRequest);
                        //同步调用,返回Response,会抛出IO异常
                        Response response = call.execute();
                        ResponseBody responseBody = response.body();
                        int code = response.code();
                        if (response.isSuccessful() && (code == 200 || code == 206)) {
                            // The whole body is read into memory before Gson parses it as a list.
                            String mStr = responseBody.string();
                            try {
                                Gson gson = new Gson();
                                List<MovieDetail> listMovieDetail = gson.fromJson(mStr,
                                        new TypeToken<List<MovieDetail>>() {
                                        }.getType());

                                if (listMovieDetail != null && listMovieDetail.size() > 0) {
                                    //保存到数据库
                                    Utils.saveMovies(listMovieDetail);
                                    LogUtil.d(TAG, "list.size=" + listMovieDetail.size());
                                    // A short page marks the entry done. A full page moves the
                                    // window while the status stays 0, so the next pass fetches
                                    // the following page.
                                    if (listMovieDetail.size() < EpgDData.mPageMax) {
                                        LogUtil.d(TAG, " title=" + listEpgData.get(taskId).title + " done.");
                                        listEpgData.get(taskId).status = 1;
                                        listEpgData.get(taskId).LastDate = new String(listMovieDetail.get(listMovieDetail.size() - 1).getLast_update());
                                    } else {
                                        listEpgData.get(taskId).start += EpgDData.mPageMax;
                                        listEpgData.get(taskId).end += EpgDData.mPageMax;
                                        listEpgData.get(taskId).LastDate = new String(listMovieDetail.get(listMovieDetail.size() - 1).getLast_update());
                                    }
                                    listMovieDetail.clear(); // release
                                } else { // list is null or empty.
                                    listEpgData.get(taskId).status = 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listEpgData.get(taskId).errCount += 1;
                                if (listEpgData.get(taskId).errCount == EpgDData.mErrMAX) {
                                    listEpgData.get(taskId).status = 2; //failed
                                }
                            }

                            // Cancelling the finished call and clearing the field drops the
                            // reference before the next request.
                            if (call != null) {
                                call.cancel();
                                call = null;
                            }
                            // This only asks the runtime to collect the page that was just parsed.
                            System.gc();
                        } else {
                            LogUtil.d(TAG, "onResponse code=" + response.code());
                            // Closing the unread response releases its connection for the next
                            // request.
                            response.close();
                            listEpgData.get(taskId).errCount += 1;
                            if (listEpgData.get(taskId).errCount == EpgDData.mErrMAX) {
                                listEpgData.get(taskId).status = 2; //failed
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        listEpgData.get(taskId).errCount += 1;
                        if (listEpgData.get(taskId).errCount == EpgDData.mErrMAX) {
                            listEpgData.get(taskId).status = 2; //failed
                        }
                    }
                    bloop = true;
                }
            }
        }// end of while.

        LogUtil.e(TAG, ">>>>>>>>>>>>done exit!task");
        // The list is cleared even after a cancel, since no callbacks are left holding it.
        listEpgData.clear();
        return null;
    }
}
