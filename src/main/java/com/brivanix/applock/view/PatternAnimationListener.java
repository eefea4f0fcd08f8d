/*
 * Disables the LockPatternView while an animation plays. When it ends, re-enables the view and
 * calls resetAfterAnimation. Repeats are ignored.
 */
package com.brivanix.applock.view;

import android.view.animation.Animation;

class PatternAnimationListener implements Animation.AnimationListener {
    final LockPatternView patternView;

    PatternAnimationListener(LockPatternView patternView) {
        this.patternView = patternView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        patternView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        patternView.setEnabled(true);
        patternView.resetAfterAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
