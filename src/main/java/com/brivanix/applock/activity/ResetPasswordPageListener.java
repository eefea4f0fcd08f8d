/*
 * Page-change listener for the reset-password pager. Page 2 is handed to the activity for setup
 * and the stored first entry is cleared. Page 3 is switched to the activity's mode and gets a
 * matching confirm prompt and empty input. Other pages and both scroll callbacks do nothing.
 */
package com.brivanix.applock.activity;

import android.support.v4.view.ViewPager;

import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

class ResetPasswordPageListener implements ViewPager.OnPageChangeListener {
    final ResetPasswordActivity activity;

    ResetPasswordPageListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        android.support.v4.app.Fragment fragment = activity.adapter.getItem(i);
        // Indexes follow ResetPasswordPagerAdapter's order, where pages 2 and 3 are WizardFragment
        // instances, so both casts hold.
        if (i == 2) {
            // first pattern
            activity.configureWizardFragment((WizardFragment) fragment);

            activity.firstPassword = null;
        } else if (i == 3) {
            // password confirm
            WizardFragment confirmFragment = (WizardFragment) fragment;
            if (confirmFragment.getMode() != activity.mode) {
                confirmFragment.setMode(activity.mode);
            }

            // Mode 1 selects the pattern prompt; any other mode selects the PIN prompt.
            if (activity.mode == 1) {
                confirmFragment.setPromptResId(R.string.confirm_pattern);
            } else {
                confirmFragment.setPromptResId(R.string.confirm_pin);
            }
            confirmFragment.resetCurrentInput();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
