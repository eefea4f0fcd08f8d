package com.brivanix.applock.activity;

import android.support.v4.view.du;

import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

/**
 * Page indices follow ResetPasswordPagerAdapter's add order: 0 email, 1 answer, 2 first pattern, 3
 * confirm.
 */
class ResetPasswordPageListener implements du {
    final ResetPasswordActivity activity;

    ResetPasswordPageListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1) {
    }

    @Override
    public void b(int i) {
        android.support.v4.app.r fragment = activity.pagerAdapter.a(i);
        if (i == 2) {
            // first pattern
            ResetPasswordActivity.setupFragment(activity, (WizardFragment) fragment);

            // Entering the first-pattern page drops any earlier entry, so the confirm step must be
            // done again.
            activity.pendingInput = null;
        } else if (i == 3) {
            // password confirm
            WizardFragment confirmFragment = (WizardFragment) fragment;
            // The confirm page takes the lock type chosen before. Type 1 gets the pattern prompt
            // and any other type the PIN prompt, and earlier input is cleared.
            if (confirmFragment.getMode() != activity.lockType) {
                confirmFragment.setMode(activity.lockType);
            }

            if (activity.lockType == 1) {
                confirmFragment.setPromptResId(R.string.confirm_pattern);
            } else {
                confirmFragment.setPromptResId(R.string.confirm_pin);
            }
            confirmFragment.resetCurrentInput();
        }
    }

    @Override
    public void a(int i) {
    }
}
