package com.brivanix.applock.wizard;

import android.view.animation.Animation;

/**
 * Number keys stay disabled while the shake runs, so no digits arrive mid-animation. When it ends
 * they are re-enabled and clearInput is called.
 */
final class ShakeAnimationListener implements Animation.AnimationListener {
    final PinWizardFragment owner;

    ShakeAnimationListener(PinWizardFragment f) {
        owner = f;
    }

    public void onAnimationStart(Animation animation) {
        owner.keypad.setNumbersEnabled(false);
    }

    public void onAnimationEnd(Animation animation) {
        owner.keypad.setNumbersEnabled(true);
        owner.keypad.clearInput();
    }

    public void onAnimationRepeat(Animation animation) {}
}
