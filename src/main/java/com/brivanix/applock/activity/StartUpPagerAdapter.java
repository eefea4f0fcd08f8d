/*
 * Builds the three first-run pages in order: a WizardFragment for the first password entry, a
 * second one to confirm it, and the security email step. Both wizard pages start in mode 1 with
 * pattern prompts. StartUpPageListener relies on this order.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.brivanix.applock.security.SecurityEmailStepFragment;
import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

public class StartUpPagerAdapter extends FragmentListPagerAdapter {
    StartUpPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);

        WizardFragment firstPatternFragment = new WizardFragment();
        firstPatternFragment.setIndicatorVisibility(View.GONE);
        firstPatternFragment.setPromptResId(R.string.first_pattern);
        firstPatternFragment.setMode(1);

        WizardFragment confirmPasswordFragment = new WizardFragment();
        confirmPasswordFragment.setIndicatorVisibility(View.GONE);
        confirmPasswordFragment.setPromptResId(R.string.confirm_pattern);
        confirmPasswordFragment.setMode(1);

        SecurityEmailStepFragment emailFragment = new SecurityEmailStepFragment();

        this.fragments.add(firstPatternFragment);
        this.fragments.add(confirmPasswordFragment);
        this.fragments.add(emailFragment);
    }

    @Override
    public int getCount() {
        // These overrides drop the base class's null checks, so the list must stay non-null.
        // getItem throws for an index outside the list's range.
        return fragments.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int i) {
        return (android.support.v4.app.Fragment) fragments.get(i);
    }
}
