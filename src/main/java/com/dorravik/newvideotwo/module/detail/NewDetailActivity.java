package com.dorravik.newvideotwo.module.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.adapter.NumberListAdapter;
import com.dorravik.newvideotwo.adapter.SerialItemAdapter;
import com.dorravik.newvideotwo.adapter.SerialTotalItemAdapter;
import com.dorravik.newvideotwo.adapter.SimilarItemAdapter;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.bean.StreamInfo;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByContentResult;
import com.dorravik.newvideotwo.mvp.presenter.GetMovieDetailPresenter;
import com.dorravik.newvideotwo.mvp.presenter.SearchByContentPresenter;
import com.dorravik.newvideotwo.mvp.view.IGetMovieDetailView;
import com.dorravik.newvideotwo.mvp.view.ISearchByContentView;
import com.dorravik.newvideotwo.service.FloatService;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.AnimationUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.MyUtils;
import com.dorravik.newvideotwo.utils.NetSpeedUtil;
import com.dorravik.newvideotwo.utils.Tools;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.DescribeDialog;
import com.dorravik.newvideotwo.view.MyGridLayoutManager;
import com.dorravik.newvideotwo.view.MyLinearLayoutManager;
import com.dorravik.newvideotwo.view.NewGridSpacesItemDecoration;
import com.dorravik.newvideotwo.view.NumberSeekBar;
import com.dorravik.newvideotwo.view.RightSpacesItemDecoration;
import com.dorravik.newvideotwo.view.RightTopSpacesItemDecoration;
import com.dorravik.newvideotwo.view.RoundProgressBar;
import com.branenor.moudle.BraneNorPlayerIJKImpl;
import com.branenor.udppush.HomeKeyObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the callback for both presenters and as the one click and focus listener for the
 * detail buttons, the episode grid, the page tabs, the similar row and the full-screen buttons;
 * onClick and onFocusChange tell these apart by view id and read an item's position from its
 * Integer tag.
 */
public class NewDetailActivity extends BaseActivity implements IGetMovieDetailView, View.OnClickListener, View.OnFocusChangeListener, ISearchByContentView {
    private static final String TAG = "NewDetailActivity";

    /**
     * Root of the detail page. The D-pad handlers scroll it by 200 scaled pixels when focus moves
     * between the episode grid and the similar row, and fullScreenToMinScreen restores its layout
     * params and background.
     */
    private RelativeLayout mDetailRoot;
    private LinearLayout mDetailInfoRe;
    private LinearLayout mDetailWinTextRe;
    private RelativeLayout mVideoWinRe;
    private TextView mDetailWinTextView; //视频加载网速
    private TextView mDetailWinStatus; //视频loading状态
    private SurfaceView mDetailSurfaceView; //视频播放窗口
    private TextView mDetailTitle; //电影名称
    private TextView mDetailScore; //电影评分
    private TextView mDetailYear; //电影上映时间
    private TextView mDetailArea; //电影产地
    private TextView mDetailCategory; //电影类别
    private TextView mDetailDirector; //电影导演
    private TextView mDetailActor; //电影演员
    private TextView mDetailShortcut; //电影描述
    private TextView mDetailMore; //更多描述
    private LinearLayout mDetailPlayButton; //点播
    private LinearLayout mDetailCollectionButton; //收藏
    private TextView mDetailCollectTextView; //已收藏状态
    private RelativeLayout mDetailSerialRe; //电视剧切换包裹层
    private RelativeLayout mDetailRelateRe; //猜你喜欢包裹层
    private TextView mDetailUpdate; //电视剧更新状态
    private RecyclerView mDetailSerial; //电视剧集数
    private RecyclerView mDetailSerialTotal; //电视剧集数总数
    private RecyclerView mDetailRelate; //猜你喜欢列表
    private FrameLayout mDetailPlayLayout; //播放界面
    /**
     * Debug table handed to the player through setHudView; it stays hidden until the remote sends
     * 1-2-3-1-2-3, after which mHubSee keeps it visible.
     */
    private TableLayout mHudView;
    /**
     * Tip under the episode grid, filled by showAspectInformation when a cell gains focus: the
     * saved time, a finished note, or hidden when there is no history.
     */
    private TextView mSerialPlayTipTextView = null;
    private SerialItemAdapter mSerialItemAdapter = null;
    private SerialTotalItemAdapter mSerialTotalItemAdapter = null;
    /**
     * Last episode cell in the 20-item page grid that had focus. D-pad moves from the buttons, the
     * page tabs or the similar row return here first and fall back to adapter position 0. It is
     * cleared when another page is chosen, because the old view no longer shows the same episode.
     */
    private View mSerialItemFocusView = null;
    /**
     * Cell marked as the playing episode. A click on another cell first resets this one's title
     * colour, hides its index icon and shows its history tip, then highlights the clicked cell.
     */
    private View mSerialItemPreFocusView = null;
    /**
     * Last focused page tab; DOWN from the play or favourite button returns to it, or to tab
     * position 2 when none is recorded.
     */
    private View mSerialTotalItemFocusView = null;
    private View mSimilarItemFocusView = null;
    /**
     * Set on every focus change reported to this listener and refocused in onResume, so returning
     * from another screen lands on the same control.
     */
    private View mFocusView = null;//当前界面焦点View
    /**
     * Adapter of the popup that lists every entry of mSerialList. Its click dismisses the popup,
     * plays the chosen index if it differs from playIndex, and refocuses the grid.
     */
    private SerialItemAdapter mAllSerialItemAdapter = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Popup opened by page tab 0. While it is showing, PLAYER_PREPARED pauses the new stream, and
     * the popup's dismiss listener resumes it.
     */
    private PopupWindow mAllSerialPw = null;
    private SimilarItemAdapter mSimilarItemAdapter = null;
    private AnimationUtil animationUtil;

    /**
     * Read from the intent extras movie_id and category_id in initData. getData makes no request
     * when either is null, and after two failed requests every record stored for this id is
     * deleted.
     */
    private String mMediaId = null;
    private String mCateId = null;
    private MovieDetail mMovieDetail = null;
    /**
     * Number of failed detail requests; the first failure sends the request again and the second
     * gives up.
     */
    private int mErrCount = 0;
    /**
     * got_similar and got_movie are set under the activity's monitor by the similar-search
     * callbacks and the detail callbacks. Until both are true, onKeyDown swallows every key but
     * Back and the loading dialog stays open.
     */
    private boolean got_similar = false;
    private boolean got_movie = false;
    /**
     * Set only when Back leaves the page: onStop then stops the player and onDestroy stops and
     * closes it. The Home key and opening a similar title close the player themselves before
     * finishing.
     */
    private boolean exitFlag = false;
    private GetMovieDetailPresenter getMovieDetailPresenter = null;

    /**
     * 视频播放模块*
     */
    private final int AUTH = 768;
    /**
     * Message codes for mCpHandler. THE_COUNTDOWN carries the seconds left in arg1, and
     * PLAYER_SEEK carries the seek-bar progress (0 to 10000) in obj.
     */
    private final int THE_COUNTDOWN = 769;
    private final int HIDE_CONTORL_PANEL = 770;
    private final int HIDE_VOD_BLUSE = 771;
    private final int PLAYER_SEEK = 773;
    private final int THE_ADS_COUNTDOWN = 774;
    private final int BUFFER_END = 800;
    private boolean preparFinsh;
    private NumberSeekBar mSeekBar;
    private ImageView mPlayStateIv;
    /**
     * Position in milliseconds when the last PLAYER_ERROR arrived. getErrorFlag is true only when
     * errorFlag is set and this is above 0; PLAYER_PREPARED then resumes from here instead of from
     * saved history.
     */
    private long mplayerErrPostin;
    private boolean errorFlag = false;
    /**
     * Index into the sequence-sorted mSerialList of the episode being played (0 for a film). Its
     * page tab is playIndex / 20 + 1 and its grid row is playIndex % 20, and Back returns it as
     * the result code.
     */
    private int playIndex = 0;
    private BraneNorPlayerIJKImpl mPlayer;
    /**
     * Loop guard of the resume-countdown thread. The dialog buttons, the end of the countdown and
     * onDestroy clear it, and resetFlagsFun sets it again before every play.
     */
    private boolean isRun = true;
    /**
     * Length of the current stream in milliseconds. It is reset to 1 at each start, so the checks
     * for mDuration > 1 mean a real duration has been reported; PLAYER_PREPARED replaces it.
     */
    private long mDuration = 1;
    /**
     * Position to seek to after PLAYER_PREPARED: the error position after a failure, otherwise the
     * saved record time less 10, or 0.
     */
    private long mElapseMsec = 0;
    private NetSpeedUtil netSpeedUtil;
    private Button btn_play_continue;
    private TextView mTimeLongTv;
    private TextView mTimePassTv;
    private Dialog playContinue;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds shown on the continue button. The countdown thread decrements it and nextPlay puts
     * it back to 5.
     */
    private int countdownNumber = 5;
    /**
     * Copy of the detail's stream list sorted by ascending sequence. Every episode index used here
     * (playIndex, grid rows, popup and list positions) refers to this order, not the server's.
     */
    private List<StreamInfo> mSerialList = null;
    /**
     * Current page of at most 20 entries from mSerialList, shown in mDetailSerial; it is refilled
     * whenever the page tab or playIndex changes.
     */
    private List<StreamInfo> mSerialItemList = new ArrayList<StreamInfo>();
    /**
     * One-based page tab of the grid; tab 0 opens the all-episodes popup instead. Example: page 3
     * covers indexes 40 to 59.
     */
    private int mCurrentTotalItemPosition = 1;
    private int currentVolume;
    private int maxVolume;
    /**
     * Cell of the full-screen episode list that last had focus or was clicked; nextPlay hides its
     * index icon and shows its history tip before marking the new cell.
     */
    private View mSerialSelectedView = null;
    /**
     * Text for the last numeric code reported through knJniHander. MyTimerTask and the periodic
     * check in knJniHander show it only while playback has not started.
     */
    private String taostStr = null;
    /**
     * 20 seconds in milliseconds. In the last 20 s of a stream the next-episode prompt appears,
     * and a saved position within the last 10 s (half of this) is stored as 0 with the link marked
     * finished.
     */
    private int offsetPlayOption = 20 * 1000;
    /**
     * Counts clock ticks from 0 to 59 and then wraps.
     */
    private int tCount = 0;
    private View mControlPanelFocusView = null;
    /**
     * Seek state: 1 while left is held; 2 while right is held or while a seek started by
     * PLAYER_PREPARED is pending; 3 otherwise. Progress ticks and the centre-key pause act only at
     * 3, and PLAYER_SEEK_END sets it back to 3.
     */
    private int key_state = 3;
    /**
     * Scale of the seek bar, which setSeekBarParams also gives as its max. Progress is position ×
     * 10000 / duration; for example, 30 000 ms of a 600 000 ms stream is progress 500.
     */
    private float SeekBar_MAX = 10000.0f;
    /**
     * 遥控器模块*
     */
    private long mKeyRelease = 0;
    /**
     * Digits of the debug sequence typed so far. A digit counts only if it follows the expected
     * previous digit within 1000 ms of the last accepted key; any other digit empties the buffer.
     */
    private StringBuilder mKeySerial = new StringBuilder();
    private boolean mHubSee = false;
    /**
     * Uptime of the last favourite toggle; a second press within 100 ms is refused with a toast.
     */
    private long mLastEventTime = 0;

    /**
     * Passed to SerialTotalItemAdapter.SetOrderSet when the page tabs are built.
     */
    private boolean bOrderSet = true;

    private boolean mIsFullScreen = false;
    /**
     * Time the stored error text was last considered by knJniHander, so that check runs at most
     * once every 10 seconds.
     */
    private long mLastSetTime = System.currentTimeMillis();

    /**
     * ui*
     */
    private RelativeLayout.LayoutParams orgParamsParent;
    /**
     * orgParamsParent, orgParamsRoot and orgRoot hold the layout params of the video surface, the
     * video container and the root, taken when the page goes full screen. fullScreenToMinScreen
     * puts them back and skips any that are still null.
     */
    private RelativeLayout.LayoutParams orgParamsRoot;
    private FrameLayout.LayoutParams orgRoot;

    /**
     * data*
     */
    private static final String MEDIA_ID = "movie_id";

    private static final int ItemStep = 20;
    private static final int KEY_EVENT_TIME = 100;
    /**
     * Adapter of the full-screen episode list lv_vodBlues. initSerialRecycler builds a new one
     * each time it runs; initVodBlues builds one only when none exists.
     */
    private NumberListAdapter vodBluesAdapter;
    /**
     * Mute icon over the video, shown when the mute key is pressed or the music volume reads 0.
     */
    ImageView iv_mute_voice;
    ImageView center_image;
    RoundProgressBar center_progress;
    /**
     * Window manager used to attach the volume and menu-tip overlays as TYPE_TOAST windows. isAdd
     * and isTipAdd record whether each view is attached, so a view is neither added twice nor
     * removed while absent.
     */
    private WindowManager mWindowManager = null;
    private View mViewVolumeFloat = null;
    private WindowManager.LayoutParams params;
    private WindowManager.LayoutParams params2;
    boolean isAdd = false;
    private View mViewTipFloat = null;
    boolean isTipAdd = false;
    protected AudioManager audioManager = null;
    protected Toast mToast = null;

    /*展示影片正片临时变量*/
    private TextView tv_videoName;
    private TextView tv_videoNum;
    private TextView speed_buffer;
    private TextView tv_networkSpeed;
    private LinearLayout ll_vodBlues;
    private LinearLayout LoadingLayout1;
    private RelativeLayout new_detail_replay_layout;
    private RelativeLayout new_detail_sets_layout;
    private TextView tv_currentTime;
    private RelativeLayout ll_play_title;
    private ViewGroup mControlPanel;
    private ImageView pb_playerhold;
    private RecyclerView lv_vodBlues;
    private RelativeLayout next_play_promptlayout;
    private TextView next_play_prompt;
    private RelativeLayout ll_play_control;
    private ImageView iv_play_control;
    private AnimationDrawable middlepb_loading;
    TextView mStatusInfoTextView;
    /**
     * Local store of history records, favourites and per-episode links, obtained from
     * VodDao.newInstances in initData.
     */
    private VodDao mVodDao = null;
    /**
     * Similar titles, set only from a non-empty search result; the RIGHT-key edge check and the
     * similar-item click read it.
     */
    private List<Album> similarData;

    /**
     * Opens the search screen with the recognised text in the "search" extra; the autocode
     * argument is not used.
     */
    @Override
    protected void OnSpeakerInput(String autocode,String record)
    {
        Intent intent = new Intent(NewDetailActivity.this, NewSearchActivity.class);
        intent.putExtra("search",record);
        startActivity(intent);
    }

