/*
 * Draws a time label above the thumb after the normal SeekBar drawing. The setters for text size,
 * colour, visibility, pause state and duration each store their value and invalidate, so the label
 * redraws. The label is skipped unless the text is visible or playback is paused, and it needs a
 * positive duration and a positive max.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * SeekBar that writes the time at the thumb (progress / max of the duration, HH:mm:ss) above it
 * while the text is switched on (during key seeking) or while playback is paused.
 */
public class NumberSeekBar extends SeekBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTextVisible;
    private boolean mPause;
    private long mDuration;

    public NumberSeekBar(Context context) {
        super(context);
        init();
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(20);
    }

    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextVisiable(boolean visible) {
        mTextVisible = visible;
        invalidate();
    }

    public void setPause(boolean pause) {
        mPause = pause;
        invalidate();
    }

    /** Duration of the media in milliseconds. */
    public void setDuration(long duration) {
        mDuration = duration;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(mTextVisible || mPause) || mDuration <= 0 || getMax() <= 0) {
            return;
        }
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Thumb centre on the track. Example: with padding 20 on each side, width 1040 and
        // progress 250 of 1000, x = 20 + 1000 * 0.25 = 270.
        float x = getPaddingLeft() + trackWidth * (float) getProgress() / getMax();
        // The time scales the duration by progress/max in long arithmetic: 7,200,000 ms at
        // 250/1000 gives 1,800,000 ms, shown as 00:30:00.
        String text = formatTime(mDuration * getProgress() / getMax());
        float half = mTextPaint.measureText(text) / 2;
        // Clamps the centre so that text centred on x never spills past either edge of the view.
        x = Math.max(half, Math.min(x, getWidth() - half));
        // The text's bottom sits at the top padding, above the track, but the baseline is never so
        // high that the ascent is cut off at the top of the view.
        float y = Math.max(-mTextPaint.ascent(), getPaddingTop() - mTextPaint.descent());
        canvas.drawText(text, x, y, mTextPaint);
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        // Hours do not wrap, so 90,061,000 ms gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
