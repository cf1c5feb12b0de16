/*
 * Shows a scrolling one-line notice in a floating window: the constructor inflates the layout and
 * attaches it right away, setNoticeContent swaps the text while it is shown, and releaseFloat or
 * an IN_CLOSE message detaches it. The isAdd flag is shared by both paths and keeps attach and
 * detach paired, so the view is never added twice or removed while detached.
 */
package com.dorravik.mynatsclient.function.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorravik.mynatsclient.R;

/**
 * 负责显示tv新闻跑马灯(浮窗)
 */

public class NoticeWindow {
    /**
     * Message code that the handler below answers by detaching the window; any other code is
     * ignored.
     */
    private final int IN_CLOSE = 6;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams params;
    private boolean initFloat = false;
    private View mViewFloat;
    private boolean isAdd = false;

    private Context mContext=null;
    private TextView mTxt=null;
    private String mContentString=null;
    /**
     * Appended to every notice text; it is empty here, so text shows unchanged, e.g. "News" stays
     * "News".
     */
    private String padding=null;

    public NoticeWindow(Context context,String contentString) {
        mContext=context;
        padding="";
        mContentString=contentString;
        initFloat();
    }

    /**
     * A null or empty content is still stored, but the old text stays on screen because only
     * non-empty text reaches setText.
     */
    public void setNoticeContent(String content) {

        mContentString=content;
        if(mContentString!=null && mContentString.length()>0)
        {
            mContentString=mContentString+padding;
            if(mTxt!=null)
            {
                mTxt.setText(mContentString);
            }
        }
    }

    public void initFloat() {

        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A toast-type window is used so the view is attached through the application context
        // rather than to an activity window.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);

        LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mViewFloat = inflater.inflate(R.layout.float_notice, null);
        mTxt = (TextView)mViewFloat.findViewById(R.id.float_notice_content);

        //调用跑马灯必须用到的焦点，获焦源头是选中，正常情况下view自带获焦时默认选中监听，但是这里不需要控件获焦，所以直接在代码层设置选中，源头获焦源头
        mTxt.setSelected(true);
        if(mContentString!=null)
        {
            mContentString=mContentString+padding;
            mTxt.setText(mContentString);
        }

        // Not focusable, so key input keeps going to the app behind; the marquee still runs
        // because the text view was marked selected above.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP;
        // 设置效果为背景透明.
        params.format = PixelFormat.RGBA_8888;
        // 设置x、y初始值
        params.x = 0;
        // With Gravity.TOP, y is an offset down from the top edge, placing the strip 100 pixels
        // below it.
        params.y = 100;
        add2Window();
    }

    public void releaseFloat()
    {
        // Pending messages are dropped first so nothing queued runs after release.
        mHandler.removeCallbacksAndMessages(null);
        clear2Window();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IN_CLOSE) {
                clear2Window();
            }
        }
    };

    // 将窗口添加到管理器 Float
    private void add2Window() {
        if (!isAdd && mWindowManager != null && mViewFloat != null && params != null) {
            mWindowManager.addView(mViewFloat, params);
            isAdd = true;
        }
    }

    // 将窗口从管理器中移除
    private void clear2Window() {
        if (isAdd && mWindowManager != null && mViewFloat != null && params != null) {
            mWindowManager.removeView(mViewFloat);
            isAdd = false;
        }
    }

}
