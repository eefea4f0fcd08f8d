/*
 * Disables its ButtonView while an animation plays, so the view ignores taps until it ends. At the
 * end it re-enables the button and calls resetState. Repeats do nothing.
 */
package com.brivanix.applock.view;

import android.view.animation.Animation;

class EnableAnimationListener implements Animation.AnimationListener {
    final ButtonView owner;

    EnableAnimationListener(ButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.setEnabled(true);
        owner.resetState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
