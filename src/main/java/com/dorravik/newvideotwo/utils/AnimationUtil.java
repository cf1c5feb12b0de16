package com.dorravik.newvideotwo.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private static final long DURATION = 300;

    /**
     * 向右滑出隐藏 (the view is already GONE when this is called; the animation plays as it leaves).
     */
    public void sranslateHide(View view) {
        // Moves from the view's own position by one view width to the right, with no vertical
        // move.
        TranslateAnimation hide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        hide.setDuration(DURATION);
        // Without fillAfter the view returns to its laid-out state after the animation.
        view.startAnimation(hide);
    }
}