    /**
     * Returns the first stored link for a media code, or null when there is none or the query
     * throws; showAspectInformation uses it for the focused episode's tip.
     */
    private Links searchPlayHistory(String mediaCode) {
        LogUtil.d(TAG, "searchPlayHistory in code:" + mediaCode);
        try {
            List<Links> mlinks = mVodDao.queryLinkById(mediaCode);
            if (mlinks != null && mlinks.size() > 0) {
                return mlinks.get(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getVideoOperation ....has Exception = " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * History record last read by getVideoOperation or setVideoOperation; setVideoOperation
     * reloads it before writing.
     */
    private Record album;
    /**
     * Order matters: initView must come before initPlayLayout creates mPlayer on the surface view
     * it finds, and initData comes last because the request it sends fills those views in its
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        // Starts FloatService only if it is not already running; onDestroy and the crash handler
        // stop it.
        if (!Tools.isServiceRunning2(this, "com.dorravik.newvideotwo.service.FloatService")) {
            Intent intent = new Intent(this, FloatService.class);
            startService(intent);
        }
        // Replaces the default handler for every thread of the process: any uncaught exception is
        // logged, FloatService is stopped and the process is killed, so the service is not left
        // running.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable tx) {
                LogUtil.d(TAG, "uncaughtException thread id:" + thread.getId() + " throwable:" + tx.toString());
                LogUtil.d(TAG, "uncaughtException android.os.Process.myPid():" + android.os.Process.myPid());

                Intent stintent = new Intent(NewDetailActivity.this, FloatService.class);
                stopService(stintent);

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(-1);
            }
        });

        initHomeListener();
        initView();
        initData();
    }

    private void clearMemory()
    {
        try
        {
            stopTimer();
        }

        catch (Exception e)
        {
            LogUtil.d(TAG, "timer isn't running ------");
        }
    }

    /**
     * Stops and closes the player only when Back set exitFlag. It then ends the home-key watch,
     * halts the countdown thread, stops the service and the timer, and drops pending messages on
     * all four handlers, so delayed work such as the postponed startPlay and the clock refresh
     * cannot touch a finished screen. The overlay windows are removed because they belong to the
     * window manager, not to this activity.
     */
    @Override
    protected void onDestroy()
    {
        LogUtil.d(TAG, "onDestroy mMediaId:" + mMediaId);
        if(exitFlag)
        {
            if (mPlayer != null)
           {
                mPlayer.stop();
                mPlayer.close();
                mPlayer = null;
            }

        }

        Utils.loadingClose_Tv();

        mHomeKeyObserver.stopListen();
        isRun = false;

        Intent stintent = new Intent(NewDetailActivity.this, FloatService.class);
        stopService(stintent);

        clearMemory();

        mHandler.removeCallbacksAndMessages(null);
        clear2Window();
        dimissMenuTip();
        params = null;
        mViewVolumeFloat = null;
        if (knJniHander != null)
            knJniHander.removeCallbacksAndMessages(null);
        if (mCpHandler != null)
            mCpHandler.removeCallbacksAndMessages(null);
        if (mPlayHander != null)
            mPlayHander.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Unregisters the speed receiver registered in onResume; the player is stopped only when Back
     * set exitFlag and a detail is loaded.
     */
    @Override
    protected void onStop()
    {
        LogUtil.d(TAG, "onStop mMediaId:" + mMediaId);

        netSpeedUtil.unregisterNetSpeedReceiver();

        if(exitFlag)
        {
            if(mMovieDetail != null)
            {
                if (mPlayer != null) mPlayer.stop();
            }
        }

        super.onStop();
    }

    /**
     * Registers the speed receiver again and restarts the player when a detail is loaded and the
     * player holds a media player. It then returns focus to the last focused view, or to the play
     * button when none is recorded.
     */
    @Override
    protected void onResume()
    {
        LogUtil.d(TAG, "onResume mMediaId:" + mMediaId);
        super.onResume();

        netSpeedUtil.registerNetSpeedReceiver();

        if (mMovieDetail != null && mPlayer != null && mPlayer.getMediaPlayer() != null) mPlayer.start();

        //恢复焦点
        if (mFocusView != null)
            mFocusView.requestFocus();
        else if (mDetailPlayButton != null)
            mDetailPlayButton.requestFocus();
    }


    /**
     * Shows the pause or play icon over the video. With visible true it fades in and stays;
     * otherwise the icon is faded, hidden and cleared one second later. In both cases the
     * fast-forward/rewind overlay is hidden first.
     */
    public void setPlayStateIv(int resId, boolean visible)
    {
        mPlayStateIv.clearAnimation();
        mPlayStateIv.setBackgroundResource(resId);
        mPlayStateIv.setAnimation(null);
        hidePlayControl();
        if (visible) {
            mPlayStateIv.setVisibility(View.VISIBLE);
            mPlayStateIv.animate().alpha(1.0f).setDuration(500).start();

        }
        else
        {
            mPlayStateIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayStateIv.animate().alpha(0.0f).setDuration(500).start();
                    mPlayStateIv.setVisibility(View.GONE);
                    mPlayStateIv.setBackgroundResource(R.color.transparent);
                }
            }, 1000);
        }
    }

    /**
     * Handles the remote for both the small detail page and full-screen playback, routing focus by
     * the id of the focused view. Returning true consumes a key; break hands it to the default
     * handling, which moves focus normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        LogUtil.d(TAG, "in activity-onKeyUp, keyCode=" + keyCode+" v="+getCurrentFocus());

        synchronized (this)
        {
            // Until both the detail and the similar list have arrived, the lists and adapters used
            // below may be missing, so every key except Back is consumed.
            if(!(keyCode==KeyEvent.KEYCODE_BACK)&&((!got_movie)||(!got_similar)))
                return true;
        }

        View v = getCurrentFocus();
        switch (keyCode) {
            // In full screen, Menu hides the episode list and toggles the control panel, with
            // focus going to the seek bar.
            case KeyEvent.KEYCODE_MENU:
                if (mIsFullScreen) {
                    hideChList();
                    showControlBar(true);
                }
                return true;
            // Tab shows the panel and hides it again after 10 s.
            case KeyEvent.KEYCODE_TAB:
                showControlPanel(false);
                mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                break;
            // Back closes one layer per press: the control panel, then the episode list, then full
            // screen. Only in small-screen mode does it save the position, set playIndex as the
            // result code and finish.
            case KeyEvent.KEYCODE_BACK:
                if (isControlPanelShow()) {
                    hideControlPanel(true);
                    return true;
                }

                if (ll_vodBlues.getVisibility() == View.VISIBLE) {
                    hideChList();
                    // Returns false without calling super, so the list is hidden and the activity
                    // stays open.
                    return false;
                }

                if (mIsFullScreen) {
                    fullScreenToMinScreen();
                    return true;
                } else {
                    exitFlag =true;
                    restoreElapseMsec(mMovieDetail);
                    hideDialog();
                    setResult(playIndex);
                    finish();
                    overridePendingTransition(0, 0);
                }

                break;
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // Toggles the mute state of the music stream together with the mute icon; the
                // icon's visibility decides which way the toggle goes.
                if (iv_mute_voice.getVisibility() == View.GONE) {
                    iv_mute_voice.setVisibility(View.VISIBLE);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                } else {
                    iv_mute_voice.setVisibility(View.GONE);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }

                return true;
            // 连续按下123123显示调试信息
            case KeyEvent.KEYCODE_1:
                if (!mHubSee) {
                    String keyserial = mKeySerial.toString();
                    if (keyserial.length() > 0 && (event.getEventTime() - mKeyRelease) < 1000) {
                        if (keyserial.charAt(keyserial.length() - 1) == '3') {
                            mKeySerial.append("1");
                            mKeyRelease = event.getEventTime();
                            return false;
                        }
                    } else
                    {
                        mKeySerial.append("1");
                        mKeyRelease = event.getEventTime();
                        return false;
                    }
                }
                mKeySerial = new StringBuilder();
                break;
            case KeyEvent.KEYCODE_2:
                if (!mHubSee) {
                    String keyserial = mKeySerial.toString();
                    if (keyserial.length() > 0 && (event.getEventTime() - mKeyRelease) < 1000) {
                        if (keyserial.charAt(keyserial.length() - 1) == '1') {
                            mKeySerial.append("2");
                            mKeyRelease = event.getEventTime();
                            return false;
                        }
                    }
                }
                mKeySerial = new StringBuilder();
                break;
            case KeyEvent.KEYCODE_3:
                if (!mHubSee) {
                    String keyserial = mKeySerial.toString();
                    if (keyserial.length() > 0 && (event.getEventTime() - mKeyRelease) < 1000) {
                        if (keyserial.charAt(keyserial.length() - 1) == '2') {
                            mKeySerial.append("3");
                            mKeyRelease = event.getEventTime();
                            if (mKeySerial.toString().equals("123123")) {
                                mHudView.setVisibility(View.VISIBLE);
                                mHubSee = true;
                            }
                            return false;
                        }
                    }
                }
                mKeySerial = new StringBuilder();
                break;
            // The volume keys change the music stream only when it is not muted, then show the
            // volume overlay. Both keys are consumed, so the system does not also handle them.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!Utils.isMuted(audioManager)) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    showVolumeToast1();
                }

                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!Utils.isMuted(audioManager)) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    showVolumeToast1();
                }

                return true;
            // In full screen, centre toggles pause while a stream is prepared with a known
            // duration and no seek is pending (key_state 3). It pauses when the player is playing,
            // or when preparFinsh is set and the state icon is hidden; otherwise it resumes.
            // Either way the panel is shown and hidden again after 5 s.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (mIsFullScreen) {
                    showControlPanel(false);
                    if (mPlayer != null && mPlayer.getMediaPlayer() !=null && key_state == 3 && mDuration > 0) {
                        if (mPlayer.getMediaPlayer() != null && (mPlayer.getMediaPlayer().isPlaying() || (
                                !getPlayStateIv_Visibility() && preparFinsh ? true : false))) {
                            hidePlayControl();
                            setPlayStateIv(R.mipmap.play_pause, true);
                            mPlayer.pause();
                            mSeekBar.setPause(true);
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 5000);
                        } else {
                            mPlayer.resume();
                            setPlayStateIv(R.mipmap.play_play, false);
                            mSeekBar.setPause(false);
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 5000);
                        }
                    }
                }
                break;
            }
            // UP in small-screen mode: the play and favourite buttons go to "more"; a cell in the
            // first grid row (tag below 10, as the grid has 10 columns) goes to the selected page
            // tab; a page tab goes to the play button; a similar item scrolls the page back 200
            // and returns to the grid, or to the play button when there is no grid. In full
            // screen, the replay and episode buttons go to the seek bar.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mIsFullScreen && isControlPanelShow()) {
                    mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                    mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                }

                // Any arrow key while the full-screen list is open restarts its 5-second hide
                // timer.
                if(mIsFullScreen && ll_vodBlues.getVisibility() == View.VISIBLE){
                    hideVodChListAndShow();
                }
                if (v != null) {

                    if (v.getId() == R.id.new_detail_play_layout || v.getId() == R.id.new_detail_collect_layout) {
                        mDetailMore.requestFocus();
                        return true;
                    } else if (v.getId() == R.id.new_detail_serial_item_bg) {
                        if (((Integer) v.getTag()).intValue() < 10) {
                            RecyclerView.ViewHolder vh = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
                            if (vh != null) {
                                vh.itemView.requestFocus();
                                return true;
                            }
                        }
                    } else if (v.getId() == R.id.new_detail_total_index_bg) {
                        mDetailPlayButton.requestFocus();
                        return true;
                    } else if (v.getId() == R.id.similar_item_bg) {
                        if (mDetailSerialRe.getVisibility() == View.VISIBLE) {
                            mDetailRoot.scrollBy(0, -(int) MeasureUtil.getHeightSize(200));
                            if (mSerialItemFocusView != null)
                                mSerialItemFocusView.requestFocus();
                            else {
                                RecyclerView.ViewHolder vh = mDetailSerial.findViewHolderForAdapterPosition(0);
                                if (vh != null) {
                                    vh.itemView.requestFocus();
                                }
                            }
                        } else {
                            mDetailPlayButton.requestFocus();
                        }

                        return true;
                    }
                    else if (v.getId() == R.id.new_detail_replay_layout || v.getId() == R.id.new_detail_sets_layout) {
                        mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                        mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                        mSeekBar.requestFocus();
                        return true;
                    }
                }
                break;
            // DOWN: the buttons go to the page tabs for a serial, or to the similar row otherwise.
            // A page tab goes to the grid. A cell in the first row of a page with more than 10
            // entries is left to normal focus search, which moves it to the second row. Other
            // cells scroll the page down 200 and go to the similar row, or stay put when that row
            // is empty.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (mIsFullScreen && isControlPanelShow()) {
                    mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                    mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                }

                if(mIsFullScreen && ll_vodBlues.getVisibility() == View.VISIBLE){
                    hideVodChListAndShow();
                }
                if (v != null) {

                    if (v.getId() == R.id.new_detail_play_layout || v.getId() == R.id.new_detail_collect_layout) {
                        if (mDetailSerialRe.getVisibility() == View.VISIBLE) {
                            if (mSerialTotalItemFocusView != null)
                                mSerialTotalItemFocusView.requestFocus();
                            else {
                                RecyclerView.ViewHolder vh = mDetailSerialTotal.findViewHolderForAdapterPosition(2);
                                if (vh != null) {
                                    vh.itemView.requestFocus();
                                }
                            }
                        } else {
                            if (mSimilarItemFocusView != null)
                                mSimilarItemFocusView.requestFocus();
                            else {
                                RecyclerView.ViewHolder vh = mDetailRelate.findViewHolderForAdapterPosition(0);
                                if (vh != null) {
                                    vh.itemView.requestFocus();
                                }
                            }
                        }
                        return true;
                    } else if (v.getId() == R.id.new_detail_total_index_bg) {
                        if (mSerialItemFocusView != null)
                            mSerialItemFocusView.requestFocus();
                        else {
                            RecyclerView.ViewHolder vh = mDetailSerial.findViewHolderForAdapterPosition(0);
                            if (vh != null) {
                                vh.itemView.requestFocus();
                            }
                        }
                        return true;
                    } else if (v.getId() == R.id.new_detail_serial_item_bg) {
                        if (((Integer) v.getTag()).intValue() < 10 && mSerialItemList.size() > 10) {
                        } else {
                            // similarData is assigned only when a non-empty result arrives.
                            if (similarData == null || similarData.size() <= 0) {
                                return true;
                            }

                            mDetailRoot.scrollBy(0, (int) MeasureUtil.getHeightSize(200));
                            if (mSimilarItemFocusView != null)
                                mSimilarItemFocusView.requestFocus();
                            else {
                                RecyclerView.ViewHolder vh = mDetailRelate.findViewHolderForAdapterPosition(0);
                                if (vh != null) {
                                    vh.itemView.requestFocus();
                                }
                            }
                            return true;
                        }
                    } else if (v.getId() == R.id.sb_progress && isControlPanelShow()) {
                        if (mControlPanelFocusView != null && mControlPanelFocusView.getId() != R.id.sb_progress)
                            mControlPanelFocusView.requestFocus();
                        else
                            new_detail_replay_layout.requestFocus();
                        mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                        mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                        return true;
                    }
                }
                break;
            }
            // LEFT in full screen: from the episode button focus moves to replay, replay is the
            // left end, and with the seek bar focused the panel is toggled through showControlBar.
            // In small-screen mode the key is consumed at the left edge: the play button, "more",
            // or any list item whose tag is 0.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mIsFullScreen && isControlPanelShow()) {
                    mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                    mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                }

                if(mIsFullScreen && ll_vodBlues.getVisibility() == View.VISIBLE){
                    hideVodChListAndShow();
                }
                if (mIsFullScreen) {
                    if (v != null) {
                        if(v.getId() == R.id.new_detail_sets_layout){
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                            new_detail_replay_layout.requestFocus();
                            return true;
                        } else if(v.getId() == R.id.new_detail_replay_layout) {
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                            return true;
                        }
                        else if(v.getId() == R.id.sb_progress) {
                            showControlBar(false);
                            return true;
                        }
                    }

                } else {
                    if (v != null) {
                        if (v.getId() == R.id.new_detail_play_layout || v.getId() == R.id.new_detail_more) {
                            return true;
                        } else if (v.getId() == R.id.new_detail_serial_item_bg || v.getId() == R.id.new_detail_total_index_bg || v.getId() == R.id.similar_item_bg) {
                            if (v.getTag() != null && ((Integer) v.getTag()).intValue() == 0) {
                                return true;
                            }
                        }
                    }
                }
                break;
            // RIGHT mirrors LEFT: replay moves to the episode button, which is the right end, and
            // the seek bar toggles the panel. In small-screen mode it is consumed on the favourite
            // button, on "more", and on the last cell of the page, the last page tab or the last
            // similar item.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mIsFullScreen && isControlPanelShow()) {
                    mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                    mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                }

                if(mIsFullScreen && ll_vodBlues.getVisibility() == View.VISIBLE){
                    hideVodChListAndShow();
                }

                if (mIsFullScreen) {
                    if (v != null) {
                        if(v.getId() == R.id.new_detail_replay_layout){
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                            new_detail_sets_layout.requestFocus();
                            return true;
                        }else if(v.getId() == R.id.new_detail_sets_layout){
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
                            return true;
                        }
                        else if(v.getId() == R.id.sb_progress) {
                            showControlBar(false);
                            return true;
                        }
                    }
                } else {

                    if (v != null) {
                        if (v.getId() == R.id.new_detail_collect_layout || v.getId() == R.id.new_detail_more) {
                            return true;
                        } else if (v.getId() == R.id.new_detail_serial_item_bg) {
                            if (v.getTag() != null) {
                                if (((Integer) v.getTag()).intValue() == mSerialItemList.size() - 1) {
                                    return true;
                                }
                            }
                        } else if (v.getId() == R.id.new_detail_total_index_bg) {
                            if (v.getTag() != null) {
                                if (((Integer) v.getTag()).intValue() == mSerialTotalItemAdapter.getTotal() - 1) {
                                    return true;
                                }
                            }
                        } else if (v.getId() == R.id.similar_item_bg) {
                            if (v.getTag() != null) {
                                if (((Integer) v.getTag()).intValue() == similarData.size() - 1) {
                                    return true;
                                }
                            }
                        }

                    }
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    //按正序或倒序取播放index
    private int getAlubmPlayIndex(int playindex, boolean equa)
    {
        // With equa false the index is mirrored across the stream list; for 30 streams, index 4
        // maps to 25.
        if(equa)
            return playindex;
        else
            return mMovieDetail.getStreaming().size() - playindex - 1;
    }


    /**
     * Formats whole seconds as HH:MM:SS without wrapping the hours: 3725 gives 01:02:05 and 90000
     * gives 25:00:00. Callers divide milliseconds by 1000 first.
     */
    public static String showTime(long time) {
        int seconds = (int) time;
        int minute = seconds / 60;
        int hour = minute / 60;
        int second = seconds % 60;
        minute %= 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Returns the stored link (resume position and finished flag) for episode select, or for the
     * film's media code, from this title's history. It returns null when there is no history
     * record or no link, and also on any exception, which is caught and logged.
     */
    public Links getVideoOperation(int select) {

        // Moves a record found under the bare movie id to a suffixed key: type 0 to id_0, anything
        // else to id_1, then deletes the bare-id row. The lookups below use only the suffixed
        // keys.
        Record record = mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id(), 0);
        if (record != null) {
            if (record.getTypeId() == 0) {
                record.setMovie_id(mMovieDetail.getMovie_id() + "_0");
                record.setMedia_type(mMovieDetail.getMedia_type());
                mVodDao.addRecords(record);
                mVodDao.deleteByTypeAndId(0, mMovieDetail.getMovie_id());
            } else {
                record.setMovie_id(mMovieDetail.getMovie_id() + "_1");
                record.setMedia_type(mMovieDetail.getMedia_type());
                mVodDao.addRecords(record);
                mVodDao.deleteByTypeAndId(1, mMovieDetail.getMovie_id());
            }
        }

        // Also leaves the history record in album for later writes.
        album = mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id() + "_0", 0);
        LogUtil.e(TAG, "getVideoOperation albums = " + album);
        if (album != null) {
            try {

                LogUtil.e(TAG, "getVideoOperation album.palyIndex = " + album.getPostiveplayIndex() );
                String mediaCode = null;
                if (mMovieDetail.getMedia_type().equals("serial")
                        && mMovieDetail.getStreaming() != null
                        && mSerialList.get(select) != null) {
                    mediaCode = mSerialList.get(select).getMedia_code();
                } else {
                    mediaCode = mMovieDetail.getMedia_code();
                }

                LogUtil.e(TAG, "getVideoOperation mMovieDetail.getStreaming().get(select).getMeidiaCode() = " + mediaCode);
                List<Links> mlinks = mVodDao.queryLinkById(mediaCode);
                if (mlinks != null && mlinks.size() > 0) {
                    return mlinks.get(0);
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "getVideoOperation ....has Exception = " + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Writes position recordTime for episode select into this title's history. The episode title
     * and stream count go on the record, the position and finished flag on the episode's link
     * (created when absent), and the same episode details onto the favourite record when one
     * exists. Nothing is written when the id_0 record is missing; restoreElapseMsec creates it in
     * that case.
     */
    public void setVideoOperation(int select, long recordTime) {

        album = mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id() + "_0", 0);
        if (album != null) {
            try {
                LogUtil.e(TAG, "setVideoOperation mplayerCurPostin = " + mplayerCurPostin);
                String mediaCode = null;
                if (mMovieDetail.getMedia_type().equals("serial") && mSerialList != null && mSerialList.get(select) != null) {

                    album.setPlayIndexTitle(getString(R.string.thexone, mSerialList.get(playIndex).getSequence()));
                    album.setStreamNumber(mMovieDetail.getStreaming().size());
                    mediaCode = mSerialList.get(select).getMedia_code();
                } else {

                    album.setPlayIndexTitle(mMovieDetail.getTitle());
                    mediaCode = mMovieDetail.getMedia_code();
                }

                album.setDecplayIndex(playIndex);
                album.setPostiveplayIndex(playIndex);
                List<Links> mlinks = mVodDao.queryLinkById(mediaCode);

                if (mlinks != null && mlinks.size() > 0) {
                    Links link = mlinks.get(0);
                    // Example with a 600 000 ms stream: 595 000 lies within the last 10 000 ms, so
                    // the link is marked finished and stores 0; 500 000 is stored as 500 000 and
                    // left unfinished.
                    setLinkPlayfinsh(link, mDuration, recordTime);
                    link.setRecordTime((int) checkPlayPostion(mDuration, recordTime));
                    link.setContentId(mediaCode);
                    mVodDao.addLinks(link);
                } else {
                    Links link = new Links();
                    link.setAlbumId(mMovieDetail.getMovie_id() + "_0");
                    link.setContentId(mediaCode);
                    link.setMeidiaName(mSerialList.get(select).getSubtitle());
                    link.setShort_title(mSerialList.get(select).getSubtitle());
                    setLinkPlayfinsh(link, mDuration, recordTime);
                    link.setRecordTime((int) checkPlayPostion(mDuration, recordTime));
                    mVodDao.addLinks(link);
                }

                album.setTitle(mMovieDetail.getTitle());
                album.setTime(Utils.getSystemTime());
                album.setMedia_type(mMovieDetail.getMedia_type());
                album.setCategory_id(mMovieDetail.getCategory_id());

                mVodDao.addRecords(album);


                // Keeps the favourite record's episode title, count and index in step with
                // history, so both lists show the same progress.
                Record collectRecord =  mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id() + "_1", 1);
                if(collectRecord != null) {


                    collectRecord.setTitle(mMovieDetail.getTitle());
                    collectRecord.setTime(Utils.getSystemTime());
                    collectRecord.setMedia_type(mMovieDetail.getMedia_type());
                    collectRecord.setCategory_id(mMovieDetail.getCategory_id());
                    collectRecord.setPlayIndexTitle(album.getPlayIndexTitle());
                    collectRecord.setStreamNumber(album.getStreamNumber());
                    collectRecord.setDecplayIndex(playIndex);
                    collectRecord.setPostiveplayIndex(playIndex);
                    mVodDao.addRecords(collectRecord);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "setVideoOperation ....has Exception = " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds the play title: for a serial with pos in range, the title plus the set strings around
     * the episode's sequence; otherwise the title alone; before the detail loads, an empty string.
     * Used for the small-window status and the next-episode prompt.
     */
    private String getPlayTitleInfo(int pos) {
        String resultTitle = "";
        String resultset = "";
        if (mMovieDetail != null) {
            if (mMovieDetail.getMedia_type().equals("serial") && mMovieDetail.getStreaming() != null
                    && (pos < mMovieDetail.getStreaming().size()) && pos >= 0) {
                StreamInfo link = mSerialList.get(pos);

                if (link != null) {
                    resultTitle = mMovieDetail.getTitle() != null ? mMovieDetail.getTitle() : "";

                    resultset = getResources().getString(R.string.set)
                            + link.getSequence()
                            + getResources().getString(R.string.sets);
                }
            } else {
                resultTitle = mMovieDetail.getTitle() != null ? mMovieDetail.getTitle() : "";
            }
        }
        return resultTitle + resultset;
    }

    private void setTitle(TextView tv, MovieDetail vod, int position) {
        if (!TextUtils.isEmpty(vod.getTitle())) {
            tv.setText(vod.getTitle());
        } else {
            tv.setText("");
        }
    }

    /**
     * Starts episode index. It stops and resets any current media player, clears the error flag,
     * the per-play flags and the progress, and arms a 30 s timer that shows any recorded error if
     * nothing starts. It then stores the media code in Program_code (the sorted episode for a
     * serial, the first stream otherwise) and leaves the resume choice to countDown. With no
     * streams it only shows a toast.
     */
    private void startPlay(int index)
    {
        LogUtil.e(TAG,"==========================>现在开始要播放啦,准备好!!!");
        if (mPlayer.getMediaPlayer() != null) {
            mPlayer.stop();
            mPlayer.getMediaPlayer().reset();
        }
        setPlayStateIv(R.color.transparent, false);
        mDetailWinStatus.setText(getPlayTitleInfo(playIndex));
        setErrorFlag(false, 0);
        resetFlagsFun();
        resetSeekControl();  //重复初始化进度条Ui
        startTimer(30000);
        LogUtil.e(TAG,"==========================>mMovieDetail="+ mMovieDetail + ",index=" + index);
        if (mMovieDetail != null && mMovieDetail.getStreaming() != null && mMovieDetail.getStreaming().size() > 0) {
            LogUtil.e(TAG,"==========================>mMovieDetail="+ mMovieDetail);
            setTitle(tv_videoName, mMovieDetail, index);
            if (mMovieDetail.getMedia_type().equals("serial")) {
                // 视频集数
                if (index < mMovieDetail.getStreaming().size() && index >= 0) {
                    StreamInfo link0 = mSerialList.get(index);

                    tv_videoNum.setText(getString(R.string.thexone, link0.getSequence()));

                    LogUtil.e(TAG,"mVod.getTitle()=" + mMovieDetail.getTitle());
                    Program_code = mSerialList.get(index).getMedia_code();

                }
            } else {
                Program_code = mMovieDetail.getStreaming().get(0).getMedia_code();

            }

            countDown(index);// 弹框倒计时
        } else {
            Utils.showToast(NewDetailActivity.this, getResources().getString(R.string.flow_hint), R.mipmap.toast_err);
        }
    }

    /**
     * Asks about resuming only in full screen and only when the episode has a saved position above
     * 0: it opens the dialog and starts a thread that posts THE_COUNTDOWN once a second while
     * isRun holds. Otherwise it plays Program_code at once, and PLAYER_PREPARED applies the saved
     * position later.
     */
    public void countDown(int index) {
        LogUtil.e(TAG,"countDown index  =  " + index );
        Links recordInfo = getVideoOperation(index);
        if (recordInfo != null) {
            LogUtil.d(TAG,"countDown recordInfo.getRecordTime()=" + recordInfo.getRecordTime());
            if (recordInfo.getRecordTime() > 0 && mIsFullScreen) {
                //判断是否有观看记录
                playContinueDialog(recordInfo.getRecordTime());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With countdownNumber 5 the messages carry 5 down to 0. After sending 0
                        // the thread drops the counter to -1 and exits, and mCpHandler starts
                        // playback once it sees the counter below zero. A button press clears
                        // isRun, which ends the loop early.
                        while (countdownNumber >= 0 && isRun == true) {
                            Message msg = mCpHandler.obtainMessage();
                            msg.arg1 = countdownNumber;
                            msg.what = THE_COUNTDOWN;
                            mCpHandler.sendMessage(msg);
                            countdownNumber--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

            } else {
                LogUtil.d(TAG," Program_code  =  .... " +Program_code);
                mPlayer.playUrl(Program_code);
            }
        } else {
            LogUtil.d(TAG," 正是,我想要播放的URL是   Program_code  =  .... " +Program_code);
            mPlayer.playUrl(Program_code);
        }
    }

    /**
     * Media code of the stream to play; startPlay and restartPlay set it, and the resume dialog
     * and the countdown read it when they start playback.
     */
    private String Program_code = null;


    /**
     * Shows or hides the full-screen overlays; hiding also hides the control panel.
     */
    private void setPlayLayoutVisibility(boolean isVisible) {
        if (isVisible) {
            mDetailPlayLayout.setVisibility(View.VISIBLE);
            ll_play_title.setVisibility(View.VISIBLE);
            tv_currentTime.setVisibility(View.VISIBLE);
        } else {
            mDetailPlayLayout.setVisibility(View.GONE);
            mControlPanel.setVisibility(View.GONE);
            ll_play_title.setVisibility(View.GONE);
            tv_currentTime.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full-screen controls and the player. It must run after initView, because the
     * player draws on mDetailSurfaceView. The handlers passed to the player are field
     * initialisers, so they exist before onCreate runs. The layout starts hidden.
     */
    private void initPlayLayout() {

        mSeekBar = (NumberSeekBar) findViewById(R.id.sb_progress);
        tv_videoName = (TextView) findViewById(R.id.tv_videoName);
        tv_videoName.setSelected(true);
        tv_videoNum = (TextView) findViewById(R.id.tv_videoNum);
        tv_networkSpeed = (TextView) findViewById(R.id.tv_networkSpeed);
        mControlPanel = (ViewGroup) findViewById(R.id.rl_progress);
        mPlayStateIv = (ImageView) findViewById(R.id.iv_progress_state);
        mTimeLongTv = (TextView) findViewById(R.id.tv_progress_timelong);
        // Shows 00:00:00 at first, since mDuration starts at 1 ms.
        mTimeLongTv.setText(showTime(mDuration / 1000));
        mTimePassTv = (TextView) findViewById(R.id.tv_progress_timepass);
        mStatusInfoTextView = (TextView) findViewById(R.id.status_info);
        ll_vodBlues = (LinearLayout) findViewById(R.id.ll_vodBlues);
        ll_play_title = (RelativeLayout) findViewById(R.id.ll_play_title);
        lv_vodBlues = (RecyclerView) findViewById(R.id.lv_vodBlues);
        Tools.setLinearLayoutParamAll(lv_vodBlues,-1,105,76,-1,75,-1);
        tv_currentTime = (TextView) findViewById(R.id.tv_currentTime);


        pb_playerhold = (ImageView) findViewById(R.id.img_playerhold);
        // 设置动画
        pb_playerhold.setImageResource(R.drawable.play_buffer_anime); // 指定为动画
        middlepb_loading = (AnimationDrawable) pb_playerhold.getDrawable();
        middlepb_loading.start(); // 启动动画
        speed_buffer = (TextView) findViewById(R.id.LoadingSpeed);
        LoadingLayout1 = (LinearLayout) findViewById(R.id.LoadingLayout1);

        next_play_promptlayout = (RelativeLayout) findViewById(R.id.next_play_promptlayout);
        next_play_prompt = (TextView) findViewById(R.id.next_play_prompt);

        ll_play_control = (RelativeLayout) findViewById(R.id.ll_play_control);
        iv_play_control = (ImageView) findViewById(R.id.iv_play_control);

        new_detail_sets_layout = (RelativeLayout) findViewById(R.id.new_detail_sets_layout);
        new_detail_replay_layout = (RelativeLayout) findViewById(R.id.new_detail_replay_layout);
        new_detail_replay_layout.setOnClickListener(this);
        new_detail_sets_layout.setOnClickListener(this);
        new_detail_replay_layout.setOnFocusChangeListener(this);
        new_detail_sets_layout.setOnFocusChangeListener(this);

        iv_mute_voice = (ImageView) findViewById(R.id.iv_mute_voice);
        // mPlayHander receives player state messages and knJniHander receives numeric player
        // codes; both are handled below.
        mPlayer = new BraneNorPlayerIJKImpl(this, mDetailSurfaceView, mPlayHander, mSeekBar, knJniHander, false);
        mPlayer.setHudView(mHudView);
        setVKPlayerParams();
        setSeekBarParams();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Shows the mute icon at start when the music volume is already 0.
        if (getCurrentVolume() <= 0) {
            NewDetailActivity.this.iv_mute_voice.setVisibility(View.VISIBLE);
        }

        mSeekBar.setOnFocusChangeListener(this);
        // Remote keys on the seek bar. Every branch returns false, so the bar still moves itself
        // by its key increment. Key down shows the rewind or fast-forward overlay and sets
        // key_state to 1 or 2, which stops progress ticks from overwriting the bar. Key up posts
        // PLAYER_SEEK with the bar's progress, which mCpHandler turns into milliseconds. Releasing
        // left also schedules the panel to hide after 3 s.
        mSeekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Seeking is ignored until a duration is known, and while the pause icon is shown.
                if (mDuration <= 0 || getPlayStateIv_Visibility()) {
                    return false;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        showControlPanel(false);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (mPlayer.getMediaPlayer() != null) {
                                mCpHandler.removeMessages(PLAYER_SEEK);
                                showPlayControl(false);
                                mSeekBar.setTextVisiable(true);
                                key_state = 1;

                            }
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (mPlayer.getMediaPlayer() != null) {

                                int progress = mSeekBar.getProgress();
                                mCpHandler.removeMessages(PLAYER_SEEK);
                                Message msg = mCpHandler.obtainMessage(PLAYER_SEEK);
                                msg.obj = progress;
                                mCpHandler.sendMessageDelayed(msg, 0);
                            }
                            mSeekBar.setTextVisiable(false);
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 3000);
                        }
                        return false;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        showControlPanel(false);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (mPlayer.getMediaPlayer() != null) {

                                mCpHandler.removeMessages(PLAYER_SEEK);
                                showPlayControl(true);
                                mSeekBar.setTextVisiable(true);
                                key_state = 2;
                            }

                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (mPlayer.getMediaPlayer() != null) {
                                int progress = mSeekBar.getProgress();
                                mCpHandler.removeMessages(PLAYER_SEEK);
                                Message msg = mCpHandler.obtainMessage(PLAYER_SEEK);
                                msg.obj = progress;
                                mCpHandler.sendMessageDelayed(msg, 0);
                            }

                            mSeekBar.setTextVisiable(false);
                            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        // The seek bar stays unfocusable in small-screen mode, so D-pad focus moves only among the
        // detail controls; entering full screen makes it focusable.
        mSeekBar.setFocusable(false);

        // Writes the network speed into the full-screen label, the buffering label and the
        // small-window label; its receiver is registered in onResume and removed in onStop.
        netSpeedUtil = new NetSpeedUtil(
                getApplicationContext(), tv_networkSpeed,
                speed_buffer, mDetailWinTextView);

        // Starts hidden; the clock refresh begins one second later.
        setPlayLayoutVisibility(false);
        //开启刷新系统时间
        mHandler.postDelayed(mRefreshTime,1000);
    }


    /**
     * Finds the detail views, wires clicks on "more", play and favourite, and sets up three lists:
     * a 10-column episode grid, a horizontal page-tab row and a horizontal similar row. All item
     * animations are switched off, so adapter refreshes after focus moves do not animate. It ends
     * with initPlayLayout.
     */
    private void initView() {
        mDetailRoot = (RelativeLayout) findViewById(R.id.new_detail_bg);
        mDetailInfoRe = (LinearLayout) findViewById(R.id.new_detail_re);
        mDetailWinTextRe = (LinearLayout) findViewById(R.id.new_detail_win_status_re);
        mVideoWinRe = (RelativeLayout) findViewById(R.id.new_detail_video_win_re);
        mDetailWinTextView = (TextView) findViewById(R.id.new_detail_win_speed);
        mDetailWinStatus = (TextView) findViewById(R.id.new_detail_win_status);
        mDetailSurfaceView = (SurfaceView) findViewById(R.id.new_detail_video_view);
        mDetailTitle = (TextView) findViewById(R.id.new_detail_title);
        mDetailScore = (TextView) findViewById(R.id.new_detail_score);
        mDetailYear = (TextView) findViewById(R.id.new_detail_year);
        mDetailArea = (TextView) findViewById(R.id.new_detail_area);
        mDetailCategory = (TextView) findViewById(R.id.new_detail_category);
        mDetailDirector = (TextView) findViewById(R.id.new_detail_director);
        mDetailActor = (TextView) findViewById(R.id.new_detail_actr);
        mDetailShortcut = (TextView) findViewById(R.id.new_detail_shortcut);
        mDetailMore = (TextView) findViewById(R.id.new_detail_more);
        mDetailPlayButton = (LinearLayout) findViewById(R.id.new_detail_play_layout);
        mDetailCollectionButton = (LinearLayout) findViewById(R.id.new_detail_collect_layout);
        mDetailCollectTextView = (TextView) findViewById(R.id.new_detail_collect_txt);
        mDetailSerialRe = (RelativeLayout) findViewById(R.id.new_detail_serial_re);
        mDetailRelateRe = (RelativeLayout) findViewById(R.id.new_detail_relate_re);
        mDetailUpdate = (TextView) findViewById(R.id.new_detail_update);
        mDetailSerial = (RecyclerView) findViewById(R.id.new_detail_serial_recycler);
        mDetailSerialTotal = (RecyclerView) findViewById(R.id.new_detail_serial_total_recycler);
        mDetailRelate = (RecyclerView) findViewById(R.id.new_detail_similar_recycle);
        mDetailPlayLayout = (FrameLayout) findViewById(R.id.layout_base);
        mHudView = (TableLayout)findViewById(R.id.hud_view);
        mSerialPlayTipTextView = (TextView) findViewById(R.id.new_detail_serial_tip);

        mDetailMore.setOnClickListener(this);
        mDetailPlayButton.setOnClickListener(this);
        mDetailCollectionButton.setOnClickListener(this);
        mDetailPlayButton.requestFocus();

        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 10);
        myGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDetailSerial.setLayoutManager(myGridLayoutManager);
        mDetailSerial.addItemDecoration(new NewGridSpacesItemDecoration(-2, 4));
        ((SimpleItemAnimator) mDetailSerial.getItemAnimator()).setSupportsChangeAnimations(false);
        mDetailSerial.getItemAnimator().setAddDuration(0);
        mDetailSerial.getItemAnimator().setChangeDuration(0);
        mDetailSerial.getItemAnimator().setMoveDuration(0);
        mDetailSerial.getItemAnimator().setRemoveDuration(0);

        RecyclerView.RecycledViewPool serialpool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of type 0, one page of the grid.
        serialpool.setMaxRecycledViews(0, 20);
        mDetailSerial.setRecycledViewPool(serialpool);

        MyLinearLayoutManager myLinearLayoutManager1 = new MyLinearLayoutManager(this, MyLinearLayoutManager.HORIZONTAL, false);
        mDetailSerialTotal.setLayoutManager(myLinearLayoutManager1);
        mDetailSerialTotal.addItemDecoration(new RightTopSpacesItemDecoration(2, -3));
        ((SimpleItemAnimator) mDetailSerialTotal.getItemAnimator()).setSupportsChangeAnimations(false);
        mDetailSerialTotal.getItemAnimator().setAddDuration(0);
        mDetailSerialTotal.getItemAnimator().setChangeDuration(0);
        mDetailSerialTotal.getItemAnimator().setMoveDuration(0);
        mDetailSerialTotal.getItemAnimator().setRemoveDuration(0);

        mDetailRelate.addItemDecoration(new RightSpacesItemDecoration(34));

        MyLinearLayoutManager myLinearLayoutManager2 = new MyLinearLayoutManager(this, MyLinearLayoutManager.HORIZONTAL, false);
        mDetailRelate.setLayoutManager(myLinearLayoutManager2);
        ((SimpleItemAnimator) mDetailRelate.getItemAnimator()).setSupportsChangeAnimations(false);
        mDetailRelate.getItemAnimator().setAddDuration(0);
        mDetailRelate.getItemAnimator().setChangeDuration(0);
        mDetailRelate.getItemAnimator().setMoveDuration(0);
        mDetailRelate.getItemAnimator().setRemoveDuration(0);

        initPlayLayout();
    }

    /**
     * Sets playIndex from the saved positive index of this title's history record, when both the
     * detail and the record exist.
     */
    private void queryPlay_history() {
        if (mMovieDetail != null) {

            Record record = mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id() + "_0", 0);
            if (record != null) {
                playIndex = setPlayIndex(record);
            }
        }

        LogUtil.d(TAG, "queryPlay_history out");
    }

    /**
     * Counts progress ticks; every 120th tick saves the position.
     */
    private long mPreRecordTime =0;
    private HomeKeyObserver mHomeKeyObserver;

    //开启刷新系统时间
    private Runnable mRefreshTime = new Runnable() {
        @Override
        public void run() {
            // Refreshes the on-screen clock every second by posting itself again on mHandler; the
            // removeCallbacksAndMessages call in onDestroy ends the loop.
            tv_currentTime.setText(Utils.getTimeNoInterval(":"));
            mHandler.postDelayed(mRefreshTime,1000);
            tCount ++;
            if(tCount >= 60) {
                tCount =0;
            }
        }
    };

    /**
     * On Home, the position is saved, the player closed and the activity finished; stopListen in
     * onDestroy ends the watch.
     */
    private void initHomeListener()
    {
        mHomeKeyObserver = new HomeKeyObserver(this);
        mHomeKeyObserver.setHomeKeyListener(new HomeKeyObserver.OnHomeKeyListener()
        {
            @Override
            public void onHomeKeyPressed()
            {
                restoreElapseMsec(mMovieDetail);
                mPlayer.close();
                finish();
            }

            @Override
            public void onHomeKeyLongPressed() {
            }
        });

        mHomeKeyObserver.startListen();
    }

    /**
     * Saves the current position, but only when the player holds a media player and the position
     * is at least 1000 ms. With no id_0 history record it creates one, plus a link for the current
     * media code (the film's, or the sorted episode at playIndex for a serial), and copies the
     * episode details onto an existing favourite. Otherwise setVideoOperation updates the existing
     * rows.
     */
    private void restoreElapseMsec(MovieDetail vod) {
        if (mPlayer != null)
        {
            if (mPlayer.getMediaPlayer() != null) {
                if (mplayerCurPostin >= 1000) {
                    String linkCode = vod.getMedia_code();
                    Record record = mVodDao.queryRecordByTypeAndId(vod.getMovie_id() + "_0", 0);
                    if (record == null) {
                        Record al = new Record();
                        al.setMovie_id(vod.getMovie_id() + "_0");
                        al.setCategory_id(vod.getCategory_id());
                        if (!vod.getMedia_type().equals("serial")) {
                            al.setPlayIndexTitle(vod.getTitle());
                            Links lk = new Links();
                            lk.setAlbumId(vod.getMovie_id() + "_0");
                            lk.setContentId(vod.getMedia_code());
                            lk.setMeidiaName(vod.getSubtitle());
                            lk.setShort_title(vod.getSubtitle());
                            setLinkPlayfinsh(lk, mDuration, mplayerCurPostin);
                            lk.setRecordTime((int) checkPlayPostion(mDuration, mplayerCurPostin));
                            mVodDao.addLinks(lk);
                        } else {
                            // For a serial the link is written only when playIndex lies inside the
                            // stream list; the record itself is still saved.
                            if (vod.getStreaming() != null && vod.getStreaming().size() > 0
                                    && playIndex < vod.getStreaming().size()) {
                                al.setStreamNumber(mMovieDetail.getStreaming().size());
                                al.setPlayIndexTitle(getString(R.string.thexone, mSerialList.get(playIndex).getSequence()));
                                Links lk = new Links();
                                lk.setAlbumId(vod.getMovie_id() + "_0");
                                lk.setContentId(mSerialList.get(playIndex).getMedia_code());
                                lk.setMeidiaName(mSerialList.get(playIndex).getSubtitle());
                                lk.setShort_title(mSerialList.get(playIndex).getSubtitle());
                                setLinkPlayfinsh(lk, mDuration, mplayerCurPostin);
                                lk.setRecordTime((int) checkPlayPostion(mDuration, mplayerCurPostin));
                                mVodDao.addLinks(lk);
                            }
                        }

                        al.setDecplayIndex(playIndex);
                        al.setPostiveplayIndex(playIndex);
                        al.setAlbumType(vod.getSubtitle());
                        al.setMedia_type(mMovieDetail.getMedia_type());
                        al.setTitle(mMovieDetail.getTitle());
                        al.setTypeId(0);
                        al.setMedia_code(linkCode);
                        al.setAlbumPic(Utils.getPosterUrl1(vod));
                        al.setTime(Utils.getSystemTime());
                        al.setType(mMovieDetail.getType());

                        mVodDao.addRecords(al);

                        Record collectRecord = mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id() + "_1", 1);

                        if (collectRecord!=null) {

                            collectRecord.setTitle(mMovieDetail.getTitle());
                            collectRecord.setTime(Utils.getSystemTime());
                            collectRecord.setMedia_type(mMovieDetail.getMedia_type());
                            collectRecord.setCategory_id(mMovieDetail.getCategory_id());
                            collectRecord.setPlayIndexTitle(al.getPlayIndexTitle());
                            collectRecord.setStreamNumber(al.getStreamNumber());
                            collectRecord.setDecplayIndex(playIndex);
                            collectRecord.setPostiveplayIndex(playIndex);
                            mVodDao.addRecords(collectRecord);
                        }
                        LogUtil.e(TAG, "mVodDao.addAlbums(al)....... ");
                    } else {
                        setVideoOperation(playIndex, mplayerCurPostin);
                        LogUtil.e(TAG, "setVideoOperation....... mplayerCurPostin=" + mplayerCurPostin);
                    }
                } else {
                    LogUtil.i(TAG, "save Current mPlayer Postion less than 1 s !");
                }
            }
        }
        else
        {
            LogUtil.d(TAG,"mPlayer == null");
        }
    }

    /**
     * Returns the position to store: 0 when it lies within the last offsetPlayOption / 2 ms of a
     * known duration, otherwise the position unchanged. Example: duration 600 000 and position 592
     * 000 ≥ 590 000 give 0.
     */
    private long checkPlayPostion(long alltime, long currpostion) {
        if (alltime > 1) {
            if (currpostion >= (alltime - offsetPlayOption / 2)) {
                return 0;
            }
        }
        return currpostion;
    }

    /**
     * Marks a link finished by the same rule as checkPlayPostion; with no known duration (1 or
     * less) the link is left unfinished.
     */
    private void setLinkPlayfinsh(Links link, long alltime, long currpostion) {
        if (alltime > 1) {
            if (currpostion >= (alltime - offsetPlayOption / 2)) {
                link.setIsPalyfinsh(1);
            } else {
                link.setIsPalyfinsh(0);
            }
        } else {
            link.setIsPalyfinsh(0);
        }

    }

    /**
     * Called for the AUTH message; stops the stream.
     */
    public void stopPlay() {
        LogUtil.i(TAG, "file is unauth");
        mPlayer.stop();
    }

    /**
     * Builds the resume dialog showing the saved time. One button writes position 0 for the
     * episode and plays from the start. The focused continue button plays and leaves the saved
     * position for PLAYER_PREPARED to seek to. Both clear isRun, so the countdown thread stops.
     */
    public void playContinueDialog(final long mLastPlayPos) {
        playContinue = new Dialog(this, R.style.continue_play_dialog);
        playContinue.setContentView(R.layout.continue_dialog);
        TextView historyDate = (TextView) playContinue.findViewById(R.id.tv_play_date);
        historyDate.setText(getResources().getString(R.string.playDate) +
                showTime(mLastPlayPos / 1000));
        playContinue.findViewById(R.id.btn_toPlay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.getMediaPlayer() != null) {

                    setVideoOperation(playIndex, 0);
                }
                isRun = false;
                playContinue.dismiss();
                mPlayer.playUrl(Program_code);
            }
        });
        btn_play_continue = (Button) playContinue.findViewById(R.id.btn_play_continue);
        btn_play_continue.requestFocus();
        btn_play_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRun = false;
                playContinue.dismiss();
                mPlayer.playUrl(Program_code);
            }
        });
        playContinue.show();
    }


