/*
 * Disables the pattern view while the wrong-attempt shake runs, then enables it and clears the
 * drawn pattern so the next attempt starts fresh.
 */
package com.brivanix.applock.security;

import android.view.animation.Animation;

class PatternShakeListener implements Animation.AnimationListener {
    final PatternFragment fragment;

    PatternShakeListener(PatternFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.patternView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.patternView.setEnabled(true);
        fragment.patternView.clearPattern();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
