package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that scrolls (marquee) without needing focus. Its text stays the String
 * passed to setText (NewSettingActivity casts getText() to String).
 */
public class MovingTextView extends TextView {

    public MovingTextView(Context context) {
        super(context);
        init();
    }

    public MovingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
