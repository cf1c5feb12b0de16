/*
 * Counts recent records per record type in the background and reports the counts to registered
 * listeners. init builds the type list (2, then 0), and startThread submits one reusable worker
 * per type through ThreadPoolManager. The worker loads that type's records from VodDao into the
 * shared list Albumls, trims the list with removeMovieEnd and passes control to the getRecord
 * callback. Per-type counts are kept in detiaInfo. After every type has been submitted, or once
 * setInterrupt(true) is set, each listener receives their sum through getALL, and a listener added
 * later is sent the stored counts at once.
 */
package com.dorravik.newvideotwo.module.history;

import android.content.Context;
import android.text.TextUtils;

import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.ThreadPoolManager;
import com.dorravik.newvideotwo.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckUpdateManger{
    private String TAG = "CheckUpdateManger";
    /**
     * Checked before each type is submitted and again when the worker runs; once true, no further
     * type is loaded and startThread goes straight to reporting the total.
     */
    private boolean isInterrupt = false;

    /**
     * Shared working list reused across types: each worker run clears or replaces it, so it only
     * describes the type loaded most recently.
     */
    private List<Record> Albumls;
    public static CheckUpdateManger manger;
    private getRecordThread thread;
    private getCollectRecord getRecord;

    private boolean isRun = false;
    /**
     * Reset to 0 when each type's records arrive; its value at that moment is what
     * updateTypeCplete stores for the type.
     */
    private int newCount = 0;
    private Map<Integer, Integer> detiaInfo;
    private updateComplete callback;
    private VodDao dao;
    /**
     * Index into userType of the next type to load; it only grows, so once it passes the last type
     * every later startThread call just reports the total.
     */
    private int curDataBaseType;
    /**
     * Reference day for the seven-day window, taken once at construction, so a long-lived instance
     * keeps comparing against that day.
     */
    private String curreDate;
    private SimpleDateFormat sdf;
    private Context mContext;
    private List<getNewCount> NewCountCallBack;
    private List<Integer> userType;
    private int updateIndex = 0;
    /**
     * Lazily creates the single instance under a class lock; only the first caller's Context is
     * kept and later arguments are ignored.
     */
    public static CheckUpdateManger getInstace(Context ctx) {
        if (manger == null) {
            synchronized (CheckUpdateManger.class) {
                if (manger == null) {
                    manger = new CheckUpdateManger(ctx);
                }
            }
        }
        return manger;
    }

    private CheckUpdateManger(Context context) {
        this.mContext = context;
        curreDate = Utils.getSystemTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Only the first call does anything, since isRun is never reset here. The DAO, worker and type
     * list must exist before startThread runs, because it reads userType and thread and the worker
     * uses dao.
     */
    public void init() {
        if (!isRun) {
            isRun = true;
            dao = VodDao.newInstances();
            thread = new getRecordThread("update_getDataBase");
            initList();
            NewInfeceObject();
            startThread();
        }
    }

    /**
     * Types are processed in list order, 2 first and then 0; a type appears in detiaInfo only
     * after updateTypeCplete has run for it.
     */
    private void initList() {
        userType = new ArrayList<>();
        detiaInfo = new HashMap<>();
        userType.add(2);
        userType.add(0);
    }

    private void NewInfeceObject() {
        getRecord = new getCollectRecord() {
            @Override
            public void getRecord(int type) {
                newCount = 0;
                updateIndex = 0;
                // Only an empty filtered list moves on to the next type from here; a non-empty
                // list is just logged.
                if (Albumls != null && Albumls.size() > 0) {
                    LogUtil.d(TAG, "need check update size = " + Albumls.size());
                } else {
                    LogUtil.d(TAG, "need check update size = 0");
                    startThread();
                }
            }
        };

        callback = new updateComplete() {
            @Override
            public void updateTypeCplete(int type) {
                // The count is stored before advancing, so the total reported after the last type
                // already includes it.
                detiaInfo.put(type, newCount);
                startThread();
                if (NewCountCallBack != null && NewCountCallBack.size() > 0) {
                    for (getNewCount badge : NewCountCallBack) {
                        badge.getSub(type, newCount);
                    }
                }
            }
        };
    }


    private void startThread() {
        // curDataBaseType is incremented before the worker starts, so the worker loads the type at
        // the old index; with types [2, 0] the first call loads 2 and leaves the index at 1.
        if (curDataBaseType < userType.size() && !isInterrupt) {
            thread.setRecordType(userType.get(curDataBaseType));
            curDataBaseType++;
            ThreadPoolManager.start(thread);
        } else {
            // Reached after the last type or on interrupt: every listener gets the sum of the
            // stored per-type counts.
            if (NewCountCallBack != null && NewCountCallBack.size() > 0) {
                for (getNewCount badge : NewCountCallBack) {
                    badge.getALL(getSum());
                }
            }
        }
    }

    private int getSum() {
        int count = 0;
        if (detiaInfo != null) {
            for (int value : detiaInfo.values()) {
                LogUtil.d(TAG, "value == " + value);
                count += value;
            }
        }
        return count;
    }

    /**
     * A single instance is resubmitted for every type, with setRecordType called just before each
     * start, so it reads whichever type was set last.
     */
    private class getRecordThread extends Thread {
        private long start;
        private int type;

        public getRecordThread(String s) {
            super(s);
        }

        public getRecordThread(String s, int Type) {
            super(s);
            this.type = Type;
        }

        public void setRecordType(int Type) {
            this.type = Type;
        }

        @Override
        public void run() {
            if (!isInterrupt) {
                start = System.currentTimeMillis();
                getDataByDataBase(type);
                LogUtil.d(TAG, "UserType = " + type + "---数据库查找 - 处理  -- 删除-时间:" + (System.currentTimeMillis() - start) + "ms");
                LogUtil.d(TAG, "dataBase.size = " + Albumls.size());
                ThreadPoolManager.shutdownSavePool();
                getRecord.getRecord(type);
            }
        }
    }


    /**
     * Type 2 is gathered from three sub-queries; every other type comes from one album query whose
     * result replaces the list object instead of filling the cleared one.
     */
    private void getDataByDataBase(int type) {
        if (Albumls == null) {
            Albumls = new ArrayList<>();
        }

        Albumls.clear();

        if (type == 2) {
            getJiLuRecordData();
            return;
        }
        // Reversed before trimming, so the ten kept are the last ten in query order.
        Albumls = dao.queryAlbumByType(type);
        removeMovieEnd(true);
    }

    /**
     * Each result for sub-types 0, 1 and 2 is reversed on its own and then appended; since no
     * further reversal happens, the ten kept come from sub-type 0 first, then 1, then 2.
     */
    private void getJiLuRecordData() {
        List<Record> li;

        for (int i = 0; i < 3; i++) {
            li = dao.queryAllAppsByType(2, i);
            if (li != null && li.size() > 0) {
                Collections.reverse(li);
                Albumls.addAll(li);
                LogUtil.d(TAG, "i = " + i + " -部数-" + li.size());
            } else {
                LogUtil.d(TAG, "i = " + i + " -部数-0");
            }
        }

        removeMovieEnd(false);
    }

    // Drops movies and records older than a week, keeping at most the first 10.
    private void removeMovieEnd(boolean reverse) {
        if (Albumls != null && Albumls.size() > 0) {
            if (reverse) {
                Collections.reverse(Albumls);
            }
            // After a removal i is decremented, so the element that slid into slot i is checked
            // next; only a kept record below index 10 advances without a removal. Example: twelve
            // recent non-movie records keep indices 0-9, then the two that land at index 10 are
            // removed one after another.
            for (int i = 0; i < Albumls.size(); i++) {
                if (Albumls.get(i).getAlbumType().equals("movie")) {
                    Albumls.remove(Albumls.get(i));
                } else if (!twoDateDistance(Albumls.get(i).getTime())) {
                    Albumls.remove(Albumls.get(i));
                } else {
                    if (i < 10) {
                        continue;
                    }
                    Albumls.remove(Albumls.get(i));
                }
                i--;
            }
        }
    }


    /**
     * True when compareTime falls within seven whole days of curreDate in either direction. Both
     * are parsed as yyyy-MM-dd, and the millisecond gap divided by a day truncates, so 7 days
     * counts as within and 8 does not. An empty value, "0" or a string that fails to parse gives
     * false; a parse failure leaves a date null and the exception is caught below.
     */
    public boolean twoDateDistance(String compareTime) {
        if (TextUtils.isEmpty(compareTime) || compareTime.equals("0")) {
            return false;
        }
        if (TextUtils.isEmpty(curreDate)) {
            curreDate = Utils.getSystemTime();
        }

        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }

        java.util.Date date1 = null;
        java.util.Date date2 = null;

        try {
            date1 = sdf.parse(curreDate);
            date2 = sdf.parse(compareTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            if (Math.abs((date1.getTime() - date2.getTime()) / (1000 * 3600 * 24)) <= 7) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends the stored per-type counts to a newly added listener, and sends the total only when a
     * count exists for every type in userType.
     */
    private void buferrLister(getNewCount litser) {
        if (detiaInfo != null) {
            for (int key : detiaInfo.keySet()) {
                litser.getSub(key, detiaInfo.get(key));
            }
            if (userType != null && detiaInfo.keySet().size() == userType.size()) {
                litser.getALL(getSum());
            }
        }
    }

    /**
     * A listener already in the list (by equals) is neither added again nor sent the stored
     * counts.
     */
    public void addRecordUpdateLister(getNewCount litser) {
        if (NewCountCallBack == null) {
            NewCountCallBack = new ArrayList<>();
        }
        if (!NewCountCallBack.contains(litser)) {
            NewCountCallBack.add(litser);
            buferrLister(litser);
        }
    }

    public void removeRecordUpdateLister(getNewCount litser) {
        if (NewCountCallBack != null)
            NewCountCallBack.remove(litser);
    }

    interface getCollectRecord {
        void getRecord(int type);
    }

    interface updateComplete {
        void updateTypeCplete(int type);
    }

    /**
     * Returns the map itself, so callers see and can change the live counts.
     */
    public Map<Integer, Integer> getRecordNewCount() {
        return detiaInfo;
    }

    public void setInterrupt(boolean interrupt) {
        this.isInterrupt = interrupt;
    }

    public boolean getIsRun() {
        return isRun;
    }

    /**
     * After a type is removed, newly added listeners get no total until that type's count is
     * stored again.
     */
    public void clearRecord(int type) {
        if (detiaInfo != null)
            detiaInfo.remove(type);
    }

    public void clearAllRecord() {
        if (detiaInfo != null)
            detiaInfo.clear();
    }

    public interface getNewCount {
        void getSub(int type, int sub);

        void getALL(int ALL);
    }
}
