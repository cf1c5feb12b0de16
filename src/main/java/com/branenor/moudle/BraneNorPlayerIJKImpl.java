package com.branenor.moudle;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.dorravik.newvideotwo.BuildConfig;
import com.dorravik.newvideotwo.media.InfoHudViewHolder;
import com.dorravik.newvideotwo.util.LogUtil;
import com.branenor.udppush.BraneNorPlayerMessageService;
import com.branenor.ukingmodule.ukingjnic;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the holder callback of its SurfaceView, so a player is built only once a
 * surface exists, and any URL set before that is opened from surfaceCreated.
 */
public class BraneNorPlayerIJKImpl implements SurfaceHolder.Callback {
    private static final String TAG = "VKPlayer";
    private boolean mCloseWhenDestorySurface = true;
    /**
     * 常用的设置参数 VKPlayer_DEFAULT -原始 ， VKPlayer_ORIGINAL -原始比例
     * VKPlayer_4_3- 4：3比例 ， VKPlayer_16_9 -- 16:9比例
     */
    public enum VKPlayerRatio {
        /**
         * DEFAULT and ORIGINAL share one path in setPlayRatio that keeps the video's own aspect.
         * 4_3 and 16_9 force a box of that shape whatever the video's aspect is.
         */
        VKPlayer_4_3, VKPlayer_16_9, VKPlayer_ORIGINAL, VKPlayer_DEFAULT
    }

    private Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    /**
     * 实际播放器
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Target of every PLAYER_* message and the handler that runs mRunable; close() does its
     * teardown only when this is non-null.
     */
    private Handler mNotifyHandler;
    //视频尺寸
    private int videoWidth;
    /**
     * Both sizes are filled in onPrepared from the player; while either is 0, the public
     * setPlayRatio leaves the layout unchanged.
     */
    private int videoHeight;
    //播放比例模式
    private VKPlayerRatio playerRatio;

    private SeekBar mSukingProgress;

    /**
     * Native download module built in the constructor with monStateChangeLisenser. Every call
     * passes mode 2 for live or 1 for on-demand.
     */
    private PlayerJniInterface ukingjni;

    /**
     * Result of the last onDoWork or initDownloadModul call. It starts at 1 so onError can forward
     * errors before any download starts. A negative value makes start() return early, and onError
     * forwards PLAYER_ERROR only while this is above 0.
     */
    private int StartdownLoadResult = 1;
    /**
     * Receives branenorMSG_LIBEXIT when a download cannot start, and the numeric codes parsed by
     * middlewareMsgReciever.
     */
    private Handler knJniHander;
    private InfoHudViewHolder mHudViewHolder;
    /**
     * Media id last passed to startJniDownload, kept even when the download failed. start() reuses
     * it, and close() clears it.
     */
    private String mMediaCode = null;
    /**
     * URL that openVideo loads. playUrl sets it to the local proxy address, and StateChanged can
     * replace it with a URL from the middleware; while it is null, openVideo does nothing.
     */
    private String mPlayUrl = null;
    /**
     * Raw id last given to playUrl, used by replay(). stop() clears it for live streams, so
     * replay() then does nothing.
     */
    private String mLastPlayUrl = null;
    /**
     * Total buffering time in milliseconds, added up from BUFFERING_START/END pairs in onInfo and
     * reset when playUrl receives a different id.
     */
    private long mLastBufferingTime = 0l;
    private long mChannelStartTime = 0l;
    private int mBufferingCount = 0;
    /**
     * The difference between the prepare start and end times is sent to the HUD as the load cost
     * in onPrepared.
     */
    private long mPrepareStartTime = 0l;
    private long mPrepareEndTime = 0l;
    /**
     * The difference between the seek start and end times is sent to the HUD as the seek cost in
     * onSeekComplete.
     */
    private long mSeekStartTime = 0l;
    private long mSeekEndTime = 0l;
    private boolean mIsLive = false;
    private int mBufferDelayMS = 4000;
    /**
     * The PLAYER_* values in the 0xf1xx range are message codes for mNotifyHandler; they do not
     * overlap the status values 1 to 3 kept in mPlayerStatus.
     */
    public static final int PLAYER_PREPARING = 0xf100;      //正在准备
    public static final int PLAYER_STATUS_PLAYING = 1;     //正在播放
    public static final int PLAYER_STATUS_STOPED = 2;   //播放停止
    public static final int PLAYER_STATUS_PAUSE = 3;       //暂停
    /**
     * Holds -1 until the first playback. openVideo sets PLAYING as soon as prepare is requested,
     * and pause, resume, stop and releaseMediaPlayer move it between states; stop and
     * releaseMediaPlayer check for STOPED so the player is not stopped twice.
     */
    private int mPlayerStatus = -1;                          //播放状态
    public static final int PLAYER_PREPARED = 0xf101;       //准备完成
    public static final int PLAYER_BUFFERING_START = 0xf102;//缓冲开始
    public static final int PLAYER_BUFFERING_END = 0xf103;  //缓冲结束
    public static final int PLAYER_ERROR = 0xf104;        //播放错误
    public static final int PLAYER_SEEK_END = 0xf105;  //拖动完成
    public static final int PLAYER_PROGRESS_INFO = 0xf106;  //播放位置进度信息
    public static final int PLAYER_COMPLETE = 0xf107;    //播放完成
    public static final int PLAYER_CAN_NOT_SEEK = 0xf108;    //不能拖动的消息提示
    /**
     * Set once the receiver is unregistered and the service unbound, so a second close() does not
     * try either again.
     */
    boolean isUnRegisterReceiver = false;
    /**
     * Holds the 'what' of the last forwarded error. onCompletion suppresses PLAYER_COMPLETE when
     * it is -38 or 1, then resets it to 0.
     */
    private int errorFlag = 0;
    private boolean isHtv3 = true;

