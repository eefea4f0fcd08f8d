/*
 * Builds a two-page password wizard. Page 0 is a WizardFragment in mode 1 with the first_pattern
 * prompt, and page 1 is a WizardFragment in mode 0 with the new_pin prompt. Both pages hide their
 * indicators.
 */
package com.brivanix.applock.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

public class ChangePasswordPagerAdapter extends WizardPagerAdapter {

    ChangePasswordPagerAdapter(FragmentManager fm) {
        super(fm);
        WizardFragment verify = new WizardFragment();
        verify.setPromptResId(R.string.first_pattern);
        verify.setMode(1);
        verify.setIndicatorVisibility(View.GONE);

        WizardFragment change = new WizardFragment();
        change.setPromptResId(R.string.new_pin);
        change.setMode(0);
        change.setIndicatorVisibility(View.GONE);

        // The order in which pages are added sets each page's index in the pager.
        pages.add(verify);
        pages.add(change);
    }

}
