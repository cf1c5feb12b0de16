/*
 * Holds process-wide state for the app: the singleton set in onCreate, the preferences, token,
 * search filter lists, category maps and the EPG server list. The server list is parsed lazily
 * from the "epgip" preference, after it passes through VKNetBossUtils.decrypt, as comma-separated
 * entries. getmEpgServer returns the current entry, setmEpgServerNext rotates through the list,
 * and isLastServer compares against the mLastEpgServer recorded by setmEpgServer. The static
 * server accessors read sharedPre, so they need onCreate to have run first.
 */
package com.dorravik.newvideotwo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.branenor.helper.VKNetBossUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

import org.xutils.x;

public class NewDTVApp extends Application {
    private static final String TAG="NewDTVApp";
    /**
     * Set in onCreate and cleared in onTerminate; getApp throws outside that span.
     */
    private static NewDTVApp newDTVApp;
    private BaseActivity.downloadApkThread mDownloadApkThread = null;
    private String Token=null;

    List<String> movieType=new ArrayList<>();
    List<String> movieYear=new ArrayList<>();
    List<String> movieCoutry=new ArrayList<>();

    public BaseActivity.downloadApkThread getmDownloadApkThread() {
        return mDownloadApkThread;
    }

    public void setmDownloadApkThread(BaseActivity.downloadApkThread mDownloadApkThread) {
        this.mDownloadApkThread = mDownloadApkThread;
    }

    /**
     * Null until SetHandler is called, so GetMainHandler can return null.
     */
    public static  Handler mMainHadler=null;

    public static void SetHandler(Handler h)
    {
        mMainHadler=h;
    }

    public static Handler GetMainHandler()
    {
        return mMainHadler;
    }

    public HttpLoggingInterceptor loggingInterceptor;

    public static SharedPreferences sharedPre;
    public static SharedPreferences.Editor editor;

    /**
     * An empty or null value means no server is chosen yet; the accessors below then pick one from
     * mEpgServerList.
     */
    public static String mEpgServer="";
    public static String mLastEpgServer="";
    /**
     * Index of the current server in mEpgServerList; only setmEpgServerNext advances it, and it
     * resets to 0 when a fresh list is taken.
     */
    private static int mEpgServerCurrent=0;
    public static List<String> mEpgServerList;
    public static String mPackageName="";
    public static Map<Integer,List<GetColumnsResultData>> mCateColumnMap=new HashMap<>();
    public static Map<Integer,List<MovieDetail>> mCateHotMovieMap=new HashMap<>();
    public static Map<Integer,String> mCateNameIdMap=new HashMap<>();

    public static HashSet<String> mTvCates=new HashSet<>();//所有电视直播频道
    public static HashSet<String> mMovieCates=new HashSet<>();//所有电影频道
    public static HashSet<String> mZYCates=new HashSet<>();//所有综艺频道
    public static HashSet<String> mTSCates=new HashSet<>();//所有体育频道
    public static HashSet<String> mYSCates=new HashSet<>();//所有音视频频道
    public static HashSet<String> mCartoonCates=new HashSet<>();//所有动漫频道
    public static HashSet<String> mSerialTVCates=new HashSet<>();//所有电视剧频道
    public static HashSet<String> mSerialMovieCates=new HashSet<>();//所有电影频道
    public static HashSet<String> mSerialZYCates=new HashSet<>();//所有综艺频道


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public List<String> getMovieType() {
        return movieType;
    }

    /**
     * The caller's list is kept and changed in place: the "all" label goes in at index 0, e.g.
     * ["Action","Drama"] becomes [all,"Action","Drama"]; passing the same list twice adds the
     * label twice.
     */
    public void setMovieType(List<String> movieType) {
        this.movieType = movieType;
        movieType.add(0,getResources().getString(R.string.serach_all_str));
    }

    public List<String> getMovieYear() {
        return movieYear;
    }

    public void setMovieYear(List<String> movieYear) {
        this.movieYear = movieYear;
        movieYear.add(0,getResources().getString(R.string.serach_all_str));
    }

    public List<String> getMovieCoutry() {
        return movieCoutry;
    }

    public void setMovieCoutry(List<String> movieCoutry) {
        this.movieCoutry = movieCoutry;
        movieCoutry.add(0,getResources().getString(R.string.serach_all_str));
    }

    /**
     * Throws IllegalArgumentException before onCreate and after onTerminate.
     */
    public static NewDTVApp getApp(){
        if (newDTVApp == null) {
            throw new IllegalArgumentException("newDTVApp is null..");
        }
        return newDTVApp;
    }
    @Override
    public void onCreate(){
        super.onCreate();
        // Assigned first so that x.Ext.init(getApp()) and the static accessors find the instance.
        newDTVApp = this;
        MeasureUtil.init(getApplicationContext());
        x.Ext.init(getApp());
        loggingInterceptor = new HttpLoggingInterceptor();
        // Level.NONE makes the interceptor log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        sharedPre=getSharedPreferences("newdtv_config", Context.MODE_PRIVATE);
        editor=sharedPre.edit();

        if(Token==null) {
            String auth = sharedPre.getString("authString","");
            // An absent "authString" preference is read as "" before it reaches decrypt.
            Token = VKNetBossUtils.decrypt(auth, "YOUR_KEY");
        }
    }