    /**
     * 创建播放器
     *
     * @param mContext       当前APP的Context
     * @param surfaceView    SurfaceView 够建立在surfaceView上
     * @param mainhandler    接受播放的消息调用
     * @param sukingProgress 拖动条
     * @param JniHander      下载JNI回调给播放器的消息处理
     * @param isLive         是否是直播，true表示直播
     */
    public BraneNorPlayerIJKImpl(Context mContext, SurfaceView surfaceView,
                              Handler mainhandler, SeekBar sukingProgress, Handler JniHander, boolean isLive) {
        this.mContext = mContext;
        this.mNotifyHandler = mainhandler;
        this.knJniHander = JniHander;
        this.mSukingProgress = sukingProgress;
        this.mSurfaceView = surfaceView;
        this.mIsLive = isLive;
        LogUtil.e(TAG, "设置好了播放类型 ======================== mIsLive = " + mIsLive);
        // Adding the callback here is what later triggers surfaceCreated, which creates the
        // player.
        this.mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // Legacy surface type; Android ignores it from API 11 onward and sets it automatically.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Field initializers run before the constructor body, so monStateChangeLisenser is already
        // assigned when it is passed here.
        ukingjni = new PlayerJniImple(monStateChangeLisenser);
        IntentFilter recFilter = new IntentFilter("com.branenor.ukingmodule.udpmessage");
        // Paired with unregisterReceiver in close(); the guard on isUnRegisterReceiver keeps that
        // pairing to a single unregister.
        mContext.registerReceiver(middlewareMsgReciever, recFilter);
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected in mUdpConnection then
        // starts its UDP listener.
        mContext.bindService(new Intent(mContext, BraneNorPlayerMessageService.class), mUdpConnection, Context.BIND_AUTO_CREATE);
        // The mode and port pairs (2 and 9997 for live, 1 and 9998 for on-demand) match the port
        // that playUrl builds into the proxy URL.
        ukingjni.onInit(mIsLive ? 2 : 1, mIsLive ? 9997 : 9998);
    }


    /**
     * 设置销毁SurfaceView时是否关闭播放的标志
     *
     * @param f
     */
    public void setCloseWhenDestorySurface(boolean f) {
        this.mCloseWhenDestorySurface = f;
    }

