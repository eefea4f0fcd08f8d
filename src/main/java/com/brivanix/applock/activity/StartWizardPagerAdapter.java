/*
 * Builds the three-page start-up wizard: two WizardFragment pages in modes 1 and 0, then a
 * SecurityQuestionFragment. Each page gets its own index as its step number (0, 1, 2), so the step
 * values must match the order in which pages are added.
 */
package com.brivanix.applock.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivanix.applock.security.SecurityQuestionFragment;
import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

public class StartWizardPagerAdapter extends WizardPagerAdapter {

    StartWizardPagerAdapter(FragmentManager fm) {
        super(fm);
        WizardFragment verify = new WizardFragment();
        verify.setStep(0);
        verify.setPromptResId(R.string.first_pattern);
        verify.setMode(1);

        WizardFragment change = new WizardFragment();
        change.setPromptResId(R.string.new_pin);
        change.setStep(1);
        change.setMode(0);

        SecurityQuestionFragment securityQuestionFragment = new SecurityQuestionFragment();
        securityQuestionFragment.setCurrentStep(2);

        pages.add(verify);
        pages.add(change);
        pages.add(securityQuestionFragment);
    }

    /**
     * Returns the same result as the base class, without its null check on pages.
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)pages.get(position);
    }
}
