package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Stand-in for the ijkplayer renderer: decodes nothing. It keeps the data source, runs a clock over a
 * duration set by the system property "ijk.duration.ms" (default 60000) and fires the listeners on the
 * main looper: prepared after prepareAsync, seek complete after seekTo, completion at the end.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_SILENT = 8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mDuration = Long.getLong("ijk.duration.ms", 60000L);
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mPosition;   // position (ms) at mStartedAt, or the current one while not playing
    private long mStartedAt;  // uptime when playing (re)started
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnSeekCompleteListener mOnSeekComplete;

    private final Runnable mPreparedTask = new Runnable() {
        @Override
        public void run() {
            mPrepared = true;
            if (mOnPrepared != null) mOnPrepared.onPrepared(IjkMediaPlayer.this);
        }
    };

    private final Runnable mCompletionTask = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletion != null) mOnCompletion.onCompletion(IjkMediaPlayer.this);
        }
    };

    private final Runnable mSeekTask = new Runnable() {
        @Override
        public void run() {
            if (mOnSeekComplete != null) mOnSeekComplete.onSeekComplete(IjkMediaPlayer.this);
        }
    };

    /**
     * Loads nothing, whereas ijkplayer's call loads its native libraries.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    /**
     * Ignored here, whereas ijkplayer passes options to its native core.
     */
    public void setOption(int category, String name, long value) {
    }

    /**
     * The holder is ignored, whereas ijkplayer renders decoded frames into it.
     */
    public void setDisplay(SurfaceHolder sh) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekComplete = l;
    }

    // Nothing buffers, fails or reports info here, so these three listeners are never called.
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setDataSource(String path) {
        mDataSource = path;
    }

    /**
     * The source is never opened, so any non-null path prepares; ijkplayer reports an error
     * through its error listener for a source it cannot open.
     */
    public void prepareAsync() {
        if (mDataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mHandler.post(mPreparedTask);
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying || mPosition >= mDuration) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        mHandler.postDelayed(mCompletionTask, mDuration - mPosition);
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletionTask);
        }
    }

    public void stop() {
        pause();
        mPrepared = false;
    }

    public void seekTo(long msec) {
        boolean playing = mPlaying;
        pause();
        mPosition = Math.max(0, Math.min(msec, mDuration));
        if (playing) {
            start();
        }
        mHandler.post(mSeekTask);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartedAt);
    }

    public long getDuration() {
        return mPrepared ? mDuration : 0;
    }

    /**
     * Always 1280x720 once prepared, whatever the source, whereas ijkplayer reports the decoded
     * stream's size.
     */
    public int getVideoWidth() {
        return mPrepared ? 1280 : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? 720 : 0;
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
    }

    public void release() {
        reset();
        mOnPrepared = null;
        mOnCompletion = null;
        mOnSeekComplete = null;
    }
}
