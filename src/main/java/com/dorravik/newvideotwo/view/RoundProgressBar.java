/*
 * A ring view. setMax and setProgress clamp and store their values and call postInvalidate, which
 * may be called off the UI thread. onDraw then paints a faint full ring and, over it, a white arc
 * sized by progress.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top in proportion to progress / max (the volume overlay).
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMax(int max) {
        // Max is kept at least 1, so the sweep division in onDraw never divides by zero.
        mMax = Math.max(1, max);
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, but at least 4 px. The oval is inset by
        // half the stroke so the line stays inside the view: a 120 px view gets a 10 px stroke and
        // an oval from 5 to 115.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        float inset = stroke / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x66FFFFFF);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // The sweep starts at -90 degrees, which is 12 o'clock; progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
