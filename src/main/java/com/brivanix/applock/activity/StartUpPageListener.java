/*
 * Page-change listener for the first-run pager, with indexes following StartUpPagerAdapter. Page 0
 * is set up by the activity and its stored password is cleared. Page 1 gets the activity's mode, a
 * matching confirm prompt and empty input. Page 2, the email step, hides the first menu item that
 * pages 0 and 1 show.
 */
package com.brivanix.applock.activity;

import android.support.v4.view.ViewPager;

import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

class StartUpPageListener implements ViewPager.OnPageChangeListener {
    final StartUpActivity activity;

    StartUpPageListener(StartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        android.support.v4.app.Fragment fragment = activity.adapter.getItem(i);
        if (i == 0) {
            // first pattern
            activity.configureWizardFragment((WizardFragment) fragment);

            activity.password = null;
            // activity.menu must exist before a page is selected, or this line fails.
            activity.menu.getItem(0).setVisible(true);
        } else if (i == 1) {
            // confirm password
            WizardFragment confirmPasswordFragment = (WizardFragment) fragment;
            if (confirmPasswordFragment.getMode() != activity.mode) {
                confirmPasswordFragment.setMode(activity.mode);
            }

            // Mode 1 selects the pattern prompt; any other value selects the PIN prompt.
            if (activity.mode == 1) {
                confirmPasswordFragment.setPromptResId(R.string.confirm_pattern);
            } else {
                confirmPasswordFragment.setPromptResId(R.string.confirm_pin);
            }
            confirmPasswordFragment.resetCurrentInput();
            activity.menu.getItem(0).setVisible(true);
        } else if (i == 2) {
            activity.menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
