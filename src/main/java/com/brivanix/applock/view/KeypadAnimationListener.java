package com.brivanix.applock.view;

import android.view.animation.Animation;

/**
 * Disables the keypad while the animation runs so no input arrives mid-animation. At the end it
 * re-enables the keypad and calls clearInput.
 */
class KeypadAnimationListener implements Animation.AnimationListener {
    final PasswordKeypadView keypadView;

    KeypadAnimationListener(PasswordKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        keypadView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        keypadView.setEnabled(true);
        keypadView.clearInput();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