    /**
     * Attaches the volume overlay once; isAdd prevents a second addView.
     */
    private void add2Window() {
        if (!isAdd && mWindowManager != null && mViewVolumeFloat != null && params != null) {

            mWindowManager.addView(mViewVolumeFloat, params);
            isAdd = true;
        }
    }

    private void clear2Window() {
        if (isAdd && mWindowManager != null && mViewVolumeFloat != null && params != null) {
            mWindowManager.removeView(mViewVolumeFloat);
            isAdd = false;
        }
    }

    /**
     * Runs on the Timer thread when a play attempt has not cancelled the timer in time. It stops
     * the timer, then posts to the main thread to show taostStr, but only if the activity is still
     * open, the player exists and is not playing, and the pause icon is hidden.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            LogUtil.d(TAG, "*********** timer end ***********");
            // Clearing both fields also tells knJniHander that no timer is pending.
            stopTimer();
            if (taostStr != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (!isFinishing() && mPlayer != null
                                && mPlayer.getMediaPlayer() != null && !mPlayer.getMediaPlayer().isPlaying() && !getPlayStateIv_Visibility()) {
                            Utils.toastDialog(NewDetailActivity.this, taostStr);
                        }
                    }
                });
            }
        }
    }

    /**
     * Attaches the menu-tip overlay once.
     */
    private void showMenuTip() {
        if (!isTipAdd && mWindowManager != null && mViewTipFloat != null && params2 != null) {

            mWindowManager.addView(mViewTipFloat, params2);
            isTipAdd = true;
        }
    }

