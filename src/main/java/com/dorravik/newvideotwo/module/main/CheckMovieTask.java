/*
 * Waits until any task in a given list has finished, then downloads movies when the local table
 * holds fewer than the server reports. The server total comes from the Content-Range header of a
 * counted request. Movies are then fetched in 400-row Range requests, and each page is saved
 * through Utils.saveMovies until a short page, a failure or cancellation. The call field holds the
 * current request and is cancelled and cleared once a page's body has been parsed.
 */
package com.dorravik.newvideotwo.module.main;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.Utils;

import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CheckMovieTask extends AsyncTask<List<AsyncTask>, Void, Void> {
    private static final String TAG = "CheckMovieTask";
    private Call call;
    private int serversLoadTimes = 0;
    Handler handler = new Handler();
    private int mTotalMovies = 0;

    /**
     * Returns the number after the slash in Content-Range, e.g. 1234 for "0-399/1234". A non-2xx
     * reply, a missing or non-numeric header or a request failure gives 0, and with a total of 0
     * the caller downloads nothing.
     */
    private int GetMovieTotal() {
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Prefer", "count=exact")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_DETAIL())
                .get()
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                .build();

        try {
            call = client.newCall(request);
            Response response = call.execute();
            String range = response.header("Content-Range");

            if (response.isSuccessful() &&
                    (response.code() == 200 || response.code() == 206)) {
                int i = range.indexOf("/") + 1;


                try {
                    return Integer.valueOf(range.substring(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (call != null) {
                        call.cancel();
                        call = null;
                    }
                    System.gc();

                    return 0;
                }
            } else {
                LogUtil.d(TAG, "onResponse code=" + response.code());
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Fetches rows m to n. Returns 1 when the page holds fewer than 400 movies, so it is the last
     * page. Returns 0 when it holds at least 400 or is empty, so the caller asks for the next
     * range. Returns -1 on a JSON parse error, a non-success status or a request failure.
     */
    private int GetMovies(final int m, final int n) {
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Range", m + "-" + n)
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(Constants.API_DETAIL())
                .get()
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
                .build();

        try {
            call = client.newCall(request);
            Response response = call.execute();
            ResponseBody resbd = response.body();

            if (response.isSuccessful() &&
                    (response.code() == 200 || response.code() == 206)) {
                String result = resbd.string();

                int ret;
                try {
                    Gson gson = new Gson();
                    List<MovieDetail> resultList = gson.fromJson(result, new TypeToken<List<MovieDetail>>() {
                    }.getType());

                    ret = 0;
                    if (resultList != null && resultList.size() > 0) {
                        Utils.saveMovies(resultList);
                        // Running total across the pages of this task, used only in the log.
                        mTotalMovies += resultList.size();
                        LogUtil.d(TAG, "list.size=" + resultList.size() + " mTotalMovies:" + mTotalMovies);
                        if (resultList.size() < 400) {
                            LogUtil.d(TAG, "all movies done.");
                            ret = 1;
                        }
                        resultList.clear();
                    } else {
                        LogUtil.d(TAG, "result is null.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = -1;
                }
                if (call != null) {
                    call.cancel();
                    call = null;
                }
                System.gc();
                return ret;
            } else {
                LogUtil.d(TAG, "onResponse code=" + response.code());
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected Void doInBackground(List<AsyncTask>... lists) {
        if (lists != null && lists.length > 0) {
            int retry = 1;

            List<AsyncTask> tasks = lists[0];

            // Polls without sleeping until any task in the list reports FINISHED; with an empty
            // list it keeps polling until this task is cancelled.
            while (retry != 0 && !isCancelled()) {
                for (int i = 0; i < tasks.size(); i++) {
                    if (isCancelled()) {
                        return null;
                    }

                    if (tasks.get(i).getStatus() == Status.FINISHED) {
                        retry = 0;
                    }
                }
            }

            long lTotal = VodDao.newInstances().countAllMovies();
            long rTotal = GetMovieTotal();

            LogUtil.d(TAG, "lTotal:" + lTotal + " rTotal:" + rTotal);

            // Downloads only when the local count is below the server count, so a failed server
            // count of 0 skips the download.
            if (lTotal < rTotal) {
                int m = 0;
                // Ranges step by 400 from 0-399; range ends are inclusive.
                int n = 399;
                while (!isCancelled()) {
                    int ret = GetMovies(m, n);
                    // A short last page and a failure both stop paging; only a full or empty page
                    // moves the range on by 400.
                    if (ret > 0) {
                        break;
                    } else if (ret < 0) {
                        break;
                    }
                    m += 400;
                    n += 400;
                }
            }

            LogUtil.e(TAG, ">>>>>>>>>>>>done exit!task");
        }
        return null;
    }
}
