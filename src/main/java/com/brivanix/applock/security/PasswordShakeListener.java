/*
 * Keeps the keypad digits disabled while the wrong-attempt shake runs, then re-enables them and
 * clears the entered password so the next try starts empty.
 */
package com.brivanix.applock.security;

import android.view.animation.Animation;

class PasswordShakeListener implements Animation.AnimationListener {
    final PasswordFragment fragment;

    PasswordShakeListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.keypadView.setNumbersEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.keypadView.setNumbersEnabled(true);
        fragment.resetPassword();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
