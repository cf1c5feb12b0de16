/*
 * Downloads movie details for a list of category entries on a background thread, paging through
 * the detail API with Range headers and saving each page to the database. doInBackground passes
 * over the list again and again, sending an asynchronous request for each entry with status 0 and
 * marking it 3. OkHttp callbacks, on their own threads, then move the entry to its next page
 * (status 0), to done (1) or to failed (2), and write an EpgDl record through VodDao. The loop
 * spins until a pass finds no entry at 0 or 3, or the task is cancelled. GetMovieTotal is a
 * separate synchronous count query, and Abort cancels the call held in the field.
 */
package com.dorravik.newvideotwo.module.main;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.db.EpgDl;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.http.CommonParamsInterceptor;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EpgTask3 extends AsyncTask<List<EpgDData>, Void, Void> {

    private static final String TAG = EpgTask.class.getSimpleName();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this task. Abort
     * clears all of its callbacks and messages by passing a null token.
     */
    Handler handler = new Handler();
    /**
     * Holds only the most recently created call, since GetMovieTotal and each send in
     * doInBackground overwrite it. Retries made inside onFailure are never stored here.
     */
    private Call call;

    /**
     * Cancels only the call held in the field, and skips it if it is already cancelled. Calls
     * enqueued earlier in the loop keep running, and their callbacks still update the list.
     */
    public void Abort() {
        handler.removeCallbacksAndMessages(null);
        if (call != null && !call.isCanceled())
            call.cancel();
    }

    /**
     * Sends a blocking query filtered to one category and reads the exact row total from the
     * Content-Range header. It returns 0 for a non-2xx reply, for a thrown exception and for an
     * unparsable total. For example, "0-24/3573" gives the text after "/", which is 3573.
     */
    private int GetMovieTotal(String cateid) {

        Request buildRequest = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Prefer", "count=exact")
                .addHeader("Authorization", "Bearer " +
                        NewDTVApp.getApp().getToken())
                .url(Constants.API_DETAIL())
                .get()
                .build();
        // A new client is built on every call, and the interceptor appends category_id=eq.<cateid>
        // and the order parameter to the URL.
        OkHttpClient loggingInterceptorClient =
                new OkHttpClient.Builder().addInterceptor(
                        NewDTVApp.getApp().loggingInterceptor)//日志拦截
                        .addInterceptor(
                                new CommonParamsInterceptor.Builder()
                                        .addQueryParam("category_id", "eq." + cateid)
                                        .addQueryParam("order", "last_update.asc")
                                        .build())
                        .build();
        try {
            // Storing the call in the field lets Abort cancel this blocking request from another
            // thread.
            call = loggingInterceptorClient.newCall(buildRequest);
            Response response = call.execute();
            String content_range = response.header("Content-Range");
            // If the header is missing, indexOf throws a NullPointerException that the outer catch
            // turns into 0. If the header has no "/", index becomes 0, the whole string fails to
            // parse, and the inner catch returns 0.
            if (response.isSuccessful() && (response.code() == 200 || response.code() == 206)) {
                // total count follows the "/" in Content-Range
                int index = content_range.indexOf("/") + 1;
                try {
                    return Integer.valueOf(content_range.substring(index));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            LogUtil.d(TAG, "onResponse code=" + response.code());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected Void doInBackground(List<EpgDData>... lists) {
        final List<EpgDData> listEpgData = lists[0];
        // A pass sets this to true when it sends an entry or finds one still in flight. The loop
        // stops after a pass where every entry is 1 or 2.
        boolean bloop = true;
        final VodDao mVodDao = VodDao.newInstances();
        while (bloop && !isCancelled()) {
            bloop = false;
            for (int i = 0; i < listEpgData.size() && !isCancelled(); i++) {
                if (listEpgData.get(i).status == 0) {
                    // The Range header selects one page, so start 0 and end 99 sends "0-99". The
                    // query keeps rows with last_update after the entry's updateDate, in ascending
                    // order, so page offsets stay stable from one request to the next.
                    Request buildRequest = new Request.Builder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Range", listEpgData.get(i).start + "-" + listEpgData.get(i).end)
                            .addHeader("Authorization", "Bearer " +
                                    NewDTVApp.getApp().getToken())
                            .url(Constants.API_DETAIL())
                            .get()
                            .build();
                    // 创建OkHttpClient对象
                    OkHttpClient loggingInterceptorClient =
                            new OkHttpClient.Builder().addInterceptor(
                                    NewDTVApp.getApp().loggingInterceptor)//日志拦截
                                    .addInterceptor(new CommonParamsInterceptor.Builder()
                                            .addQueryParam("category_id", "eq." + listEpgData.get(i).category_id)
                                            .addQueryParam("last_update", "gt." + listEpgData.get(i).updateDate)
                                            .addQueryParam("order", "last_update.asc")
                                            .build())
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(10, TimeUnit.SECONDS)
                                    .writeTimeout(10, TimeUnit.SECONDS)
                                    .build();
                    // Each entry gets its own client and so its own dispatcher, so this per-host
                    // limit covers only the calls made through this one client.
                    Dispatcher dispatcher;
                    dispatcher = loggingInterceptorClient.dispatcher();
                    dispatcher.setMaxRequestsPerHost(10);

                    try {
                        // Marking the slot 3 before enqueueing keeps the outer loop from sending
                        // it again while the callback is pending; every callback path ends by setting
                        // it to 0, 1 or 2, except a retry, which keeps it 3 for its own callback.
                        listEpgData.get(i).status = 3;
                        // A final copy of the loop index is needed so the callbacks can find their
                        // own entry after the loop has moved on.
                        final int taskIndex = i;
                        call = loggingInterceptorClient.newCall(buildRequest);
                        //异步调用,并设置回调函数
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                LogUtil.d(TAG, "i:" + taskIndex + " exception:" + e.getMessage());
                                if (listEpgData != null && taskIndex >= 0 && listEpgData.size() > taskIndex) {
                                    // The slot stays 3 while the callback resends it, so the outer
                                    // loop does not send it too.
                                    if (listEpgData.get(taskIndex).errCount < EpgDData.mErrMAX) {
                                        listEpgData.get(taskIndex).errCount += 1;
                                        // Resends the same request, with the same Range, on the
                                        // same client and with this same callback object. The
                                        // retry is counted against the entry's errCount.
                                        loggingInterceptorClient.newCall(call.request()).enqueue(this);
                                    } else {
                                        e.printStackTrace();
                                        // After the retries run out, the category is still
                                        // recorded with status 1 and the entry's current LastDate.
                                        // Only the in-memory entry is marked failed.
                                        EpgDl mEpgDl = new EpgDl();
                                        mEpgDl.category_id = listEpgData.get(taskIndex).category_id;
                                        mEpgDl.status = 1;
                                        mEpgDl.updateDate = listEpgData.get(taskIndex).LastDate;
                                        mVodDao.addEpgDl(mEpgDl);
                                        listEpgData.get(taskIndex).status = 2; // failed
                                    }
                                }
                            }

                            @Override
                            public void onResponse(Call call,
                                                   Response response) throws IOException {
                                if (listEpgData != null && taskIndex >= 0 && listEpgData.size() > taskIndex) {
                                    // The slot stays 3 until the page is handled; the paths that
                                    // send it again set 0 at their end.
                                    String mStr;
                                    try {
                                        // A failed body read resets the slot to 0 without raising
                                        // errCount, so the outer loop resends the same page.
                                        mStr = response.body().string();
                                    } catch (IOException e) {
                                        listEpgData.get(taskIndex).status = 0; // re run the task
                                        throw e;
                                    }
                                    int code = response.code();
                                    List<MovieDetail> listMovieDetail = null;
                                    if (code == 200 || code == 206) {
                                        Gson gson = new Gson();
                                        try {
                                            listMovieDetail = gson.fromJson(mStr,
                                                    new TypeToken<List<MovieDetail>>() {
                                                    }.getType());
                                        } catch (JsonSyntaxException e) {
                                            // a body that is not a list counts as an error reply
                                            e.printStackTrace();
                                            // Setting -1 sends a malformed body into the same
                                            // error branch as a non-2xx reply.
                                            code = -1;
                                        }
                                    }
                                    if (code == 200 || code == 206) {

                                        if (listMovieDetail != null && listMovieDetail.size() > 0) {
                                            //保存到数据库
                                            Utils.saveMovies(listMovieDetail);

                                            // mGot adds up the number of rows saved for this entry
                                            // across all its pages.
                                            listEpgData.get(taskIndex).mGot += listMovieDetail.size();
                                            // A page shorter than mPageMax is taken as the last
                                            // one. A full page may have more rows after it, so the
                                            // window moves on instead.
                                            if (listMovieDetail.size() < EpgDData.mPageMax) {
                                                LogUtil.d(TAG, "category id=" + listEpgData.get(taskIndex).category_id + " title=" + listEpgData.get(taskIndex).title + " done.size:" + listEpgData.get(taskIndex).mGot);
                                                EpgDl mEpgDl = new EpgDl();
                                                mEpgDl.category_id = listEpgData.get(taskIndex).category_id;
                                                mEpgDl.status = 1;
                                                // The last_update of the final row becomes the
                                                // record's updateDate, and LastDate keeps the same
                                                // value in memory.
                                                mEpgDl.updateDate = new String(listMovieDetail.get(listMovieDetail.size() - 1).getLast_update());
                                                mVodDao.addEpgDl(mEpgDl);
                                                listEpgData.get(taskIndex).LastDate = new String(listMovieDetail.get(listMovieDetail.size() - 1).getLast_update());
                                                listEpgData.get(taskIndex).status = 1;
                                            } else {
                                                // Both bounds move by one page size, so when
                                                // mPageMax is 100, "0-99" becomes "100-199" on the
                                                // next send.
                                                listEpgData.get(taskIndex).start += EpgDData.mPageMax;
                                                listEpgData.get(taskIndex).end += EpgDData.mPageMax;
                                                listEpgData.get(taskIndex).LastDate = new String(listMovieDetail.get(listMovieDetail.size() - 1).getLast_update());
                                                listEpgData.get(taskIndex).status = 0; // re run the task
                                            }
                                            listMovieDetail.clear(); // release
                                        } else {
                                            // An empty or null page means nothing remains, so the
                                            // category is recorded as done with the LastDate from
                                            // the previous page.
                                            EpgDl mEpgDl = new EpgDl();
                                            mEpgDl.category_id = listEpgData.get(taskIndex).category_id;
                                            mEpgDl.status = 1;
                                            mEpgDl.updateDate = listEpgData.get(taskIndex).LastDate;
                                            mVodDao.addEpgDl(mEpgDl);
                                            listEpgData.get(taskIndex).status = 1;
                                        }
                                    } else {
                                        // Non-2xx replies do not retry inside the callback. The
                                        // slot goes back to 0 and the outer loop resends it until
                                        // errCount reaches 3, which earlier network errors may
                                        // already have passed.
                                        listEpgData.get(taskIndex).errCount += 1;
                                        if (listEpgData.get(taskIndex).errCount < EpgDData.mErrMAX) {
                                            listEpgData.get(taskIndex).status = 0; // re run the task
                                        } else {
                                            EpgDl mEpgDl = new EpgDl();
                                            mEpgDl.category_id = listEpgData.get(taskIndex).category_id;
                                            mEpgDl.status = 1;
                                            mEpgDl.updateDate = listEpgData.get(taskIndex).LastDate;
                                            mVodDao.addEpgDl(mEpgDl);
                                            listEpgData.get(taskIndex).status = 2;
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This covers exceptions raised while building or enqueueing the call,
                        // which return the slot from 3 to 0. Each one counts as an error until
                        // mErrMAX is reached.
                        listEpgData.get(i).status = 0; // re run the task
                        listEpgData.get(i).errCount += 1;
                        if (listEpgData.get(i).errCount >= EpgDData.mErrMAX) {
                            EpgDl mEpgDl = new EpgDl();
                            mEpgDl.category_id = listEpgData.get(i).category_id;
                            mEpgDl.status = 1;
                            mEpgDl.updateDate = listEpgData.get(i).LastDate;
                            mVodDao.addEpgDl(mEpgDl);
                            listEpgData.get(i).status = 2;
                        }
                    }
                    // The loop must run another pass to wait for the callback that was just
                    // enqueued.
                    bloop = true;
                } else if (listEpgData.get(i).status == 3) {
                    // request still in flight, keep looping
                    bloop = true;
                }
            }
        }
        // This is reached once every entry is done or failed, or once the task is cancelled.
        LogUtil.e(TAG, ">>>>>>>>>>>>done exit!task");
        // Only a cancel leaves callbacks pending; the list is then kept, since clearing it under
        // them would break their index checks.
        if (!isCancelled()) {
            listEpgData.clear();
        }
        return null;
    }


}