    /**
     * 给绑定一个SurfaceView对象
     *
     * @param surfaceView
     */
    public void open(SurfaceView surfaceView) {
        LogUtil.d(TAG, "open()......");
        this.mSurfaceView = surfaceView;
        this.mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    /**
     * 关闭播放器
     */
    public void close() {
        LogUtil.d(TAG, "mediaplayer has close()......");
        // All teardown depends on the handler being non-null; with a null handler, only mMediaCode
        // is cleared.
        if (mNotifyHandler != null) {
            // Stops the progress loop before the player is released, so no further
            // PLAYER_PROGRESS_INFO is posted for a released player.
            mNotifyHandler.removeCallbacks(mRunable);
            LogUtil.d(TAG, "mNotifyHandler.removeCallbacks(mRunable);");
            // releaseMediaPlayer also calls ukingjni.onDestroy when a player existed.
            releaseMediaPlayer();
            if (!isUnRegisterReceiver) {
                mContext.unregisterReceiver(middlewareMsgReciever);
                mContext.unbindService(mUdpConnection);
                isUnRegisterReceiver = true;
            }
        }
        // With the id cleared, start() does nothing until the next playUrl.
        mMediaCode = null;
    }

    /**
     * 设置播放器参数
     */
    private static void SetMediaPlayerOptions(IjkMediaPlayer mp, boolean enabledebug) {
        if (mp == null) {
            return;
        }
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        // The native log level is global to the library and is chosen by the build's debug flag,
        // not by the enabledebug argument.
        if (BuildConfig.isDebug) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_INFO);
        } else {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        }
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0x01);  //丢帧
        // 100 * 1024 = 102400 bytes.
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100 * 1024);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1); //网络不畅通的时候是否循环的重试连接
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1); //是否使用无穷大空间的缓存
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1); //开启硬解
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0); //自动旋转视频以适应屏幕
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0); //使用OPENSL_ES进行播放

        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0x01);  //丢帧
        // Playback does not start on its own after prepare; onPrepared sizes the view first and
        // then calls start itself.
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);//设置是否准备好后自动开始播放

        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
    }


    /**
     * 创建一个播放器实例
     */
    private void createMediaPlayer() {
        LogUtil.d(TAG, "createMediaPlayer()......");
        // Passing null uses the library's default loader; only the first call in the process loads
        // the native libraries.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        try {
            // Any earlier player is released first, so each surface creation leaves exactly one
            // live player.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mMediaPlayer = new IjkMediaPlayer();
            SetMediaPlayerOptions(mMediaPlayer, true);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            // Binds the player to the holder current at creation; openVideo binds it again to the
            // latest holder before each prepare.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放视频宽高比例
     *
     * @param s_width  屏幕宽度
     * @param s_height 屏幕高度
     */
    public void setPlayRatio(final int s_width, final int s_height) {
        LogUtil.d(TAG, "video width:" + videoWidth + " height:" + videoHeight + " playerRatio:" + playerRatio);
        LogUtil.d(TAG, "s width:" + mSurfaceView.getWidth() + " height:" + mSurfaceView.getHeight());
        if (playerRatio.equals(VKPlayerRatio.VKPlayer_DEFAULT) || (playerRatio.equals(VKPlayerRatio.VKPlayer_ORIGINAL))) {//默认比例或原始比例
            if (videoWidth != 0 && videoHeight != 0) {
                final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                final float scaleE = Math.max((float) videoWidth / (float) s_width, (float) videoHeight / (float) s_height);
                final int sw = (int) Math.ceil((float) videoWidth / scaleE);
                final int sh = (int) Math.ceil((float) videoHeight / scaleE);
                lp.width = sw;
                lp.height = sh;
                LogUtil.d(TAG, "mVideoWidth:" + sw + " mVideoHeight:" + sh);
                mSurfaceView.setLayoutParams(lp);
            }
        } else if (playerRatio.equals(VKPlayerRatio.VKPlayer_4_3)) {
            if (videoWidth != 0 && videoHeight != 0) {
                final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                // Integer arithmetic. For 1920x1080: 1920*3/4 = 1440 >= 1080, so the box is
                // 1080*4/3 = 1440 wide and 1080 high. For 1024x1024, 768 < 1024 gives 1024x768.
                if ((s_width * 3 / 4 >= s_height)) {
                    lp.width = s_height * 4 / 3;
                    lp.height = s_height;
                } else {
                    lp.width = s_width;
                    lp.height = s_width * 3 / 4;
                }
                mSurfaceView.setLayoutParams(lp);
            }
        } else if (playerRatio.equals(VKPlayerRatio.VKPlayer_16_9)) {
            if (videoWidth != 0 && videoHeight != 0) {
                final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                // For 1280x800: 1280*9/16 = 720 < 800, so the box is 1280x720. For 2560x1080: 1440
                // >= 1080 gives 1920x1080.
                if ((s_width * 9 / 16 >= s_height)) {
                    lp.width = s_height * 16 / 9;
                    lp.height = s_height;
                } else {
                    lp.width = s_width;
                    lp.height = s_width * 9 / 16;
                }
                mSurfaceView.setLayoutParams(lp);
            }
        }
        mSurfaceView.invalidate();
    }


    /**
     * Called from onPrepared, and skipped for live streams or when no ratio is set. It sets two
     * sizes: layout params fitted inside the view's current size, and a fixed surface buffer size
     * fitted inside the full display size, using the same arithmetic as the public setPlayRatio.
     */
    private void setPlayRatio(final int mVideoWidth, final int mVideoHeight, final boolean play_live) {
        if (!play_live && (playerRatio != null)) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Raw display size, used only for the buffer size passed to setFixedSize.
            Integer s_width = wm.getDefaultDisplay().getWidth();
            Integer s_height = wm.getDefaultDisplay().getHeight();
            LogUtil.d(TAG, "video width:" + videoWidth + " height:" + mVideoHeight + " playerRatio:" + playerRatio);
            LogUtil.d(TAG, "s width:" + mSurfaceView.getWidth() + " height:" + mSurfaceView.getHeight());
            if (playerRatio.equals(VKPlayerRatio.VKPlayer_DEFAULT) || (playerRatio.equals(VKPlayerRatio.VKPlayer_ORIGINAL))) {//默认比例或原始比例
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    final int the_sw = mSurfaceView.getWidth();
                    final int the_sh = mSurfaceView.getHeight();
                    // Fits the video inside the view. For video 640x480 in a view 1280x720: scale
                    // = max(0.5, 0.667) ≈ 0.667, so the layout becomes 960x720.
                    final float scaleE = Math.max((float) mVideoWidth / (float) the_sw, (float) mVideoHeight / (float) the_sh);
                    final int sw = (int) Math.ceil((float) mVideoWidth / scaleE);
                    final int sh = (int) Math.ceil((float) mVideoHeight / scaleE);
                    lp.width = sw;
                    lp.height = sh;
                    mSurfaceView.setLayoutParams(lp);

                    // Same fit against the display. For 640x480 on a 1920x1080 display: scale ≈
                    // 0.444, so the buffer becomes 1440x1080.
                    float scaleM = Math.max((float) mVideoWidth / (float) s_width, (float) mVideoHeight / (float) s_height);
                    int sm_w = (int) (Math.ceil((float) mVideoWidth / scaleM));
                    int sm_h = (int) Math.ceil((float) mVideoHeight / scaleM);
                    LogUtil.d(TAG, "mVideoWidth:" + sm_w + " mVideoHeight:" + sm_h);
                    // setFixedSize fixes the surface buffer size apart from the view's layout
                    // size, so the two can differ.
                    mSurfaceView.getHolder().setFixedSize(sm_w, sm_h);
                }
            } else if (playerRatio.equals(VKPlayerRatio.VKPlayer_4_3)) {
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    final int the_sw = mSurfaceView.getWidth();
                    final int the_sh = mSurfaceView.getHeight();
                    // The view's box and the display's box are worked out separately, each with
                    // the 4:3 rule.
                    if ((the_sw * 3 / 4 >= the_sh)) {
                        lp.width = the_sh * 4 / 3;
                        lp.height = the_sh;
                    } else {
                        lp.width = the_sw;
                        lp.height = the_sw * 3 / 4;
                    }
                    mSurfaceView.setLayoutParams(lp);

                    Integer sm_w, sm_h;
                    if ((s_width * 3 / 4 >= s_height)) {
                        sm_w = s_height * 4 / 3;
                        sm_h = s_height;
                    } else {
                        sm_w = s_width;
                        sm_h = s_width * 3 / 4;
                    }

                    LogUtil.d(TAG, "mVideoWidth:" + sm_w + " mVideoHeight:" + sm_h);
                    mSurfaceView.getHolder().setFixedSize(sm_w, sm_h);
                }
            } else if (playerRatio.equals(VKPlayerRatio.VKPlayer_16_9)) {
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    final int the_sw = mSurfaceView.getWidth();
                    final int the_sh = mSurfaceView.getHeight();
                    // The view's box and the display's box are worked out separately, each with
                    // the 16:9 rule.
                    if ((the_sw * 9 / 16 >= the_sh)) {
                        lp.width = the_sh * 16 / 9;
                        lp.height = the_sh;
                    } else {
                        lp.width = the_sw;
                        lp.height = the_sw * 9 / 16;
                    }
                    mSurfaceView.setLayoutParams(lp);

                    Integer sm_w, sm_h;
                    if ((s_width * 9 / 16 >= s_height)) {
                        sm_w = s_height * 16 / 9;
                        sm_h = s_height;
                    } else {
                        sm_w = s_width;
                        sm_h = s_width * 9 / 16;
                    }

                    LogUtil.d(TAG, "mVideoWidth:" + sm_w + " mVideoHeight:" + sm_h);
                    mSurfaceView.getHolder().setFixedSize(sm_w, sm_h);
                }
            }
            mSurfaceView.invalidate();
        }
    }

    /**
     * 设置信息显示面板
     *
     * @param tableLayout
     */
    public void setHudView(TableLayout tableLayout) {
        // openVideo hands the HUD the current player, onPrepared sends it the load cost and
        // onSeekComplete sends it the seek cost.
        mHudViewHolder = new InfoHudViewHolder(this.mContext, tableLayout);
    }

    /**
     * 设置显示模式 4:3 -- 16:9 -- 原始 -- 默认
     *
     * @param playerRatio
     */
    public void setMediaPlayerRatio(VKPlayerRatio playerRatio) {
        this.playerRatio = playerRatio;
    }

    /**
     * 播放一个地址的网络视频
     *
     * @param url
     */
    public void playUrl(String url) {
        LogUtil.d(TAG, "playUrl..." + url);
        this.open(mSurfaceView);

        // Counters reset only when the id changes. Replaying the same id keeps count, so on-demand
        // errors across replays keep adding up toward the close in onError.
        if (mLastPlayUrl != null && !mLastPlayUrl.trim().equals(url)) {
            count = 0;
            mBufferingCount = 0;
            mLastBufferingTime = 0;
        }
        // A failed start is reported through knJniHander inside startJniDownload; this method goes
        // on to set the URL and open the player either way.
        startJniDownload(url);
        mPlayUrl = "http://127.0.0.1:" + (mIsLive ? 9997 : 9998) + "/" + url;

        mLastPlayUrl = url;
        // If no surface or player exists yet, this returns early; surfaceCreated later calls
        // openVideo with mPlayUrl already set.
        openVideo();
        // Stops progress messages for the old stream; onPrepared starts them again through
        // startNotify.
        stopNotify();
    }

    /**
     * 重新再播放一次当前视频
     */
    public void replay() {
        // Runs the whole playUrl path again, including a new download request.
        LogUtil.d(TAG, "replay()...... ,mLastPlayUrl is:" + mLastPlayUrl);
        if (mLastPlayUrl != null) {
            playUrl(mLastPlayUrl);
        }
    }

    public void stop() {
        //不要执行close,只是停当前的播放
        LogUtil.d(TAG, "stop()......");
        // Tells the module to stop before any check, so the download ends even when no player
        // exists or it is already stopped.
        ukingjni.onDestroy(mIsLive ? 2 : 1);
        if (mMediaPlayer == null || mPlayerStatus == PLAYER_STATUS_STOPED) {
            return;
        }
        if (mIsLive) {
            mLastPlayUrl = null;
        }
        // A paused player is not playing, so stop() is skipped for it, but the status still
        // becomes STOPED. The player is kept, and openVideo later resets it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            if (mHudViewHolder != null) {
                mHudViewHolder.setMediaPlayer(null);
            }
            mMediaPlayer.stop();
        }
        mPlayerStatus = PLAYER_STATUS_STOPED;
    }

    public void pause() {
        LogUtil.d(TAG, "pause()......");
        // Changes the status only when the player was actually playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayerStatus = PLAYER_STATUS_PAUSE;
        }
    }

    /**
     * 重新启动
     */
    public void resume() {
        LogUtil.d(TAG, "resume()......");
        // Starts whenever the player exists and is not playing, whatever mPlayerStatus says.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mPlayerStatus = PLAYER_STATUS_PLAYING;
        }
    }

    /**
     * 用上次的媒体编码重新启动下载
     */
    public void start() {
        // Once a download has failed, this stays a no-op until startJniDownload succeeds.
        // Otherwise it asks the module again for mMediaCode without reopening the player.
        if (StartdownLoadResult < 0)
            return;
        if (null != mMediaCode) {
            StartdownLoadResult = ukingjni.onDoWork((mIsLive ? 2 : 1), mMediaCode);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d(TAG, "surfaceChanged()......" + "width:" + width + " height:" + height);
        // Only the holder is kept; the view is resized in onPrepared, not here.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        LogUtil.d(TAG, "surfaceCreated()......" + mSurfaceHolder);
        // Each new surface gets a fresh player, and openVideo then loads any pending mPlayUrl onto
        // it.
        createMediaPlayer();
        openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    private void openVideo() {
        LogUtil.d(TAG, "openVideo()......mPlayUrl=" + mPlayUrl);
        if (mPlayUrl == null || mSurfaceHolder == null) {
            LogUtil.d(TAG, "mPlayUrl or mSurfaceHolder is null");
            return;
        }

        // Locks on this, as releaseMediaPlayer does, so a reset and prepare cannot interleave with
        // a stop and release.
        synchronized (this) {
            try {
                if (mMediaPlayer != null) {
                    // reset returns the player to idle, which setDataSource needs; options are
                    // applied again after it.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mPlayUrl);
                    SetMediaPlayerOptions(mMediaPlayer, true);
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    mPrepareStartTime = System.currentTimeMillis();
                    // Returns at once; onPrepared, or onError, runs later.
                    mMediaPlayer.prepareAsync();

                    if (null != mHudViewHolder) {
                        mHudViewHolder.setMediaPlayer(mMediaPlayer);
                    }
                    // Marked PLAYING when prepare is requested, before onPrepared confirms the
                    // stream.
                    mPlayerStatus = PLAYER_STATUS_PLAYING;
                } else {
                    LogUtil.d(TAG, "mMediaPlayer is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stops the player unless it is already STOPED, releases it, tells the module to stop, and
     * nulls the field. Until surfaceCreated builds a new player, openVideo only logs.
     */
    private void releaseMediaPlayer() {
        LogUtil.d(TAG, "mediaplayer has releaseMediaPlayer()......mPlayerStatus=" + mPlayerStatus);
        synchronized (this) {
            if (mMediaPlayer != null && mPlayerStatus != PLAYER_STATUS_STOPED) {
                LogUtil.d(TAG, "mediaplayer has stop()......");
                mMediaPlayer.stop();
                mPlayerStatus = PLAYER_STATUS_STOPED;
            }
            if (mMediaPlayer != null) {
                LogUtil.d(TAG, "mediaplayer has release()......mPlayerStatus=" + mPlayerStatus);
                mMediaPlayer.release();
                ukingjni.onDestroy(mIsLive ? 2 : 1);
            }
            mMediaPlayer = null;
        }
    }

    /**
     * 启动Jni下载.
     *
     * @param mediaId 媒体编码
     * @return 下载启动结果，小于0表示失败
     */
    private int startJniDownload(String mediaId) {
        LogUtil.d(TAG, "startJniDownload(String url)" + mediaId);
        LogUtil.d(TAG, "mediaCode = " + mediaId + ",mIsLive:" + mIsLive);
        StartdownLoadResult = ukingjni.onDoWork((mIsLive ? 2 : 1), mediaId);// 2 直播 ， 1点播
        // Stored even when the call failed; start() checks StartdownLoadResult before reusing it.
        mMediaCode = mediaId;
        LogUtil.d(TAG, "StartdownLoadResult  -----> " + StartdownLoadResult);
        if (StartdownLoadResult < 0) {
            //初始化配置端口
            StartdownLoadResult = ukingjni.initDownloadModul((mIsLive ? 2 : 1), (mIsLive ? 9997 : 9998));
            if (StartdownLoadResult < 0) {
                StartdownLoadResult = ukingjni.initDownloadModul((mIsLive ? 2 : 1), (mIsLive ? 9997 : 9998));
            }
            StartdownLoadResult = ukingjni.onDoWork((mIsLive ? 2 : 1), mediaId); //2 直播 ， 1点播
        }

        if (StartdownLoadResult < 0) {
            //启动失败
            Message msg;
            // knJniHander must be non-null whenever a download can fail.
            msg = knJniHander.obtainMessage(ukingplayer_info.branenorMSG_LIBEXIT);
            knJniHander.sendMessage(msg);
        }
        return StartdownLoadResult;
    }

    /**
     * 获取媒体对象
     *
     * @return
     */
    public IjkMediaPlayer getMediaPlayer() {
        // Null before the first surface is created and after release or close.
        return mMediaPlayer;
    }

    /**
     * 开启提示控制，比如说进度等回调
     */
    public void startNotify() {
        // Each call starts its own self-rescheduling chain. The 1-second check on mSeekLastTime
        // keeps progress messages to one per second, and stopNotify removes every pending run.
        LogUtil.d(TAG, "startNotify()......");
        if (mNotifyHandler != null) {
            mNotifyHandler.post(mRunable);
        }
    }

    /**
     * 停止提示等信息的通知消息
     */
    public void stopNotify() {
        LogUtil.d(TAG, "stopNotify()......");
        if (mNotifyHandler != null) {
            mNotifyHandler.removeCallbacks(mRunable);
        }
    }

    /**
     * 拖动到固定的某个位置
     *
     * @param timeMs
     */
    public void seekTo(long timeMs) {
        LogUtil.i(TAG, "seekTo" + timeMs);
        if (mMediaPlayer != null) {
            // The start time is taken before the call, so the seek cost sent in onSeekComplete
            // covers the whole seek.
            mSeekStartTime = System.currentTimeMillis();
            mMediaPlayer.seekTo(timeMs);
        }

    }

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            resumeFromBuffer();
        }
    };

    private void resumeFromBuffer() {
    }


    /**
     * When onError returns false, IjkMediaPlayer then calls this listener, so completions that
     * follow a forwarded error are filtered out by errorFlag.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.d(TAG, "onCompletion()......");
            if (mNotifyHandler != null) {
                LogUtil.d(TAG, "点播播放结束");
                // For example, after a forwarded error with what = 1, the next completion only
                // resets the flag; a later completion sends PLAYER_COMPLETE.
                if ((errorFlag == -38) || (errorFlag == 1)) {    //出错后的结束不通知播放完成
                    errorFlag = 0;
                } else {
                    mNotifyHandler.sendEmptyMessage(PLAYER_COMPLETE);
                    LogUtil.e(TAG, "Flag=" + errorFlag);
                }
            }
        }
    };

    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Progress notifications begin as soon as prepare succeeds, before the video is sized
            // and started.
            startNotify();
            LogUtil.d(TAG, "onPrepared()......");
            if (mMediaPlayer != null) {
                mPrepareEndTime = System.currentTimeMillis();
                if (mHudViewHolder != null) {
                    mHudViewHolder.updateLoadCost(mPrepareEndTime - mPrepareStartTime);
                }
                videoWidth = mMediaPlayer.getVideoWidth();
                videoHeight = mMediaPlayer.getVideoHeight();
                // The view is sized before start, which works because start-on-prepared is off.
                setPlayRatio(videoWidth, videoHeight, mIsLive);
                LogUtil.d(TAG, "videoWidth=" + videoWidth);
                LogUtil.d(TAG, "videoHeight=" + videoHeight);
                // The live and on-demand branches do the same thing: send PLAYER_PREPARED, then
                // start.
                if (mIsLive) {
                    if (null != mNotifyHandler) {
                        mNotifyHandler.sendEmptyMessage(PLAYER_PREPARED);
                    }
                    mp.start();
                } else {
                    if (null != mNotifyHandler) {
                        mNotifyHandler.sendEmptyMessage(PLAYER_PREPARED);
                    }
                    mp.start();
                }
            } else {
                LogUtil.d(TAG, "mMediaPlayer = null");
            }
        }
    };
    /**
     * Counts onError calls; only playUrl with a different id resets it, and successful playback
     * does not.
     */
    int count = 0;
    /**
     * 播放出错的处理类
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            count++;
            LogUtil.d(TAG, "onError()......what= " + what + " extra=" + extra);
            // Errors are forwarded and recorded only while the last download start returned a
            // value above 0.
            if (null != mNotifyHandler && (StartdownLoadResult > 0)) {
                Message msg = mNotifyHandler.obtainMessage(PLAYER_ERROR, what, extra);
                errorFlag = what;
                mNotifyHandler.sendMessage(msg);
            }
            // 点播连续出错超过5次则关闭播放器
            if (!mIsLive && count > 5) {
                close();
            }
            // Returning false leaves the error unhandled, which makes the player go on to call
            // onCompletion.
            return false;
        }

    };

    /**
     * Start time of the current buffering stall; BUFFERING_END measures from it.
     */
    long startBufTime = 0;
    long endBufTime = 0;
    /**
     * 播放信息提示
     */
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            LogUtil.d(TAG, "onInfo()......what = " + what + " extra = " + extra);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    startBufTime = System.currentTimeMillis();
                    if (mMediaPlayer != null && mNotifyHandler != null) {
                        mNotifyHandler.sendEmptyMessage(PLAYER_BUFFERING_START);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    endBufTime = System.currentTimeMillis();
                    // Adds this stall to the total. For example, START at t and END at t+1500 add
                    // 1500 ms.
                    mLastBufferingTime += endBufTime - startBufTime;
                    if (mMediaPlayer != null && mNotifyHandler != null) {
                        mNotifyHandler.sendEmptyMessage(PLAYER_BUFFERING_END);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogUtil.d(TAG, "NOT_SEEKABLE...");
                    if (mNotifyHandler != null) {
                        mNotifyHandler.sendEmptyMessage(PLAYER_CAN_NOT_SEEK);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogUtil.d(TAG, "BAD_INTERLEAVING...");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                    LogUtil.d(TAG, "UNKNOWN...");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * SeekComplete. 调用了seek指令后 是否成功执行seek操作要返回
     *
     */
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            LogUtil.d(TAG, "onSeekComplete()......");
            if (mNotifyHandler != null) {
                mNotifyHandler.sendEmptyMessage(PLAYER_SEEK_END);
            }
            mSeekEndTime = System.currentTimeMillis();
            if (mHudViewHolder != null) {
                mHudViewHolder.updateSeekCost(mSeekEndTime - mSeekStartTime);
            }
        }
    };

    /**
     * Set when the object is constructed, so the first tick within a second of construction sends
     * no progress message.
     */
    long mSeekLastTime = System.currentTimeMillis();
    Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            if (mNotifyHandler != null) {
                // 距上次通知满1秒才发送进度消息
                if ((System.currentTimeMillis() - mSeekLastTime) >= 1 * 1000)
                {
                    mSeekLastTime = System.currentTimeMillis();
                    Message msg = new Message();
                    msg.what = PLAYER_PROGRESS_INFO;
                    mNotifyHandler.sendMessage(msg);
                }
                // Reschedules every second even when the throttle skipped sending, so the loop
                // runs until stopNotify or close removes it.
                mNotifyHandler.postDelayed(mRunable, 1 * 1000);//计划每秒执行一次
            }
        }
    };


    /**
     * 准备播放完成后的处理
     */
    private Runnable mPrepare = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
            if (null != mNotifyHandler) {
                mNotifyHandler.sendEmptyMessage(PLAYER_PREPARED);
            }
        }

    };


    /**
     * 中间件UDP消息监听服务：绑定后在9998端口监听，解绑后停止
     */
    private ServiceConnection mUdpConnection = new ServiceConnection() {
        // The listener port is 9998 for both live and on-demand objects, while the proxy port
        // depends on mIsLive.
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((BraneNorPlayerMessageService.MyBinder) service).getService().startUdpListener(9998);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 中间件消息广播的接收
     */
    BroadcastReceiver middlewareMsgReciever = new BroadcastReceiver() {
        // Takes the number between "CODE=" and "&INFO". For example, "CODE=12&INFO=x" gives
        // codeIndex 0, infoIndex 7 and substring(5, 7) = "12", so message 12 goes to knJniHander.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.branenor.ukingmodule.udpmessage")) {
                String receiver_msg = intent.getStringExtra("udp_message");
                LogUtil.d(TAG, "播放器中间件发送过来的消息 ：receiver_msg = " + receiver_msg);
                if (receiver_msg == null) {
                    return;
                }
                int codeIndex = receiver_msg.indexOf("CODE=");
                int infoIndex = receiver_msg.indexOf("&INFO");
                // Requires "&INFO" at or after the end of "CODE=", so the substring bounds stay
                // valid; otherwise the message is dropped.
                if (codeIndex == -1 || infoIndex < codeIndex + 5) {
                    return;
                }
                String type = receiver_msg.substring(codeIndex + 5, infoIndex).trim();
                LogUtil.d(TAG, "播放器中间件发送过来的消息 ：type = " + type);
                // Stays 0 if parsing fails, and a parsed 0 is the same; neither is forwarded.
                int msg_type = 0;
                try {
                    msg_type = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // 把消息编码转发给JNI消息处理
                if (msg_type != 0) {
                    Message msg;
                    msg = knJniHander.obtainMessage(msg_type);
                    knJniHander.sendMessage(msg);
                }
            }
        }
    };


    private ukingjnic.onStateChangeLisenser monStateChangeLisenser = new ukingjnic.onStateChangeLisenser() {

        @Override
        public void StateChanged(int what, String msgContent) {
            LogUtil.i(TAG, "############################得到中间件消息$$$$$$$$$$$$$$$$$$$$$$$$$$" + what + "msgContent:" + msgContent);
            if (what == 1) {
                int indexMediacode = msgContent.indexOf("CODE=");
                int indexPlayurl = msgContent.indexOf("INFO=");
                if (indexMediacode != -1 && indexPlayurl != -1) {        //两者其中一有异常，都表示协议传递错误
                    String media_code = msgContent.substring(indexMediacode + 5, indexPlayurl);
                    String play_url = msgContent.substring(indexPlayurl + 5);
                    LogUtil.i(TAG, "############################media_code:" + media_code + "play_url:" + play_url + "$$$$$$$$$$$$$$$$$$$$$$$$$$" + what + "msgContent:" + msgContent);
                    mPlayUrl = play_url;
                    openVideo();
                } else {
                    LogUtil.i(TAG, "############################得到中间件消息,但是协议错误$$$$$$$$$$$$$$$$$$$$$$$$$$" + what + "msgContent:" + msgContent);
                }
            }

        }

    };
}