    private void dimissMenuTip() {
        if (isTipAdd && mWindowManager != null && mViewTipFloat != null && params2 != null) {
            mWindowManager.removeView(mViewTipFloat);
            isTipAdd = false;
        }
    }

    /**
     * Shows the volume overlay. The first call creates the view and its window params (400 × 400
     * scaled, at the top, not focusable); later calls reuse them. It draws the current music
     * volume out of 15, switches the mute icons, then asks mHandler to attach the overlay and
     * remove it 2 s later. Removing the pending removal first restarts the 2 s on every press.
     */
    private void showVolumeToast1() {

        if (mViewVolumeFloat == null) {
            mWindowManager = (WindowManager) NewDTVApp.getApp().getSystemService(WINDOW_SERVICE);
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
            LayoutInflater inflater = (LayoutInflater) NewDTVApp.getApp().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mViewVolumeFloat = inflater.inflate(R.layout.voice, null);

            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = (int) MeasureUtil.getWidthSize(400.0f);
            params.height = (int) MeasureUtil.getHeightSize(400.0f);
            params.gravity = Gravity.TOP;
            params.format = PixelFormat.RGBA_8888;
            params.x = (int) MeasureUtil.getWidthSize(0.0f);
            params.y = (int) MeasureUtil.getHeightSize(0.0f);
            center_image = (ImageView) mViewVolumeFloat.findViewById(R.id.iv_voice);
            center_progress = (RoundProgressBar) mViewVolumeFloat.findViewById(R.id.pb_voice);
            maxVolume = getMaxVolume();
            currentVolume = getCurrentVolume();
            center_progress.setMax(15);
            center_progress.setProgress(currentVolume);

            if (currentVolume <= 0) {
                center_image.setImageResource(R.mipmap.mute_iocn);
                iv_mute_voice.setVisibility(View.VISIBLE);
            } else {
                iv_mute_voice.setVisibility(View.GONE);
                center_image.setImageResource(R.mipmap.voice_icon);

            }
        } else {
            center_image = (ImageView) mViewVolumeFloat.findViewById(R.id.iv_voice);
            center_progress = (RoundProgressBar) mViewVolumeFloat.findViewById(R.id.pb_voice);
            maxVolume = getMaxVolume();
            currentVolume = getCurrentVolume();
            center_progress.setMax(15);
            center_progress.setProgress(currentVolume);

            if (currentVolume <= 0) {
                iv_mute_voice.setVisibility(View.VISIBLE);
                center_image.setImageResource(R.mipmap.mute_iocn);
            } else {
                iv_mute_voice.setVisibility(View.GONE);
                center_image.setImageResource(R.mipmap.voice_icon);
            }
        }
        if (currentVolume >= 0) {
            mHandler.removeMessages(MSG_CLEAR_VOLUME);
            mHandler.sendEmptyMessage(MSG_SHOW_VOLUME);
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_VOLUME, 2000);
        }
    }

    /**
     * Shows the menu tip for 5 s. It does nothing while the resume dialog is open, and because the
     * messages are sent only when the view is first created, the tip appears only on the first
     * call that gets past that check.
     */
    private void showVolumeToast2() {

        if (playContinue != null && playContinue.isShowing()) {
            return;
        }

        if (mViewTipFloat == null) {
            if (mWindowManager == null)
                mWindowManager = (WindowManager) NewDTVApp.getApp().getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) NewDTVApp.getApp().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mViewTipFloat = inflater.inflate(R.layout.play_tip, null);

            if (params2 == null) {
                params2 = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
                params2.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params2.width = (int) MeasureUtil.getWidthSize(300.0f);
                params2.height = (int) MeasureUtil.getHeightSize(80.0f);
                params2.gravity = Gravity.TOP | Gravity.RIGHT;
                params2.format = PixelFormat.RGBA_8888;
                params2.x = (int) MeasureUtil.getWidthSize(100.0f);
                params2.y = (int) MeasureUtil.getHeightSize(100.0f);
            }

            mHandler.removeMessages(MSG_CLEAR_MENU_TIP);
            mHandler.sendEmptyMessage(MSG_SHOW_MENU_TIP);
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_MENU_TIP, 5000);
        }
    }

    /**
     * Toast form of the volume display with the same content; a single Toast is kept and reused.
     */
    private void showVolumeToast() {
        if (mToast == null) {
            mToast = new Toast(this);
            View view;

            view = LayoutInflater.from(this).inflate(R.layout.voice, null);
            center_image = (ImageView) view.findViewById(R.id.iv_voice);
            center_progress = (RoundProgressBar) view.findViewById(R.id.pb_voice);
            maxVolume = getMaxVolume();
            currentVolume = getCurrentVolume();
            center_progress.setMax(15);
            center_progress.setProgress(currentVolume);

            if (currentVolume <= 0) {
                center_image.setImageResource(R.mipmap.mute_iocn);
                iv_mute_voice.setVisibility(View.VISIBLE);
            } else {
                iv_mute_voice.setVisibility(View.GONE);
                center_image.setImageResource(R.mipmap.voice_icon);
            }
            mToast.setView(view);
        } else {
            View view1 = mToast.getView();
            center_image = (ImageView) view1.findViewById(R.id.iv_voice);
            center_progress = (RoundProgressBar) view1.findViewById(R.id.pb_voice);
            maxVolume = getMaxVolume();
            currentVolume = getCurrentVolume();
            center_progress.setMax(15);
            center_progress.setProgress(currentVolume);

            if (currentVolume <= 0) {
                iv_mute_voice.setVisibility(View.VISIBLE);
                center_image.setImageResource(R.mipmap.mute_iocn);
            } else {
                iv_mute_voice.setVisibility(View.GONE);
                center_image.setImageResource(R.mipmap.voice_icon);
            }
        }
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        if (currentVolume >= 0)
            mToast.show();
    }

    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int getMaxVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    //音量及菜单提示窗口消息
    private final int MSG_CLEAR_VOLUME = 1;
    /**
     * Message codes for mHandler, which attaches and removes the two overlay windows.
     */
    private final int MSG_SHOW_VOLUME = 2;
    private final int MSG_CLEAR_MENU_TIP = 3;
    private final int MSG_SHOW_MENU_TIP = 4;

    /**
     * Main-thread handler for the overlay messages and for the delayed runnables posted on it: the
     * clock refresh, the postponed start of play, the similar search and the key injection.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_VOLUME:
                    clear2Window();
                    break;

                case MSG_SHOW_VOLUME:
                    add2Window();
                    break;
                case MSG_CLEAR_MENU_TIP:
                    dimissMenuTip();
                    break;
                case MSG_SHOW_MENU_TIP:
                    showMenuTip();
                    break;
            }
        }
    };

    private Runnable mLoadMedia = new Runnable() {
        @Override
        public void run() {
            // Posted by onSucceedGetMovieDetail, so the detail is applied on the main thread.
            loadMediaData();
        }
    };

    /**
     * Restarts the 5 s timer that hides the full-screen episode list.
     */
    private void hideVodChListAndShow() {
        mCpHandler.removeMessages(HIDE_VOD_BLUSE);
        mCpHandler.sendEmptyMessageDelayed(HIDE_VOD_BLUSE, 5000);
    }

    /**
     * Returns the first stored link for the sorted episode at index, or null when there is none or
     * on any exception.
     */
    private Links searchPlayHistory(VodDao mVodDao, int index) {
        try {
            List<Links> mlinks = mVodDao.queryLinkById(mSerialList.get(index).getMedia_code());
            if (mlinks != null && mlinks.size() > 0) {
                return mlinks.get(0);
            }

        } catch (Exception e) {
            LogUtil.e("NumberListAdapter", "queryLinkById ....has Exception = " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Once the player reports playing, clears the status text and hides the buffering animation.
     */
    private void cancleAnimeOrHideView(long mplayerCurPostin) {

        if (mPlayer.getMediaPlayer().isPlaying()) {
            showStatusInfo(R.string.blank);
            LoadingLayout1.setVisibility(View.GONE);
        }
    }

    private void setMediaPlayerPause() {

        mPlayer.getMediaPlayer().pause();
    }

    /**
     * Status text is shown only in full screen.
     */
    private void showStatusInfo(int resid) {
        if (mIsFullScreen) {
            mStatusInfoTextView.setText(resid);
            mStatusInfoTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the prompt text only when the prompt becomes visible, so repeated progress ticks do not
     * rewrite it.
     */
    private void showPromotInfo(String info) {
        if (next_play_promptlayout.getVisibility() != View.VISIBLE) {

            next_play_promptlayout.setVisibility(View.VISIBLE);
            next_play_prompt.setText(getString(R.string.play_prompt_str) + "  " + info);
        }
    }

    private void hidePromotInfo() {
        if (next_play_promptlayout.getVisibility() != View.INVISIBLE) {
            next_play_promptlayout.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isShowPromotInfo() {
        return next_play_promptlayout.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Switches to episode blues, an index into mSerialList. It moves the list markers and sets up
     * the small-window status or the full-screen panel. Then, when a media player exists, it saves
     * the current episode's position under the old playIndex, updates that episode's history tip,
     * switches playIndex and starts the new episode. The save must come before playIndex changes,
     * or the position would be stored against the new episode.
     */
    public void nextPlay(int blues, View itemView) {
        LogUtil.d(TAG, "nextPlay pos:" + blues);

        if (mSerialSelectedView != null) {
            ImageView index = (ImageView) mSerialSelectedView.findViewById(R.id.serial_item_index);
            if (index != null)
                index.setVisibility(View.GONE);
            ImageView tip = (ImageView) mSerialSelectedView.findViewById(R.id.detail_item_time_tip);
            if (tip != null)
                tip.setVisibility(View.VISIBLE);
        }

        if (itemView != null) {
            ImageView index = (ImageView) itemView.findViewById(R.id.serial_item_index);
            if (index != null)
                index.setVisibility(View.VISIBLE);
        } else {
            RecyclerView.ViewHolder vh = lv_vodBlues.findViewHolderForAdapterPosition(blues);
            if (vh != null) {
                ImageView index = (ImageView) vh.itemView.findViewById(R.id.serial_item_index);
                if (index != null)
                    index.setVisibility(View.VISIBLE);
            }
        }

        // In small-screen mode the status overlay is shown; in full screen the prompts are cleared
        // and the panel opens with focus on the episode button.
        if (!mIsFullScreen) {
            mDetailWinTextRe.setVisibility(View.VISIBLE);
            mDetailWinStatus.setVisibility(View.VISIBLE);
            mDetailWinTextView.setVisibility(View.VISIBLE);
        } else {
            mDetailWinTextRe.setVisibility(View.GONE);
            mDetailWinStatus.setVisibility(View.GONE);
            mDetailWinTextView.setVisibility(View.GONE);
            setPlayStateIv(R.color.transparent, false);
            hidePlayControl();
            hidePromotInfo();
            showControlPanel(true);
        }

        //播放下一个
        if (mPlayer != null && mPlayer.getMediaPlayer() != null) {

            // Reset so that a resume dialog for the next episode counts down from 5 again.
            countdownNumber = 5;
            restoreElapseMsec(mMovieDetail);
            RecyclerView.ViewHolder vh = lv_vodBlues.findViewHolderForAdapterPosition(playIndex);
            if (vh != null) {
                ImageView tip = (ImageView) vh.itemView.findViewById(R.id.detail_item_time_tip);
                if (tip != null) {

                    Links l = searchPlayHistory(mVodDao, playIndex);
                    if (l != null && l.getRecordTime() > 0)
                        tip.setVisibility(View.VISIBLE);
                    else
                        tip.setVisibility(View.GONE);

                }
            }

            playIndex = blues;
            startPlay(blues);
            initVodBlues();
            setBluesSelect();
        }
    }

    /**
     * A title is a favourite when a type-1 record exists under id_1.
     */
    private boolean isCollected(MovieDetail movie) {

        if (mVodDao != null && movie != null) {

            return mVodDao.queryAllAppsByTypeAndMovieId(1, movie.getMovie_id() + "_1") != null ? true : false;
        }
        return false;
    }

    /**
     * Deletes the type-1 record under id_1; returns false when there is none, or when the DAO or
     * the movie is missing.
     */
    private boolean unCollected(MovieDetail movie) {

        if (mVodDao != null && movie != null) {

            Record collectData = mVodDao.queryAllAppsByTypeAndMovieId(1, movie.getMovie_id() + "_1");
            if (collectData != null) {
                mVodDao.deleteRecord(collectData);
                return true;
            }
        }
        return false;
    }


    /**
     * Stores a new type-1 favourite record under id_1 with the detail's display fields and the
     * current time.
     */
    private boolean doCollected(MovieDetail movie) {
        if (mVodDao != null && movie != null) {


            Record collectData = new Record();
            collectData.setTitle(movie.getTitle());
            collectData.setCountry(movie.getCountry());
            collectData.setShort_title(movie.getShort_title());
            collectData.setMedia_type(movie.getMedia_type());
            collectData.setAlbumPic(Utils.getPosterUrl1(movie));
            collectData.setCategory_id(movie.getCategory_id());
            collectData.setTypeId(1);

            collectData.setMovie_id(movie.getMovie_id() + "_1");
            collectData.setAlbumType(movie.getSubtitle());
            collectData.setRelease_year(movie.getRelease_year());
            collectData.setTime(Utils.getSystemTime());
            collectData.setType(movie.getType());
            LogUtil.i(TAG, "doCollected move_id=" + movie.getMovie_id() + " catory_id=" + movie.getCategory_id());
            mVodDao.addRecords(collectData);
            return true;

        }
        return false;
    }


    /**
     * Writes the update label for a serial. Nothing is written when both counts are 0 or less. The
     * finished text appears when the released count equals the total and is above 1. Otherwise the
     * released count is shown with a leading 0 below 10, so 7 gives "07" and 12 gives "12". A
     * released count of 1 or less leaves the label unchanged.
     */
    private void setUpdateInfo() {
        LogUtil.d(TAG, "setUpdateInfo in");
        if ("serial".equals(mMovieDetail.getMedia_type())) {
            if (mMovieDetail.getSerial_total() <= 0 && mMovieDetail.getSerial_release_count() <= 0) {
                return;
            }
            if (mMovieDetail.getSerial_release_count() == mMovieDetail.getSerial_total() && mMovieDetail.getSerial_release_count() > 1) {
                mDetailUpdate.setText(Html.fromHtml(" <font color='#fba800'>" + getResources().getString(R.string.end_of_video) + "</font>"));

            } else if (mMovieDetail.getSerial_release_count() < 10 && mMovieDetail.getSerial_release_count() > 1) {
                if ("seasons".equals(mMovieDetail.getMedia_type())) {
                    mDetailUpdate.setText("(" + getResources().getString(R.string.update_set) + "0" + Integer.valueOf(mMovieDetail.getSerial_release_count()) + getResources().getString(R.string.date) + ")");
                } else {
                    mDetailUpdate.setText("(" + getResources().getString(R.string.update_set) + "0" + Integer.valueOf(mMovieDetail.getSerial_release_count()) + getResources().getString(R.string.sets) + ")");
                }

            } else if (mMovieDetail.getSerial_release_count() >= 10) {
                if ("seasons".equals(mMovieDetail.getMedia_type())) {
                    mDetailUpdate.setText("(" + getResources().getString(R.string.update_set) + Integer.valueOf(mMovieDetail.getSerial_release_count()) + getResources().getString(R.string.date) + ")");
                } else {
                    mDetailUpdate.setText("(" + getResources().getString(R.string.update_set) + Integer.valueOf(mMovieDetail.getSerial_release_count()) + getResources().getString(R.string.sets) + ")");
                }
            }
        }

        LogUtil.d(TAG, "setUpdateInfo out");
    }

    /**
     * Returns the saved positive index of a history record, or 0 when the detail, its streams or
     * the record is missing.
     */
    private int setPlayIndex(Record record) {
        LogUtil.d(TAG, "setPlayIndex in");
        if (mMovieDetail == null || mMovieDetail.getStreaming() == null || mMovieDetail.getStreaming().size() < 1 || record == null)
            return 0;
        LogUtil.d("VodDetailsActivity", "setPlayIndex" + record.getPostiveplayIndex());
        LogUtil.d(TAG, "setPlayIndex out");
        return record.getPostiveplayIndex();
    }

    /**
     * Clamps playIndex into the stream list: a negative value gives 0, and with 30 streams an
     * index of 35 gives 29.
     */
    private void checkPlayIndex(int playindex) {
        if (playindex < 0) {
            playIndex = 0;
        }

        if (mMovieDetail != null && mMovieDetail.getStreaming() != null) {
            if (playindex >= mMovieDetail.getStreaming().size()) {
                playIndex = mMovieDetail.getStreaming().size() - 1;
            }
        }
    }

    /**
     * Rebuilds the full-screen episode list with a 10-column grid and a new adapter that selects
     * playIndex. Called when a serial's detail loads and on each switch to full screen.
     */
    private void initSerialRecycler() {

        if (lv_vodBlues != null) {
            MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 10);
            myGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            lv_vodBlues.setLayoutManager(myGridLayoutManager);
            vodBluesAdapter = new NumberListAdapter(mVodDao, mSerialList);
            vodBluesAdapter.setmSelectPosition(playIndex);
            vodBluesAdapter.setOnClickListenter(mVodBluesOnItemClickListener);
            lv_vodBlues.setAdapter(vodBluesAdapter);
        }
    }

    /**
     * Applies a loaded detail: sets playIndex from history, builds the sorted mSerialList and
     * fills the text fields. For a serial it also builds the page grid and page tabs for the page
     * that holds playIndex. It then schedules the start of play after 100 ms, and the similar
     * search and a key injection after 500 ms.
     */
    private void loadMediaData()
    {
        if (mMovieDetail != null) {

            Record mrecord = mVodDao.queryRecordByTypeAndId(mMovieDetail.getMovie_id() + "_0", 0);
            if (mrecord != null) {
                playIndex = setPlayIndex(mrecord);
            } else {
                playIndex = 0;
            }

            mSerialList = new ArrayList<StreamInfo>();
            List<StreamInfo> mlist = mMovieDetail.getStreaming();
            if (mlist != null && mlist.size() > 0) {
                for (int i = 0; i < mlist.size(); i++) {
                    mSerialList.add(mlist.get(i));
                }

                // Sorts by ascending sequence, so sequences 3, 1, 2 become 1, 2, 3; equal
                // sequences keep their server order because the sort is stable.
                Collections.sort(mSerialList, new Comparator<StreamInfo>() {
                    @Override
                    public int compare(StreamInfo l, StreamInfo r) {

                        if (l.getSequence() > r.getSequence()) {
                            return 1;
                        } else if (l.getSequence() == r.getSequence()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            }

            // A serial shows the episode button, the episode-number label and the grid area; a
            // film gets only the text fields.
            if (mMovieDetail.getMedia_type().equals("serial") && mMovieDetail.getStreaming() != null) {

                new_detail_sets_layout.setVisibility(View.VISIBLE);
                tv_videoNum.setVisibility(View.VISIBLE);
                mDetailSerialRe.setVisibility(View.VISIBLE);

                setUpdateInfo();

                MyUtils.setText(mDetailActor, mMovieDetail.getActors());
                MyUtils.setText(mDetailDirector, mMovieDetail.getDirector());
                List<String> cates = mMovieDetail.getGenres();
                if (cates != null && cates.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(cates.get(0));
                    for (int i = 1; i < cates.size(); i++) {
                        builder.append("/" + cates.get(i));
                    }
                    MyUtils.setText(mDetailCategory, builder.toString());
                }
                MyUtils.setText(mDetailArea, mMovieDetail.getCountry());
                MyUtils.setText(mDetailYear, Integer.toString(mMovieDetail.getRelease_year()));

                //默认选择哪一页
                mCurrentTotalItemPosition = (playIndex / 20) + 1;
                // Example: playIndex 45 gives page 3 (45 / 20 + 1), indexes 40 to 59, and row 5
                // (45 % 20) selected.
                int start = (mCurrentTotalItemPosition - 1) * 20;
                int end = mCurrentTotalItemPosition * 20;
                mSerialItemList.clear();
                for (int i = start; i < end; i++) {
                    if (i < mSerialList.size())
                        mSerialItemList.add(mSerialList.get(i));
                    else
                        break;
                }

                mSerialItemAdapter = new SerialItemAdapter(mVodDao, mSerialItemList);
                mSerialItemAdapter.setOnClickListenter(NewDetailActivity.this);
                mSerialItemAdapter.setmSelectPosition(playIndex % 20);
                mSerialItemAdapter.setOnFocusListener(NewDetailActivity.this);
                mSerialItemAdapter.setHasStableIds(true);
                mDetailSerial.setAdapter(mSerialItemAdapter);

                // The cell for the selected row may not be laid out yet, so the lookup is retried
                // twice, 500 ms apart, before giving up.
                RecyclerView.ViewHolder vh = mDetailSerial.findViewHolderForAdapterPosition(playIndex % 20);
                if (vh != null) {
                    mSerialItemFocusView = vh.itemView;
                    mSerialItemPreFocusView = vh.itemView;
                } else {
                    mDetailSerial.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder vh1 = mDetailSerial.findViewHolderForAdapterPosition(playIndex % 20);
                            if (vh1 != null) {
                                mSerialItemFocusView = vh1.itemView;
                                mSerialItemPreFocusView = vh1.itemView;
                            } else {
                                mDetailSerial.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder vh2 = mDetailSerial.findViewHolderForAdapterPosition(playIndex % 20);
                                        if (vh2 != null) {
                                            mSerialItemFocusView = vh2.itemView;
                                            mSerialItemPreFocusView = vh2.itemView;
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }, 500);
                }

                // Page tabs over the whole list, in pages of 20.
                mSerialTotalItemAdapter = new SerialTotalItemAdapter(mVodDao, mSerialList, 20);
                mSerialTotalItemAdapter.setOnClickListenter(NewDetailActivity.this);
                mSerialTotalItemAdapter.setOnFocusListener(NewDetailActivity.this);
                mSerialTotalItemAdapter.SetOrderSet(bOrderSet);
                mSerialTotalItemAdapter.setmSelectPosition(mCurrentTotalItemPosition);
                mSerialTotalItemAdapter.setHasStableIds(true);
                mDetailSerialTotal.setAdapter(mSerialTotalItemAdapter);

                RecyclerView.ViewHolder vh1 = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
                if (vh1 != null) {
                    mSerialTotalItemFocusView = vh1.itemView;
                } else {
                    mDetailSerialTotal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder vh2 = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
                            if (vh2 != null) {
                                mSerialTotalItemFocusView = vh2.itemView;
                            } else {
                                mDetailSerialTotal.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder vh3 = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
                                        if (vh3 != null) {
                                            mSerialTotalItemFocusView = vh3.itemView;
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }, 500);
                }

                initSerialRecycler();
            } else {
                tv_videoNum.setVisibility(View.GONE);
                MyUtils.setText(mDetailActor, mMovieDetail.getActors());
                MyUtils.setText(mDetailDirector, mMovieDetail.getDirector());
                List<String> cates = mMovieDetail.getGenres();
                if (cates != null && cates.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(cates.get(0));
                    for (int i = 1; i < cates.size(); i++) {
                        builder.append("/" + cates.get(i));
                    }
                    MyUtils.setText(mDetailCategory, builder.toString());
                }
                MyUtils.setText(mDetailArea, mMovieDetail.getCountry());
                MyUtils.setText(mDetailYear, Integer.toString(mMovieDetail.getRelease_year()));
            }

            mDetailTitle.setText(mMovieDetail.getTitle());
            mDetailScore.setText(Float.toString(mMovieDetail.getRated_stars()));
            // The short description is capped at 55 characters after Utils.toDBC; the full text is
            // in the dialog opened by "more".
            String description = Utils.toDBC(getString(R.string.description_tip) + mMovieDetail.getDescription());
            if (description.length() > 55) {
                String showString = description.substring(0, 55);
                MyUtils.setText(mDetailShortcut,showString);
            } else {
                MyUtils.setText(mDetailShortcut,description);
            }

            queryPlay_history();
            if (isCollected(mMovieDetail))
                MyUtils.setText(mDetailCollectTextView,getString(R.string.unCollect));
            else
                MyUtils.setText(mDetailCollectTextView,getString(R.string.collect));

            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Clamps the saved index first, because it may fall outside the current stream
                    // list.
                    checkPlayIndex(playIndex);
                    startPlay(playIndex);
                }
            }, 100);

            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    new SearchByContentPresenter(NewDetailActivity.this).searchByContent(mMovieDetail);
                }
            }, 500);

            //初始化键盘消息
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Injects a slash key press through the shell input command; see sendKeyCode1.
                    sendKeyCode1(KeyEvent.KEYCODE_SLASH);
                }
            }, 500);
        }
    }

    /**
     * Shows the loading dialog and requests the detail; the presenter answers through
     * onSucceedGetMovieDetail or showErrDialogGetMovieDetail.
     */
    private void getData() {
        if (mMediaId == null || mCateId == null) {
            return;
        }

        Utils.loadingShow_tv(this, getString(R.string.load_msg));
        getMovieDetailPresenter = new GetMovieDetailPresenter(this);
        getMovieDetailPresenter.request(mMediaId, mCateId,false);
    }

    /**
     * Creates the timer objects without scheduling them (startTimer does that), opens the DAO and
     * reads the id and category extras before requesting.
     */
    private void initData() {
        mErrCount = 0;
        animationUtil = new AnimationUtil();

        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mVodDao = VodDao.newInstances();
        Intent intent = getIntent();
        if (intent != null) {
            mMediaId = intent.getStringExtra(MEDIA_ID);
            mCateId = intent.getStringExtra("category_id");
        }
        getData();
    }

    /**
     * A non-null detail aborts the presenter, sets got_movie, closes the loading dialog if the
     * similar list has also arrived, and posts mLoadMedia. A null detail counts as a failure: the
     * first one requests again; the second shows a toast, deletes every record for the id, and
     * still sets got_movie so keys are no longer blocked.
     */
    @Override
    public void onSucceedGetMovieDetail(MovieDetail movieDetail) {
        if (movieDetail != null) {
            getMovieDetailPresenter.Abort();
            synchronized (this) {
                got_movie = true;
                if (got_similar)
                    Utils.loadingClose_Tv();
            }
            mMovieDetail = movieDetail;
            // Stores the type derived from the category id, which the history and favourite
            // records built later copy.
            movieDetail.setType(Utils.getType(movieDetail.getCategory_id()));
            mHandler.post(mLoadMedia);
        } else if (++mErrCount >= 2) {
            getMovieDetailPresenter.Abort();
            Utils.toastDialog(this, getString(R.string.flow_hint));
            VodDao dao = VodDao.newInstances();
            dao.deleteByMovieId(mMediaId);
            dao.deleteByTypeAndId(1, mMediaId + "_1");
            dao.deleteByTypeAndId(0, mMediaId + "_0");
            synchronized (this) {
                got_movie = true;
                if (got_similar)
                    Utils.loadingClose_Tv();
            }
        } else {
            getMovieDetailPresenter.request(mMediaId, mCateId, false);
        }
    }

    /**
     * Follows the same two-failure rule as a null detail in onSucceedGetMovieDetail.
     */
    @Override
    public void showErrDialogGetMovieDetail(String str) {
        LogUtil.d(TAG, "showErrDialogGetMovieDetail str=" + str);
        if (++mErrCount >= 2) {
            getMovieDetailPresenter.Abort();
            Utils.toastDialog(this, getString(R.string.flow_hint));
            VodDao dao = VodDao.newInstances();
            dao.deleteByMovieId(mMediaId);
            dao.deleteByTypeAndId(1, mMediaId + "_1");
            dao.deleteByTypeAndId(0, mMediaId + "_0");
            synchronized (this) {
                got_movie = true;
                if (got_similar)
                    Utils.loadingClose_Tv();
            }
        } else {
            getMovieDetailPresenter.request(mMediaId, mCateId, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            // AllSerialActivity returns the episode index above RESULT_FIRST_USER, so a back press
            // (RESULT_CANCELED) gives a negative pos.
            int pos = resultCode - RESULT_FIRST_USER;
            LogUtil.d(TAG, "onActivityResult pos=" + pos);
            // A result equal to the current index means the same episode was chosen, so
            // nothing changes.
            if (pos == playIndex) {
                return;
            }
            if (pos >= 0) {
                nextPlay(pos, null);
                focusAgagin();
            }
        }
    }

    /**
     * Dispatches clicks by view id for the detail buttons, grid cells, page tabs, similar items,
     * and the full-screen replay and episode buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_detail_collect_layout: {
                // Presses less than 100 ms apart are refused.
                if ((SystemClock.uptimeMillis() - mLastEventTime) < 100) {
                    Toast.makeText(getApplicationContext(), "按太快了！我反应不过来！", Toast.LENGTH_SHORT).show();
                    return;
                }

                mLastEventTime = SystemClock.uptimeMillis();

                if (isCollected(mMovieDetail)) {
                    unCollected(mMovieDetail);
                    MyUtils.setText(mDetailCollectTextView,getString(R.string.collect));
                    Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    doCollected(mMovieDetail);
                    MyUtils.setText(mDetailCollectTextView,getString(R.string.unCollect));
                    Toast.makeText(getApplicationContext(), "收藏", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.new_detail_play_layout: {
                if (mIsFullScreen) {
                    fullScreenToMinScreen();
                } else {
                    minScreenToFullScreen();
                }
                break;
            }

            case R.id.new_detail_more: {
                DescribeDialog dialog = new DescribeDialog(this, R.style.dialog1, mMovieDetail);
                dialog.show();
                break;
            }
            // A grid cell's tag is its row on the page, and the episode index is (page − 1) × 20 +
            // row, so page 2 row 3 is episode 23. Clicking the playing episode in small-screen
            // mode goes full screen; any other cell moves the highlight and plays it through
            // nextPlay.
            case R.id.new_detail_serial_item_bg: {
                if (v.getTag() != null) {
                    int position = ((Integer) v.getTag()).intValue();
                    if (position >= 0 && position < mSerialItemList.size()) {
                        int realPos = (mCurrentTotalItemPosition - 1) * 20 + position;
                        if (realPos == playIndex && mIsFullScreen == false && mSerialItemPreFocusView != null) {
                            minScreenToFullScreen();
                            return;
                        }

                        mSerialItemAdapter.setmSelectPosition(position);
                        if (mSerialItemPreFocusView != null) {

                            TextView titleTV = (TextView) mSerialItemPreFocusView.findViewById(R.id.new_detail_serial_item_title);
                            if (titleTV != null)
                                titleTV.setTextColor(getResources().getColor(R.color.white));
                            ImageView indexIV = (ImageView) mSerialItemPreFocusView.findViewById(R.id.new_detail_serial_item_index);
                            if (indexIV != null)
                                indexIV.setVisibility(View.GONE);
                            ImageView tipIV = (ImageView) mSerialItemPreFocusView.findViewById(R.id.new_detail_serial_item_time_tip);
                            if (tipIV != null)
                                tipIV.setVisibility(View.VISIBLE);
                        }

                        if (v != null) {
                            TextView titleTV = (TextView) v.findViewById(R.id.new_detail_serial_item_title);
                            if (titleTV != null)
                                titleTV.setTextColor(getResources().getColor(R.color.detail_info_title));
                            ImageView indexIV = (ImageView) v.findViewById(R.id.new_detail_serial_item_index);
                            if (indexIV != null)
                                indexIV.setVisibility(View.VISIBLE);
                        }

                        nextPlay(realPos, null);
                    }
                }

                // Remembered even when the tag was missing or out of range.
                mSerialItemPreFocusView = v;
                break;
            }
            case R.id.similar_item_bg: {
                if (v.getTag() != null) {
                    int position = ((Integer) v.getTag()).intValue();
                    if (position >= 0 && position < similarData.size()) {
                        // Tells the player not to close when its surface is destroyed, then stops
                        // and closes it explicitly before a new detail page opens for the chosen
                        // title and this one finishes.
                        mPlayer.setCloseWhenDestorySurface(false);
                        mPlayer.stop();
                        mPlayer.close();

                        Album album = similarData.get(position);

                        Intent intent = new Intent(NewDetailActivity.this, NewDetailActivity.class);
                        intent.putExtra(MEDIA_ID, album.getMovie_id());
                        intent.putExtra("category_id", album.getCategory_id());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            }
            case R.id.new_detail_total_index_bg: {
                if (v.getTag() != null) {
                    int index = ((Integer) v.getTag()).intValue();

                    // Tab 0 pauses playback and opens the all-episodes popup. Any other tab
                    // refills the grid with that page, clears the selected row and the remembered
                    // grid cell, and records the page; choosing the page already shown changes
                    // nothing.
                    if (index == 0) {
                        if (mMovieDetail != null) {
                            if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
                                if (mPlayer.getMediaPlayer().isPlaying()) {
                                    mPlayer.pause();
                                }
                            }
                        }

                        showPopupWindow(this, mDetailRoot);

                    } else {
                        if (mCurrentTotalItemPosition == index) break;

                        int start = (index - 1) * 20;
                        int end = index * 20;
                        mSerialItemList.clear();
                        for (int i = start; i < end; i++) {
                            if (i < mSerialList.size())
                                mSerialItemList.add(mSerialList.get(i));
                            else
                                break;
                        }

                        mSerialItemFocusView = null;
                        mSerialItemAdapter.setmSelectPosition(-1);
                        mSerialItemAdapter.notifyDataSetChanged();

                        mCurrentTotalItemPosition = index;
                    }
                }
                break;
            }
            case R.id.new_detail_replay_layout: {
                // Writes position 0 for the current episode, then restarts it without the resume
                // dialog.
                setVideoOperation(playIndex, 0);
                restartPlay(playIndex);
                showControlPanel(true);
                hideChList();
                break;
            }
            case R.id.new_detail_sets_layout: {
                if (mMovieDetail.getMedia_type().equals("serial") && mMovieDetail.getStreaming() != null) {
                    if (mMovieDetail.getStreaming() != null && mMovieDetail.getStreaming().size() > 0)
                        showVodBlues();
                }
                break;
            }
        }
    }

    /**
     * Saves the original layout params, stretches the video container to the display size and
     * passes that size to the player, hides the detail panels, rebuilds the full-screen episode
     * list, gives the seek bar focus and shows the menu tip.
     */
    private void minScreenToFullScreen() {

        int fullScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int fullScreenHeight = getResources().getDisplayMetrics().heightPixels;

        orgRoot = (FrameLayout.LayoutParams) mDetailRoot.getLayoutParams();
        orgParamsParent = (RelativeLayout.LayoutParams) mDetailSurfaceView.getLayoutParams();
        orgParamsRoot = (RelativeLayout.LayoutParams) mVideoWinRe.getLayoutParams();

        RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(fullScreenWidth, fullScreenHeight);
        fullScreenParams.leftMargin = 0;
        fullScreenParams.rightMargin = 0;
        fullScreenParams.topMargin = 0;
        fullScreenParams.bottomMargin = 0;
        mVideoWinRe.setLayoutParams(fullScreenParams);
        mPlayer.setPlayRatio(fullScreenWidth, fullScreenHeight);
        mIsFullScreen = true;

        mDetailInfoRe.setVisibility(View.GONE);
        mDetailSerialRe.setVisibility(View.GONE);
        mDetailRelateRe.setVisibility(View.GONE);
        mDetailWinTextRe.setVisibility(View.GONE);
        mDetailWinStatus.setVisibility(View.GONE);
        mDetailWinTextView.setVisibility(View.GONE);

        mSerialPlayTipTextView.setVisibility(View.GONE);

        mDetailPlayLayout.setVisibility(View.VISIBLE);

        //初始化已选集数列表
        initSerialRecycler();

        mSeekBar.setFocusable(true);
        mSeekBar.requestFocus();

        showVolumeToast2();
    }

    /**
     * Runs "input keyevent" with the code through Runtime.exec; errors are only printed, and the
     * call does not wait for the command to finish.
     */
    private void sendKeyCode1(final int keyCode)
    {
        try {
            String keyCommand = "input keyevent " + keyCode;
            Runtime.getRuntime().exec(keyCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the layout params saved on entry, gives the player its small-window size, brings
     * back the detail panels (the episode area only for a serial), hides the full-screen overlays
     * and makes the seek bar unfocusable. focusAgagin then returns focus to the playing episode or
     * the play button, and a slash key press is injected after 500 ms.
     */
    private void fullScreenToMinScreen()
    {

        mDetailRoot.setBackgroundResource(R.mipmap.new_detail_bg);

        if (orgParamsRoot != null) {
            mVideoWinRe.setLayoutParams(orgParamsRoot);
        }

        if (orgParamsParent != null) {
            mDetailSurfaceView.setLayoutParams(orgParamsParent);
        }

        mIsFullScreen = false;
        mDetailInfoRe.setVisibility(View.VISIBLE);
        if ("serial".equals(mMovieDetail.getMedia_type())) {
            mDetailSerialRe.setVisibility(View.VISIBLE);
        }

        mPlayer.setPlayRatio(843, 506);
        mDetailRelateRe.setVisibility(View.VISIBLE);
        mDetailPlayLayout.setVisibility(View.GONE);

        mSeekBar.setFocusable(false);
        if (orgRoot != null)
            mDetailRoot.setLayoutParams(orgRoot);
        mDetailRoot.setVisibility(View.VISIBLE);
        mDetailRoot.setBackgroundResource(R.mipmap.new_detail_bg);
        //返回小窗口时，焦点回到当前播放的剧集或播放按钮

        focusAgagin();
        mDetailRoot.setBackgroundResource(R.mipmap.new_detail_bg);
        mDetailRoot.bringToFront();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                sendKeyCode1(KeyEvent.KEYCODE_SLASH);
            }
        }, 500);
    }

    /**
     * Shows the fast-forward or rewind icon and hides the buffering animation, so the two are not
     * drawn at the same time.
     */
    public void showPlayControl(boolean isFast) {

        if(isFast)
        {
            iv_play_control.setImageResource(R.mipmap.play_fast);
        }
        else
        {
            iv_play_control.setImageResource(R.mipmap.play_back);
        }

        if(isBufferAnimaShow())
            LoadingLayout1.setVisibility(View.GONE);

        ll_play_control.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏快进快退动画
     */
    public void hidePlayControl() {
        ll_play_control.setVisibility(View.GONE);
    }

    /**
     * 判断缓冲动画是否显示
     *
     * @return
     */
    public boolean isBufferAnimaShow() {
        return LoadingLayout1.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * 当前控制条是否显示
     *
     * @return
     */
    public boolean isPlayControlShow() {
        return ll_play_control.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * 显示播放缓冲动画
     */
    public void showBufferState() {
        LoadingLayout1.setVisibility(View.VISIBLE);

    }


    /**
     * 显示或隐藏控制条
     */
    public void showControlBar(boolean focus) {
        // Toggles the control panel; when it opens, it is scheduled to hide again after 10 s.
        if (mControlPanel.getVisibility() == View.GONE) {
            showControlPanel(focus);
            mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
            mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 10000);
        } else {
            hideControlPanel(true);
        }
    }

    /**
     * 隐藏剧集列表
     */
    public void hideChList() {

        // Hides the full-screen list and, in full screen, returns focus to the seek bar.
        LogUtil.d(TAG,"hideChList");
        if (ll_vodBlues.getVisibility() == View.VISIBLE)
        {
            ll_vodBlues.setVisibility(View.GONE);
            animationUtil.sranslateHide(ll_vodBlues);
        }

        if (mIsFullScreen)
        {
            mSeekBar.setFocusable(true);
            mSeekBar.requestFocus();
        }

        LogUtil.d(TAG,"hideChList ll_vodBlues.getVisibility():"+ll_vodBlues.getVisibility());
    }

    /**
     * 显示剧集列表
     */
    public void showChList()
    {
        // Hides the panel without refocusing and makes the seek bar unfocusable, so the D-pad
        // stays in the list. It scrolls to playIndex and focuses it, retrying after 500 ms if the
        // cell is not laid out yet, and hides the list after 5 s.
        LogUtil.d(TAG,"showChList");

        hideControlPanel(false);
        ll_vodBlues.setVisibility(View.VISIBLE);
        mSeekBar.setFocusable(false);
        lv_vodBlues.scrollToPosition(playIndex);
        RecyclerView.ViewHolder vh = lv_vodBlues.findViewHolderForAdapterPosition(playIndex);
        if(vh != null) {
            vh.itemView.requestFocus();
            mSerialSelectedView = vh.itemView;
        } else {
            lv_vodBlues.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder vh = lv_vodBlues.findViewHolderForAdapterPosition(playIndex);
                    if(vh != null) {
                        vh.itemView.requestFocus();
                        mSerialSelectedView = vh.itemView;
                    }
                }
            }, 500);
        }

        mCpHandler.sendEmptyMessageDelayed(HIDE_VOD_BLUSE, 5000);
        LogUtil.d(TAG,"showChList ll_vodBlues.getVisibility():"+ll_vodBlues.getVisibility());
    }

    /**
     * 显示和隐藏剧集列表
     */
    public void showVodBlues() {
        // Builds the list adapter if needed, then toggles the list.
        initVodBlues();
        if (ll_vodBlues.getVisibility() == View.VISIBLE) {
            hideChList();
        } else if (ll_vodBlues.getVisibility() == View.GONE) {
            showChList();
        }
    }

    /**
     * 剧集列表点击
     */
    private View.OnClickListener mVodBluesOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click on another episode plays it; clicking the playing one only records the view.
            if(view!=null) {

                mSerialSelectedView = view;
                int position =  ((Integer)view.getTag()).intValue();

                if(position!=playIndex)
                    nextPlay(position, view);
            }
        }
    };

    /**
     * Creates the full-screen list adapter once, for a serial with streams, with a focus listener
     * that tracks the focused cell; then marks playIndex.
     */
    public void initVodBlues() {
        if (vodBluesAdapter == null) {
            if (mMovieDetail.getMedia_type().equals("serial") && mMovieDetail.getStreaming() != null) {

                if (mMovieDetail.getStreaming() != null && mMovieDetail.getStreaming().size() > 0) {

                    LogUtil.e(TAG, " mMovieDetail.getStreaming().size = = " + mMovieDetail.getStreaming().size());

                    vodBluesAdapter = new NumberListAdapter(mVodDao, mSerialList);
                    vodBluesAdapter.setmSelectPosition(playIndex);
                    vodBluesAdapter.setOnClickListenter(mVodBluesOnItemClickListener);
                    vodBluesAdapter.setOnFocusListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {

                            if(hasFocus)
                                mSerialSelectedView = view;
                        }
                    });
                    lv_vodBlues.setAdapter(vodBluesAdapter);
                }
            }
        }
        setBluesSelect();
    }

    public void setBluesSelect() {
        // auto-next and replay move playIndex: the list's marker moves with it
        if (vodBluesAdapter != null && vodBluesAdapter.getmSelectPosition() != playIndex) {
            vodBluesAdapter.notifyItemChanged(vodBluesAdapter.getmSelectPosition());
            vodBluesAdapter.setmSelectPosition(playIndex);
        }
        // Scrolls to playIndex and, when its cell is laid out, focuses it and shows its index
        // icon.
        lv_vodBlues.scrollToPosition(playIndex);
        RecyclerView.ViewHolder vh = lv_vodBlues.findViewHolderForAdapterPosition(playIndex);
        if(vh != null) {
            vh.itemView.requestFocus();
            ImageView index = (ImageView) vh.itemView.findViewById(R.id.serial_item_index);
            if (index != null)
                index.setVisibility(View.VISIBLE);
        }
    }

    private boolean isVodbluesFocus() {
        return (ll_vodBlues.getVisibility() == View.VISIBLE
                && lv_vodBlues.hasFocus()) ? true : false;
    }

    private boolean isControlPanelShow() {
        return (mControlPanel.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Returns "+" when a serial has another episode after index, and "" otherwise; with 10
     * episodes, index 8 gives "+" and index 9 gives "".
     */
    private String getOrder_Opretion(int index) {

        if (mMovieDetail.getMedia_type().equals("serial") && mMovieDetail.getStreaming() != null
                && mMovieDetail.getStreaming().size() > 0 && (mMovieDetail.getStreaming().size()) > 1 && (index < mMovieDetail.getStreaming().size() - 1) && index >= 0) {
            return "+";
        }

        return "";
    }

    /**
     * The bar runs from 0 to 10000 and one key step is 50, which is half a percent of the stream,
     * or 18 s of a 60-minute film.
     */
    private void setSeekBarParams() {
        mSeekBar.setTextSize(20);
        mSeekBar.setTextColor(0xffffffff);
        mSeekBar.setMax(10000);
        mSeekBar.setKeyProgressIncrement(50);
        mSeekBar.setTextVisiable(false);
    }

    /**
     * Records a failure and the position where it happened; see getErrorFlag.
     */
    private void setErrorFlag(boolean flag, long playerCurPostin) {
        errorFlag = flag;
        mplayerErrPostin = playerCurPostin;
    }

    private boolean getErrorFlag() {
        return errorFlag && mplayerErrPostin > 0;
    }

    private long getErrorPos() {
        return mplayerErrPostin;
    }

    private void setSeekBarEnable(boolean flag) {
        mSeekBar.setEnabled(flag);
    }

    public void setDuration(long duration) {
        mSeekBar.setDuration(duration);
    }

    private void setVKPlayerParams() {

        mPlayer.setMediaPlayerRatio(getVKPlayerRatio());
    }

    /**
     * Maps the play_ratio preference in "yuevideo": 0 to 4:3, 1 to 16:9, 2 to original, 3 or
     * absent to default, and anything else to null.
     */
    private BraneNorPlayerIJKImpl.VKPlayerRatio getVKPlayerRatio() {
        SharedPreferences mShared = getSharedPreferences("yuevideo", MODE_PRIVATE);
        int value = mShared.getInt("play_ratio", 3);
        if (value == 2) {
            return BraneNorPlayerIJKImpl.VKPlayerRatio.VKPlayer_ORIGINAL;
        }

        if (value == 3) {
            return BraneNorPlayerIJKImpl.VKPlayerRatio.VKPlayer_DEFAULT;
        }

        if (value == 0) {
            return BraneNorPlayerIJKImpl.VKPlayerRatio.VKPlayer_4_3;
        }

        if (value == 1) {
            return BraneNorPlayerIJKImpl.VKPlayerRatio.VKPlayer_16_9;
        }

        return null;
    }

    /**
     * Opens the panel if it is hidden: focus false puts focus on the seek bar and true on the
     * episode button. The title bar is shown in both cases.
     */
    private void showControlPanel(boolean focus) {
        if (mControlPanel.getVisibility() == View.GONE) {
            mControlPanel.setVisibility(View.VISIBLE);
            if (focus == false) {
                mSeekBar.setFocusable(true);
                mSeekBar.requestFocus();
            }
            else
            {
                new_detail_sets_layout.requestFocus();
            }
        }

        if (ll_play_title.getVisibility() == View.GONE) {
            ll_play_title.setVisibility(View.VISIBLE);
        }

        LogUtil.d(TAG,"showControlPanel mControlPanel.getVisibility():"+ mControlPanel.getVisibility());
    }

    /**
     * Cancels any pending auto-hide, hides the panel and the title, and in full screen with focus
     * true gives the seek bar focus.
     */
    private void hideControlPanel(boolean focus) {
        mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
        if (mControlPanel.getVisibility() == View.VISIBLE) {
            mControlPanel.setVisibility(View.GONE);
        }

        if (ll_play_title.getVisibility() == View.VISIBLE) {
            ll_play_title.setVisibility(View.GONE);
        }

        if (mIsFullScreen && focus) {
            mSeekBar.setFocusable(true);
            mSeekBar.requestFocus();
        }

        LogUtil.d(TAG,"hideControlPanel mControlPanel.getVisibility():"+ mControlPanel.getVisibility());
    }

    /**
     * Resets per-play state: isRun for the countdown thread, a duration of 1 until prepared, the
     * prepared flag, and a seek bar disabled until PLAYER_PREPARED enables it.
     */
    private void resetFlagsFun() {
        isRun = true;
        mDuration = 1;
        preparFinsh = false;
        setSeekBarEnable(false);
    }

    /**
     * Zeroes the seek bar, the elapsed time and the last known position, so a save attempted
     * before the new stream reports progress is skipped by the 1000 ms check.
     */
    private void resetSeekControl() {
        if (mSeekBar != null)
            mSeekBar.setProgress(0);
        mTimePassTv.setText(showTime(0));
        mplayerCurPostin = 0;
    }

    /**
     * Plays episode index again without the resume dialog and without clearing the error flag, so
     * after an error PLAYER_PREPARED seeks back to the failure position. A serial plays the
     * episode's code directly; anything else plays the first stream.
     */
    private void restartPlay(int index) {
        resetFlagsFun();
        startTimer(30000);
        if (mPlayer.getMediaPlayer() != null) {
            mPlayer.stop();
            mPlayer.getMediaPlayer().reset();
        }
        setPlayStateIv(R.color.transparent, false);

        if (mMovieDetail != null && mMovieDetail.getStreaming() != null && mMovieDetail.getStreaming().size() > 0) {
            setTitle(tv_videoName, mMovieDetail, index);
            if (mMovieDetail.getMedia_type().equals("serial")
                    && index < mMovieDetail.getStreaming().size() && index >= 0) {
                StreamInfo link2 = mSerialList.get(index);

                LogUtil.d(TAG, "restartplay index=" + index + " link0.getMedia_code()  =  .... " + link2.getMedia_code());
                mPlayer.playUrl(link2.getMedia_code());
            } else {
                Program_code = mMovieDetail.getStreaming().get(0).getMedia_code();

                LogUtil.d(TAG, "restartplay index=" + index + " mMovieDetail.getMedia_code() =  .... " + Program_code);
                mPlayer.playUrl(Program_code);
            }
        } else {
            LogUtil.d(TAG, "restartplay faied");
        }
    }

    private void hideDialog() {
        Utils.hideErrorDialog();
    }

    public boolean getPlayStateIv_Visibility() {
        return mPlayStateIv.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Retry path for player errors and zero durations; it restarts only when the player holds a
     * media player.
     */
    public void replay(int playIndex) {
        hidePromotInfo();
        showControlPanel(true);
        if (mPlayer != null && mPlayer.getMediaPlayer() != null) {

            restartPlay(playIndex);
            initVodBlues();
            setBluesSelect();
            showStatusInfo(R.string.film_reloading);
        }
    }

    /**
     * Fills the grid tip for a focused episode: the saved time (milliseconds / 1000, so 125 000
     * shows 00:02:05), else the finished note, else hidden.
     */
    private void showAspectInformation(String mediaCode) {
        Links link = searchPlayHistory(mediaCode);
        if (link != null) {
            int recordTime = link.getRecordTime();
            if (recordTime > 0) {
                mSerialPlayTipTextView.setText(getResources().getString(R.string.last_play) + showTime(recordTime / 1000));
                mSerialPlayTipTextView.setVisibility(View.VISIBLE);
            } else if (link.getIsPalyfinsh() == 1) {
                mSerialPlayTipTextView.setText(getResources().getString(R.string.play_finsh));
                mSerialPlayTipTextView.setVisibility(View.VISIBLE);
            } else {
                mSerialPlayTipTextView.setVisibility(View.GONE);
            }
        } else {
            mSerialPlayTipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Remembers the last focused view of each list and overall; a grid cell also updates the tip
     * for its episode, (page − 1) × 20 + row.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if(v.getId() == R.id.new_detail_serial_item_bg) {
            int position = ((Integer) v.getTag()).intValue();
            if (position >= 0 && position < mSerialItemList.size()) {
                int realPos = (mCurrentTotalItemPosition - 1) * 20 + position;
                showAspectInformation(mSerialList.get(realPos).getMedia_code());
            }

            mSerialItemFocusView = v;
        } else if(v.getId() == R.id.new_detail_total_index_bg) {
            mSerialTotalItemFocusView = v;
        } else if(v.getId() == R.id.similar_item_bg) {
            mSimilarItemFocusView = v;
        }

        mFocusView = v;

        LogUtil.d(TAG, "mFocusView=" + mFocusView);
    }

    /**
     * Main-thread handler for seek requests, list and panel auto-hide, the resume countdown and
     * the AUTH stop.
     */
    private Handler mCpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case PLAYER_SEEK: {
                    // Turns bar progress into milliseconds as progress × duration / 10000, so 2500
                    // on a 600 000 ms stream seeks to 150 000.
                    if (mPlayer != null)
                        mPlayer.seekTo((int) (((Integer) msg.obj) * (mDuration / SeekBar_MAX)));
                    break;
                }

                case HIDE_VOD_BLUSE: {
                    if(ll_vodBlues.getVisibility() == View.VISIBLE) {
                        hideChList();
                    }
                    break;
                }

                case THE_COUNTDOWN:
                    btn_play_continue.setText(getResources().getString(R.string.play_continue)
                            + "(" + msg.arg1 + ")");
                    // The thread has already decremented the counter past the value shown; once it
                    // is below zero, the dialog closes and the stream starts.
                    if (countdownNumber < 0) {
                        isRun = false;
                        playContinue.dismiss();
                        mPlayer.playUrl(Program_code);
                    }

                    break;

                case AUTH: {
                    stopPlay();
                    break;
                }

                case HIDE_CONTORL_PANEL: {
                    hideControlPanel(true);
                    break;
                }
            }
        }
    };

    private long mLastSecond = 0;

    /**
     * Receives the player's numeric codes. Each recognised code stores its numbered error text in
     * taostStr, and code 21010 also shows it at once. After any message, at most once every 10 s,
     * the stored text is shown if no timer is pending, the player exists but is not playing, the
     * pause icon is hidden and no error dialog is showing.
     */
    Handler knJniHander = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "knJniHander msg.what=" + msg.what);
            switch (msg.what) {
                case 20600:
                {
                    taostStr = getString(R.string.error_code_play_type) + 1 + getString(R.string.error_code_play_string);
                    break;
                }

                case 20700:
                {
                    taostStr = getString(R.string.error_code_play_type) + 2 + getString(R.string.error_code_play_string);
                    break;
                }

                case 20800:
                {
                    taostStr = getString(R.string.error_code_play_type) + 3 + getString(R.string.error_code_play_string);
                    break;
                }

                case 20900:
                {
                    taostStr = getString(R.string.error_code_play_type) + 4 + getString(R.string.error_code_play_string);
                    break;
                }

                case 21000:
                {
                    taostStr = getString(R.string.error_code_play_type) + 5 + getString(R.string.error_code_play_string);
                    break;
                }

                case 21010:
                {
                    taostStr = getString(R.string.error_code_play_type) + 6 + getString(R.string.error_code_play_string);
                    stopTimer();
                    Utils.toastDialog(NewDetailActivity.this, taostStr);
                    break;
                }

                case 21100:
                {
                    taostStr = getString(R.string.error_code_play_type) + 7 + getString(R.string.error_code_play_string);
                    break;
                }

                case 21500:
                {
                    taostStr = getString(R.string.error_code_play_type) + 8 + getString(R.string.error_code_play_string);
                    break;
                }

                case 21600:
                {
                    taostStr = getString(R.string.error_code_play_type) + 9 + getString(R.string.error_code_play_string);
                    break;
                }

                case 21700:
                {
                    taostStr = getString(R.string.error_code_play_type) + 10 + getString(R.string.error_code_play_string);
                    break;
                }

                case 21710:
                {
                    taostStr = getString(R.string.error_code_play_type) + 11 + getString(R.string.error_code_play_string);
                    break;
                }
                default:
                    break;
            }

            if ((System.currentTimeMillis() - mLastSetTime) >= 10000) {
                mLastSetTime = System.currentTimeMillis();

                boolean isLive = mPlayer.getMediaPlayer() != null && !mPlayer.getMediaPlayer().isPlaying();
                if (taostStr != null && mTimer == null && mTimerTask == null
                        && isLive && !isFinishing() && !getPlayStateIv_Visibility() && !Utils.isToastDialogShow()) {
                    hidePromotInfo();
                    Utils.toastDialog(NewDetailActivity.this, taostStr);
                }
            }
        }
    };

    /**
     * Main-thread handler for player state: preparing, buffering, errors, prepared, completion,
     * seek end, progress ticks and buffering end. It returns false, so the Handler's own
     * handleMessage also runs.
     */
    private Handler mPlayHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg)
        {

            switch (msg.what) {
                case BraneNorPlayerIJKImpl.PLAYER_PREPARING: {// 开始加载
                    showStatusInfo(R.string.film_loading);
                    break;
                }

                case BraneNorPlayerIJKImpl.PLAYER_BUFFERING_START: {// 视频buffering_start
                    // Buffering arms a 60 s error timer.
                    startTimer(60000);
                    showStatusInfo(R.string.film_loading);
                    showBufferState();
                    break;
                }

                case BraneNorPlayerIJKImpl.PLAYER_ERROR: {// 播放错误!

                    // Errors other than arg1 -38 record the position and restart the same episode
                    // through replay.
                    if (msg.arg1 != -38) {
                        showStatusInfo(R.string.film_load_error);

                        LogUtil.e(TAG, "----------play_error --------");
                        stopTimer();
                        hideDialog();

                        setErrorFlag(true, mplayerCurPostin);
                        replay(playIndex);
                    }
                    break;
                }

                case BraneNorPlayerIJKImpl.PLAYER_PREPARED: {// 视频准备成功

                    // On prepare, the error timer is cancelled, the seek bar is enabled and the
                    // resume position is chosen.
                    stopTimer();
                    hideDialog();
                    setSeekBarEnable(true);
                    showStatusInfo(R.string.film_load_ok);

                    mDetailWinTextView.setVisibility(View.GONE);

                    if (ll_vodBlues.getVisibility() == View.VISIBLE) {
                        hideChList();
                    }

                    if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
                        if (getErrorFlag()) {
                            mElapseMsec = getErrorPos();
                        } else {
                            // The saved position is used 10 ms early, or 0 when it is 10 or less.
                            Links recordInfo = getVideoOperation(playIndex);
                            if (recordInfo != null && (!recordInfo.equals(""))) {
                                mElapseMsec = recordInfo.getRecordTime();
                                if (mElapseMsec > 10)
                                    mElapseMsec -= 10;
                                else
                                    mElapseMsec =0;

                            } else {
                                mElapseMsec = 0;
                            }


                            if (mElapseMsec > 0) {
                                mDetailWinStatus.setText(getString(R.string.play_last_time)+ showTime(mElapseMsec / 1000));
                            }
                            mLastSecond =0;
                        }

                        // The small-window status line is hidden 2 s after the stream is prepared.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDetailWinTextRe.setVisibility(View.GONE);
                            }
                        }, 2000);


                        LogUtil.i(TAG, "playIndex == " + playIndex + "mElapseMsec = " + mElapseMsec);

                        mDuration = mPlayer.getMediaPlayer().getDuration();
                        if (mDuration > 0) {
                            setDuration(mDuration);
                            mTimeLongTv.setText(showTime(mDuration / 1000));
                            // Example: a duration of 600 000 and a resume point of 150 000 give
                            // progress 150 000 × 10000 / 600 000 = 2500 before the seek.
                            int newProgress = (int) (mElapseMsec * (SeekBar_MAX / mDuration));
                            mSeekBar.setProgress(newProgress);
                            if (mElapseMsec > 0) {
                                mPlayer.seekTo(mElapseMsec);
                                // key_state 2 blocks progress updates until the seek-complete
                                // message (PLAYER_SEEK_END) resets it to 3.
                                key_state = 2;
                            } else {
                                mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                                mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 3000);
                                key_state = 3;
                            }

                            if (mAllSerialPw != null && mAllSerialPw.isShowing())
                                mPlayer.pause();
                        } else {
                            Toast.makeText(NewDetailActivity.this, "The total playing time is 0！", Toast.LENGTH_SHORT).show();
                            replay(playIndex);
                        }
                    }

                    setErrorFlag(false, 0);
                    break;
                }

                // At the end of an episode that has a later one, that episode plays; otherwise the
                // position is saved and the page closes.
                case BraneNorPlayerIJKImpl.PLAYER_COMPLETE://播放完成
                {
                    stopTimer();
                    hideDialog();
                    if ((mMovieDetail.getStreaming() != null) && ((mMovieDetail.getStreaming().size() > 1) && (playIndex < mMovieDetail.getStreaming().size() - 1) && playIndex >= 0)) {
                        nextPlay(playIndex + 1,null);

                    } else {
                        restoreElapseMsec(mMovieDetail);
                        NewDetailActivity.this.finish();
                    }
                    mLastSecond = 0;
                    break;
                }

                case BraneNorPlayerIJKImpl.PLAYER_SEEK_END:// 视频seek完成消息。
                {
                    hidePlayControl();
                    mCpHandler.removeMessages(HIDE_CONTORL_PANEL);
                    mCpHandler.sendEmptyMessageDelayed(HIDE_CONTORL_PANEL, 3000);
                    LogUtil.d(TAG, "seek 结束");
                    key_state = 3;
                    break;
                }
                case BraneNorPlayerIJKImpl.PLAYER_PROGRESS_INFO: {// 播放进度

                    // Progress ticks are applied only in key_state 3 and while playing, so a held
                    // seek key or a pending seek keeps the bar where it was put.
                    if (mPlayer != null && key_state == 3 && mPlayer.getMediaPlayer() != null) {
                        if (mPlayer.getMediaPlayer().isPlaying() ) {

                            mplayerCurPostin = mPlayer.getMediaPlayer()
                                            .getCurrentPosition();
                                if(mplayerCurPostin > 0)
                            {
                                mTimePassTv.setText(showTime(mplayerCurPostin / 1000));
                            }

                            cancleAnimeOrHideView(mplayerCurPostin);

                            if (mDuration == 0) {
                                mSeekBar.setProgress(0);
                            }
                            else
                                {
                                int newProgress = (int) (mplayerCurPostin * (SeekBar_MAX / mDuration));
                                mSeekBar.setProgress(newProgress);
                                    // Every 120th tick saves the position through
                                    // restoreElapseMsec.
                                    mPreRecordTime ++;
                                    if ( mPreRecordTime >= 120) {
                                        LogUtil.d(TAG,"saving...");
                                        restoreElapseMsec(mMovieDetail);
                                        mPreRecordTime = 0;
                                    }

                            }

                            if (mPlayer.getMediaPlayer().isPlaying()) {
                                stopTimer();
                                hideDialog();
                            }

                            // In the last 20 s the prompt names the next episode; earlier in the
                            // stream it is hidden.
                            if (mDuration > 1 && mplayerCurPostin >= (mDuration - offsetPlayOption)) {
                                if(!isShowPromotInfo())
                                {
                                    String orderinfo = getOrder_Opretion(playIndex);
                                    if (orderinfo.equals("+")) {
                                        showPromotInfo(getPlayTitleInfo(playIndex + 1));
                                    } else if (orderinfo.equals("-")) {
                                        showPromotInfo(getPlayTitleInfo(playIndex - 1));
                                    } else {
                                        hidePromotInfo();
                                    }
                                }
                            } else if (mDuration > 1 && mplayerCurPostin < (mDuration - offsetPlayOption)) {
                                hidePromotInfo();
                            }

                            // When the position stays within 2 ms of the duration for more than 3
                            // ticks, the player is stopped and completion is sent by hand.
                            if (mDuration > 1 && (mDuration - mplayerCurPostin) <= 2) {
                                mLastSecond++;
                                if (mLastSecond > 3) {
                                    mPlayer.stop();
                                    mPlayHander.sendEmptyMessage(BraneNorPlayerIJKImpl.PLAYER_COMPLETE);
                                }
                            }

                        }
                    }

                    break;
                }

                // Buffering end cancels the error timer and hides the buffering animation and the
                // status text.
                case BraneNorPlayerIJKImpl.PLAYER_BUFFERING_END: {// 缓冲结束
                    stopTimer();
                    showStatusInfo(R.string.blank);
                    LoadingLayout1.setVisibility(View.GONE);
                    mCpHandler.removeMessages(BUFFER_END);
                    mCpHandler.sendEmptyMessageDelayed(BUFFER_END, 3000);
                    break;
                }

                case BraneNorPlayerIJKImpl.PLAYER_CAN_NOT_SEEK:
                    LogUtil.d(TAG, "不能seek");
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Marks the similar search as done even on failure, so keys and the loading dialog are
     * released.
     */
    @Override
    public void getSearchByContentFail(String reason) {
        synchronized (this)
        {
            got_similar = true;
            if(got_movie&&got_similar)
                Utils.loadingClose_Tv();
        }
    }

    /**
     * Shows a non-empty result in the similar row, with this activity handling its clicks and
     * focus, then marks the search as done.
     */
    @Override
    public void getSearchByContentSuc(SearchByContentResult searchByNameResult) {

        if (searchByNameResult != null&&searchByNameResult.getmAlbumList()!=null&&searchByNameResult.getmAlbumList().size() > 0) {

            LogUtil.d(TAG, "getSearchByContentSuc size=" + searchByNameResult.getmAlbumList().size());
            similarData = searchByNameResult.getmAlbumList();
            mSimilarItemAdapter = new SimilarItemAdapter(similarData);
            mSimilarItemAdapter.setOnFocusListener(this);
            mSimilarItemAdapter.setOnClickListenter(this);
            mDetailRelate.setAdapter(mSimilarItemAdapter);
        }

        synchronized (this)
        {
            got_similar = true;
            if(got_movie&&got_similar)
                Utils.loadingClose_Tv();
        }
    }


    /**
     * stopTimer leaves both fields null, so a new Timer and MyTimerTask are created and scheduled;
     * a cancelled TimerTask cannot be scheduled again.
     */
    private void startTimer(int milliseconds) {
        stopTimer();

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, milliseconds);
        } else {
            mTimer = new Timer();
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, milliseconds);
        }
    }

    /**
     * Cancels and drops the timer and the task, skipping either one if it is null.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Opens a focusable full-screen popup that lists every episode in a 10-column grid. Dismissing
     * it resumes a paused player; picking an episode dismisses it, plays the pick if it differs
     * from playIndex and refocuses the detail grid. Focus moves to playIndex after 500 ms through
     * mGetFocus.
     */
    public void showPopupWindow(Context context, View view) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pv = layoutInflater.inflate(R.layout.activity_all_serial, null, false);
        TextView title = (TextView) pv.findViewById(R.id.all_serial_title);
        mRecyclerView = (RecyclerView) pv.findViewById(R.id.all_serial_recyclerview);
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 10);
        myGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(myGridLayoutManager);
        mRecyclerView.addItemDecoration(new NewGridSpacesItemDecoration(-2, -2));
        final PopupWindow popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAllSerialPw = popupWindow;
        if (mMovieDetail != null)
            title.setText(mMovieDetail.getTitle());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mMovieDetail != null) {
                    if (mPlayer != null && mPlayer.getMediaPlayer() != null && !mPlayer.getMediaPlayer().isPlaying())
                        mPlayer.resume();
                }
            }
        });

        if (mMovieDetail != null) {
            if (mMovieDetail.getMedia_type().equals("serial")) {
                mAllSerialItemAdapter = new SerialItemAdapter(mVodDao, mSerialList);
                mAllSerialItemAdapter.setOnClickListenter(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int position = ((Integer) (view.getTag())).intValue();
                        popupWindow.dismiss();
                        if(position!=playIndex) {
                            nextPlay(position, null);
                        }

                        focusAgagin();
                    }
                });
                mAllSerialItemAdapter.setmSelectPosition(playIndex);
                mRecyclerView.setAdapter(mAllSerialItemAdapter);
                mHandler.postDelayed(mGetFocus, 500);
            }
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * Brings the small-screen grid in line with playIndex: it picks the page, refills
     * mSerialItemList, clears the old cell's highlight, selects the row and the tab, and refreshes
     * both adapters. It then looks up the row and tab cells, retrying twice 500 ms apart; a row
     * found by a retry is also focused. A film just focuses the play button.
     */
    private void focusAgagin()
    {
        if (mMovieDetail.getMedia_type().equals("serial") && mMovieDetail.getStreaming() != null) {
            mCurrentTotalItemPosition = (playIndex / 20) + 1;
            int start = (mCurrentTotalItemPosition - 1) * 20;
            int end = mCurrentTotalItemPosition * 20;
            mSerialItemList.clear();
            for (int i = start; i < end; i++) {
                if (i < mSerialList.size())
                    mSerialItemList.add(mSerialList.get(i));
                else
                    break;
            }

            LogUtil.d(TAG, ">>>>>>>>>>>mCurrentTotalItemPosition=" + mCurrentTotalItemPosition + " pos=" + playIndex % 20);

            if (mSerialItemFocusView != null) {

                TextView titleTV = (TextView) mSerialItemFocusView.findViewById(R.id.new_detail_serial_item_title);
                if (titleTV != null)
                    titleTV.setTextColor(getResources().getColor(R.color.white));
                ImageView indexIV = (ImageView) mSerialItemFocusView.findViewById(R.id.new_detail_serial_item_index);
                if (indexIV != null)
                    indexIV.setVisibility(View.GONE);
                ImageView tipIV = (ImageView) mSerialItemFocusView.findViewById(R.id.new_detail_serial_item_time_tip);
                if (tipIV != null)
                    tipIV.setVisibility(View.VISIBLE);
            }

            mSerialItemAdapter.setmSelectPosition(playIndex % 20);
            mSerialTotalItemAdapter.setmSelectPosition(mCurrentTotalItemPosition);
            mSerialItemAdapter.notifyDataSetChanged();
            mSerialTotalItemAdapter.notifyDataSetChanged();

            RecyclerView.ViewHolder vh = mDetailSerial.findViewHolderForAdapterPosition(playIndex % 20);
            if (vh != null) {
                mSerialItemFocusView = vh.itemView;
                mSerialItemPreFocusView = vh.itemView;
            } else {
                mDetailSerial.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder vh1 = mDetailSerial.findViewHolderForAdapterPosition(playIndex % 20);
                        if (vh1 != null) {
                            mSerialItemFocusView = vh1.itemView;
                            mSerialItemPreFocusView = vh1.itemView;
                            mSerialItemFocusView.requestFocus();
                        } else {
                            mDetailSerial.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.ViewHolder vh2 = mDetailSerial.findViewHolderForAdapterPosition(playIndex % 20);
                                    if (vh2 != null) {
                                        mSerialItemFocusView = vh2.itemView;
                                        mSerialItemPreFocusView = vh2.itemView;
                                        mSerialItemFocusView.requestFocus();
                                    }
                                }
                            }, 500);
                        }
                    }
                }, 500);
            }

            RecyclerView.ViewHolder vh1 = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
            if (vh1 != null) {
                mSerialTotalItemFocusView = vh1.itemView;
            } else {
                mDetailSerialTotal.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder vh2 = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
                        if (vh2 != null) {
                            mSerialTotalItemFocusView = vh2.itemView;
                        } else {
                            mDetailSerialTotal.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.ViewHolder vh3 = mDetailSerialTotal.findViewHolderForAdapterPosition(mCurrentTotalItemPosition);
                                    if (vh3 != null) {
                                        mSerialTotalItemFocusView = vh3.itemView;
                                    }
                                }
                            }, 500);
                        }
                    }
                }, 500);
            }
        } else {
            mDetailPlayButton.requestFocus();
        }
    }


    /**
     * Focuses playIndex in the popup grid once the grid has been laid out, with one retry after
     * 500 ms.
     */
    private Runnable mGetFocus = new Runnable() {
        @Override
        public void run() {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(playIndex);
                    if (vh != null) {
                        vh.itemView.requestFocus();
                    } else {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder vh2 = mRecyclerView.findViewHolderForAdapterPosition(playIndex);
                                        if (vh2 != null) {
                                            vh2.itemView.requestFocus();
                                        }
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            });
        }
    };

    /**
     * Last position in milliseconds from the progress ticks; it is zeroed at each start, and saves
     * below 1000 are skipped.
     */
    private long mplayerCurPostin;
}
