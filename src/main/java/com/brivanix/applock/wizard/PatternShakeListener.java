/*
 * Disables the pattern view while the error shake runs, so nothing can be drawn mid-animation.
 * When the shake ends it re-enables the view and resets the drawn pattern.
 */
package com.brivanix.applock.wizard;

import android.view.animation.Animation;

final class PatternShakeListener implements Animation.AnimationListener {
    final PatternWizardFragment owner;

    PatternShakeListener(PatternWizardFragment f) {
        owner = f;
    }

    public void onAnimationStart(Animation animation) {
        owner.patternView.setEnabled(false);
    }

    public void onAnimationEnd(Animation animation) {
        owner.patternView.setEnabled(true);
        owner.patternView.resetPattern();
    }

    public void onAnimationRepeat(Animation animation) {}
}