    @Override
    public void onTerminate(){
        // The lists are cleared and nulled, so the getters return null afterwards; System.exit(0)
        // at the end then ends the process.
        newDTVApp=null;
        if(movieCoutry!=null) {
            movieCoutry.clear();
            movieCoutry=null;
        }
        if(movieYear!=null) {
            movieYear.clear();
            movieYear=null;
        }
        if(movieType!=null) {
            movieType.clear();
            movieType=null;
        }
        if(mEpgServerList!=null)
        {
            mEpgServerList.clear();
            mEpgServerList=null;
        }

        if(mDownloadApkThread!=null)
        {
            mDownloadApkThread.cancelFloatWindow();
        }
        mPackageName=null;
        super.onTerminate();
        System.exit(0);
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.d(TAG,"level="+level);
        super.onTrimMemory(level);
    }

    public static String getmPackageName() {
        // Covers null as well, which onTerminate leaves behind; the package name is then read
        // again from the context.
        if(mPackageName==null ||TextUtils.isEmpty(mPackageName))
        {
            mPackageName=getApp().getApplicationContext().getPackageName();
        }
        return mPackageName;
    }

    public static List<String> getmEpgServerList() {
        // Parsed on first use; throws if the preference still yields no entries.
        if(mEpgServerList==null||mEpgServerList.size()<=0) {
            String mEpgip = VKNetBossUtils.decrypt(sharedPre.getString("epgip", ""), "YOUR_KEY");
            parseEpgserver(mEpgip);
            if(mEpgServerList==null||mEpgServerList.size()<=0) {
                throw new IllegalArgumentException("mEpgServerList is empty");
            }
        }
        return mEpgServerList;
    }

    public static void parseEpgserver(String mEpgip) {
        LogUtil.d(TAG,"mEpgip="+mEpgip);
        // Each comma-separated part becomes an entry, e.g. "a,b,c" gives [a,b,c]; if the split
        // yields no parts at all, e.g. for ",,", the raw string becomes mEpgServer and the list is
        // left as it was.
        String[] arrResponse = mEpgip.split(",");
        if (arrResponse != null && arrResponse.length > 0) {
            mEpgServerList = new ArrayList<>();
            for (String server : arrResponse) {
                if (server != null) {
                    mEpgServerList.add(server);
                }
            }
            LogUtil.d(TAG,"mEpgServerList.size" + mEpgServerList.size() + "--arrResponse.length=" + arrResponse.length);
        }else {
            mEpgServer=mEpgip;
            LogUtil.d(TAG,"mEpgServerList.size=0");
        }
    }

    /**
     * With no current server, takes the first entry and records the list's last entry as
     * mLastEpgServer, e.g. [a,b,c] gives current a, last c; with a current server, that server
     * itself is recorded as last.
     */
    public static void setmEpgServer() {
        if(mEpgServer==null||TextUtils.isEmpty(mEpgServer)) {
            if(mEpgServerList==null||mEpgServerList.size()<=0) {
                String mEpgip = VKNetBossUtils.decrypt(sharedPre.getString("epgip", ""), "YOUR_KEY");
                parseEpgserver(mEpgip);
                if (mEpgServerList == null || mEpgServerList.size() <= 0) {
                    throw new IllegalArgumentException("mEpgServerList is empty");
                }
            }
            mEpgServerCurrent=0;
            mEpgServer=mEpgServerList.get(0);
            mLastEpgServer=mEpgServerList.get(mEpgServerList.size()-1);
        }else
        {
            mLastEpgServer=mEpgServer;
        }

    }

    /**
     * Returns the cached server; when none is cached it takes index 0 after a fresh parse, or
     * otherwise the entry at mEpgServerCurrent. Unlike setmEpgServer, it leaves mLastEpgServer
     * untouched.
     */
    public static String getmEpgServer() {
        if(mEpgServer==null||TextUtils.isEmpty(mEpgServer)) {
            if(mEpgServerList==null||mEpgServerList.size()<=0) {
                String mEpgip = VKNetBossUtils.decrypt(sharedPre.getString("epgip", ""), "YOUR_KEY");
                parseEpgserver(mEpgip);
                if (mEpgServerList == null || mEpgServerList.size() <= 0) {
                    throw new IllegalArgumentException("mEpgServerList is empty");
                }
                LogUtil.i(TAG,"else mEpgServerList.get(0) = " + mEpgServerList.get(0));
                mEpgServerCurrent=0;
                mEpgServer=mEpgServerList.get(0);
                return mEpgServer;
            }
            LogUtil.i(TAG,"mEpgServerList.get(0) = " + mEpgServerList.get(mEpgServerCurrent));
            mEpgServer=mEpgServerList.get(mEpgServerCurrent);
            return mEpgServer;
        }
        return mEpgServer;
    }

    /**
     * False until a last server is recorded; true when the list holds one entry or none; otherwise
     * true once the current server equals the recorded last one, e.g. [a,b,c] with last c after
     * two advances from a.
     */
    public static Boolean isLastServer() {
        if(mLastEpgServer==null||TextUtils.isEmpty(mLastEpgServer)) {
            return false;
        }
        if(mEpgServerList==null||mEpgServerList.size()<=1)
        {
            return true;
        }
        if(mLastEpgServer.equals(mEpgServer)) {
            return true;
        }
        return false;
    }
    public static void setmEpgServerNext() {
        if(mEpgServerList==null||mEpgServerList.size()==0) {
            String mEpgip = VKNetBossUtils.decrypt(sharedPre.getString("epgip", ""), "YOUR_KEY");
            parseEpgserver(mEpgip);
        }
        // Wraps to the start: with 3 servers and index 2, the next index is 0.
        int currNum=mEpgServerCurrent+1 >=mEpgServerList.size()?0:mEpgServerCurrent+1;
        mEpgServerCurrent=currNum;
        mEpgServer=mEpgServerList.get(currNum);
        LogUtil.d(TAG,"setmEpgServerNext="+mEpgServer);
    }


}
