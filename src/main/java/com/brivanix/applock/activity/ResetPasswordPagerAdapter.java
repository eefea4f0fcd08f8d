/*
 * Builds the four reset-password pages in a fixed order: the email step, the security-answer step,
 * then two WizardFragment pages for entering and confirming the new password. Both wizard pages
 * start in mode 1 with pattern prompts. ResetPasswordPageListener adjusts them by index when they
 * are selected, so this order must match that listener.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.brivanix.applock.security.SecurityAnswerFragment;
import com.brivanix.applock.security.SecurityEmailFragment;
import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

class ResetPasswordPagerAdapter extends FragmentStateListAdapter {
    ResetPasswordPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);

        SecurityEmailFragment emailFragment = new SecurityEmailFragment();

        SecurityAnswerFragment answerFragment = new SecurityAnswerFragment();
        answerFragment.setIndicatorVisibility(View.GONE);

        WizardFragment firstPatternFragment = new WizardFragment();
        firstPatternFragment.setPromptResId(R.string.first_pattern);
        firstPatternFragment.setIndicatorVisibility(View.GONE);
        firstPatternFragment.setMode(1);

        WizardFragment confirmPasswordFragment = new WizardFragment();
        confirmPasswordFragment.setPromptResId(R.string.confirm_pattern);
        confirmPasswordFragment.setIndicatorVisibility(View.GONE);
        confirmPasswordFragment.setMode(1);
        confirmPasswordFragment.setPromptResId(R.string.confirm_pattern);

        // The order of these adds fixes each page's index for getItem, for example the confirm
        // page at 3.
        this.fragments.add(emailFragment);
        this.fragments.add(answerFragment);
        this.fragments.add(firstPatternFragment);
        this.fragments.add(confirmPasswordFragment);
    }
}
