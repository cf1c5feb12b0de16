/*
 * Brings each movie category in a list up to date with the server in two passes. The first pass
 * compares the server and local counts for each category. A match marks the category done, with
 * status 1 in the list and an EpgDl row saved; otherwise the total is kept and updateDate is reset
 * to the epoch so the whole category is fetched. The second pass sweeps the list repeatedly,
 * fetching each category still at status 0 with last_update after updateDate, until a sweep finds
 * none pending. Progress is saved through VodDao.addEpgDl, and the caller's list is cleared at the
 * end.
 */
package com.dorravik.newvideotwo.module.main;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.db.EpgDl;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EpgTask extends AsyncTask<List<EpgDData>, Void, Void> {
    private static final String TAG = "EpgTask";
    /**
     * One client with 3-second connect, read and write timeouts serves every request this task
     * makes.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(NewDTVApp.getApp().loggingInterceptor)
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .build();

    /**
     * Same Content-Range count as CheckMovieTask, filtered by category; returns -1 on any failure,
     * so a failed count never matches the local count.
     */
    private int GetMovieTotal(String cate) {
        String url = Constants.API_DETAIL() + "?category_id=eq." + cate;
        Request request = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Prefer", "count=exact")
                .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                .url(url)
                .get()
                .build();

        try {
            Call cl = client.newCall(request);
            Response response = cl.execute();
            String range = response.header("Content-Range");

            if (response.isSuccessful() &&
                    (response.code() == 200 || response.code() == 206)) {
                int i = range.indexOf("/") + 1;

                try {
                    int tot = Integer.valueOf(range.substring(i));
                    response.close();
                    cl.cancel();
                    return tot;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d(TAG, "GetMovieTotal onResponse code=" + response.code());
            }
            response.close();
            cl.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected Void doInBackground(List<EpgDData>... lists) {
        // Only the first list argument is used; its entries are updated in place.
        List<EpgDData> epgList = lists[0];
        VodDao vds = VodDao.newInstances();
        for (int i = 0; i < epgList.size(); i++) {
            if (isCancelled()) {
                break;
            }
            long rTotal = GetMovieTotal(epgList.get(i).category_id);
            long lTotal = vds.countAllMovies(epgList.get(i).category_id);
            LogUtil.d(TAG, "i:" + i + " category id:" + epgList.get(i).category_id
                    + " category_name:" + epgList.get(i).title
                    + " rTotal:" + rTotal
                    + " lTotal:" + lTotal);

            if (rTotal == lTotal) {
                EpgDl dl = new EpgDl();
                dl.category_id = epgList.get(i).category_id;
                dl.status = 1;
                vds.addEpgDl(dl);
                epgList.get(i).status = 1;
            } else {
                // Above 80% of the server count the category is recorded as done in the database,
                // e.g. 850 of 1000 gives 85%, yet its list status stays 0, so it is still fetched
                // in this run.
                if (rTotal > 0 && lTotal > 0) {
                    float percent = ((float) lTotal / (float) rTotal) * 100f;
                    if (percent > 80) {
                        EpgDl dl = new EpgDl();
                        dl.category_id = epgList.get(i).category_id;
                        dl.status = 1;
                        vds.addEpgDl(dl);
                    }
                }
                epgList.get(i).total = rTotal;
                // The epoch date makes the later last_update filter match every row of the
                // category.
                epgList.get(i).updateDate = "1970-01-01T00:00:00";
            }
        }

        int retry = 1;
        // retry is cleared at the start of each sweep and set again for each category found
        // pending, so sweeping continues until a sweep finds no status-0 entry. A category leaves
        // pending on a reply or on its third failure, so it is tried at most three times, and a
        // sweep in which every fetch succeeds is followed by one more empty sweep.
        while (retry != 0 && !isCancelled()) {
            retry = 0;
            for (int i = 0; i < epgList.size(); i++) {
                if (isCancelled()) {
                    break;
                }
                if (epgList.get(i).status == 0) {
                    LogUtil.d(TAG, "category id:" + epgList.get(i).category_id
                            + " title:" + epgList.get(i).title + " is working.");
                    String url = Constants.API_DETAIL();
                    String filter = "category_id=eq." + epgList.get(i).category_id;
                    // updateDate goes into the query as text; after the first pass it is either
                    // the epoch or whatever the entry held on arrival.
                    String dateFilter = "&last_update=gt." + epgList.get(i).updateDate;
                    Request request = new Request.Builder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Content-Encoding", "gzip")
                            .addHeader("Authorization", "Bearer " + NewDTVApp.getApp().getToken())
                            .url(url + "?" + filter + dateFilter)
                            .get()
                            .build();


                    try {
                        Call cl = client.newCall(request);
                        LogUtil.d(TAG, "call.execute start category id:" + epgList.get(i).category_id + " now:" + System.currentTimeMillis());
                        Response response = cl.execute();
                        ResponseBody resbd = response.body();
                        LogUtil.d(TAG, "call.execute end category id:" + epgList.get(i).category_id + " now:" + System.currentTimeMillis());

                        if (response.isSuccessful() &&
                                (response.code() == 200 || response.code() == 206)) {
                            String result = resbd.string();

                            List<MovieDetail> resultList;

                            Gson gson = new Gson();
                            LogUtil.d(TAG, "gson start category id:" + epgList.get(i).category_id + " now:" + System.currentTimeMillis());
                            resultList = gson.fromJson(result, new TypeToken<List<MovieDetail>>() {
                            }.getType());
                            LogUtil.d(TAG, "gson end category id:" + epgList.get(i).category_id + " now:" + System.currentTimeMillis());

                            if (resultList != null && resultList.size() > 0) {
                                // Orders results by last_update text, ignoring case, oldest first;
                                // with timestamps in the same fixed-width form as the epoch
                                // default this is chronological, so the last element has the
                                // newest date.
                                Collections.sort(resultList, new Comparator<MovieDetail>() {
                                    @Override
                                    public int compare(MovieDetail movieDetail, MovieDetail t1) {
                                        return movieDetail.getLast_update().compareToIgnoreCase(t1.getLast_update()) > 0 ? 1 : (movieDetail.getLast_update().equalsIgnoreCase(t1.getLast_update()) ? 0 : -1 );
                                    }
                                });
                                LogUtil.d(TAG, "sort end category id:" + epgList.get(i).category_id + " now:" + System.currentTimeMillis());
                                Utils.saveMovies(resultList);
                                LogUtil.d(TAG, "save end category id:" + epgList.get(i).category_id + " now:" + System.currentTimeMillis());
                                epgList.get(i).mGot += resultList.size();
                                LogUtil.d(TAG, "category id=" + epgList.get(i).category_id + " title=" + epgList.get(i).title + " done.size:" + epgList.get(i).mGot);
                                EpgDl dl = new EpgDl();
                                dl.category_id = epgList.get(i).category_id;
                                dl.status = 1;
                                epgList.get(i).status = 1;

                                // The newest last_update is saved with the EpgDl row and in
                                // LastDate, while updateDate in the list is left as it was.
                                dl.updateDate = new String(resultList.get(resultList.size() - 1).getLast_update());
                                vds.addEpgDl(dl);
                                epgList.get(i).LastDate = new String(resultList.get(resultList.size() - 1).getLast_update());

                                resultList.clear();
                            } else {
                                // An empty result still ends work on the category, keeping its
                                // previous updateDate.
                                epgList.get(i).status = 1;
                                EpgDl dl = new EpgDl();
                                dl.category_id = epgList.get(i).category_id;
                                dl.status = 1;
                                dl.updateDate = epgList.get(i).updateDate;
                                vds.addEpgDl(dl);
                            }
                            resbd.close();

                            System.gc();
                        } else {
                            LogUtil.d(TAG, "onResponse code=" + response.code());
                            // A non-success reply counts as one failure and the category stays
                            // pending for the next sweep; on the third failure its list status
                            // becomes 2, while the saved EpgDl row still gets status 1 and the old
                            // updateDate.
                            epgList.get(i).errCount++;
                            if (epgList.get(i).errCount == EpgDData.mErrMAX) {
                                epgList.get(i).status = 2;
                                EpgDl dl = new EpgDl();
                                dl.category_id = epgList.get(i).category_id;
                                dl.status = 1;
                                dl.updateDate = epgList.get(i).updateDate;
                                vds.addEpgDl(dl);
                            }
                        }
                        response.close();
                        cl.cancel();
                    } catch (Exception e) {
                        // Exceptions, timeouts included, count toward the same mErrMAX limit as
                        // bad replies; the stack trace is printed only on the last one.
                        epgList.get(i).errCount++;
                        if (epgList.get(i).errCount == EpgDData.mErrMAX) {
                            e.printStackTrace();
                            epgList.get(i).status = 2;

                            EpgDl dl = new EpgDl();
                            dl.category_id = epgList.get(i).category_id;
                            dl.status = 1;
                            dl.updateDate = epgList.get(i).updateDate;
                            vds.addEpgDl(dl);

                        }
                    }

                    retry = 1;
                }
            }
        }
        long now = System.currentTimeMillis();
        LogUtil.e(TAG, ">>>>>>>>>>>>done exit!task,now:" + now);
        // Clears the caller's list, so the per-category results cannot be read from it after the
        // task ends.
        epgList.clear();

        return null;
    }
}
