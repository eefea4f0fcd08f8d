/*
 * Builds the four-page reset-password wizard in a fixed order: security answer, security email,
 * then two WizardFragment pages in modes 1 and 0 with the first_pattern and new_pin prompts.
 * WizardPageChangeListener reports these pages by index, so reordering them changes the analytics
 * screen names.
 */
package com.brivanix.applock.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brivanix.applock.security.SecurityAnswerFragment;
import com.brivanix.applock.security.SecurityEmailFragment;
import com.brivanix.applock.security.WizardFragment;
import com.mone.app.lock.applock.R;

public class SetupPasswordPagerAdapter extends WizardPagerAdapter {

    SetupPasswordPagerAdapter(FragmentManager fm) {
        super(fm);
        SecurityAnswerFragment verifyAnswer = new SecurityAnswerFragment();
        verifyAnswer.setIndicatorVisibility(View.GONE);

        // The email page keeps its default indicator visibility, unlike the other three pages.
        SecurityEmailFragment verifyEmail = new SecurityEmailFragment();

        WizardFragment setPassword = new WizardFragment();
        setPassword.setPromptResId(R.string.first_pattern);
        setPassword.setMode(1);
        setPassword.setIndicatorVisibility(View.GONE);

        WizardFragment confirmPassword = new WizardFragment();
        confirmPassword.setPromptResId(R.string.new_pin);
        confirmPassword.setMode(0);
        confirmPassword.setIndicatorVisibility(View.GONE);

        pages.add(verifyAnswer);
        pages.add(verifyEmail);
        pages.add(setPassword);
        pages.add(confirmPassword);
    }
}
