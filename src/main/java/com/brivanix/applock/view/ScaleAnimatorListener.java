/*
 * Resets a key's scale to 1 once the press-feedback animation started by KeypadClickListener
 * finishes, so each press begins from normal size.
 */
package com.brivanix.applock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScaleAnimatorListener extends AnimatorListenerAdapter {

    final KeypadClickListener parent;
    final View view;

    ScaleAnimatorListener(KeypadClickListener parent,View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        super.onAnimationEnd(animation);
    }

}
