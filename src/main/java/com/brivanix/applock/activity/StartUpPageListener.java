package com.brivanix.applock.activity;

import android.support.v4.view.du;

import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

/**
 * Page indices follow StartUpPagerAdapter's add order: 0 first pattern, 1 confirm, 2 email.
 */
class StartUpPageListener implements du {
    final StartUpActivity activity;

    StartUpPageListener(StartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1) {
    }

    @Override
    public void b(int i) {
        android.support.v4.app.r fragment = activity.pagerAdapter.a(i);
        if (i == 0) {
            // first pattern
            StartUpActivity.setupFragment(activity, (WizardFragment) fragment);

            // Returning to the first page drops any earlier entry, so confirm must be redone.
            activity.pendingInput = null;
            activity.menu.getItem(0).setVisible(true);
        } else if (i == 1) {
            // confirm password
            WizardFragment confirmPasswordFragment = (WizardFragment) fragment;
            if (confirmPasswordFragment.getMode() != activity.lockType) {
                confirmPasswordFragment.setMode(activity.lockType);
            }

            // Lock type 1 gets the pattern prompt and any other type the PIN prompt. Earlier input
            // is cleared.
            if (activity.lockType == 1) {
                confirmPasswordFragment.setPromptResId(R.string.confirm_pattern);
            } else {
                confirmPasswordFragment.setPromptResId(R.string.confirm_pin);
            }
            confirmPasswordFragment.resetCurrentInput();
            activity.menu.getItem(0).setVisible(true);
        } else if (i == 2) {
            // The first menu item is hidden on the email page and shown on both pattern pages.
            activity.menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public void a(int i) {

    }
}
