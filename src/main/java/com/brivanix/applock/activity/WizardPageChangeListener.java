/*
 * Reports each wizard page as an analytics screen view. The screen name is the guide label for the
 * adapter in use plus the page index, so page 2 of StartWizardPagerAdapter is reported with the
 * suffix 2.
 */
package com.brivanix.applock.activity;

import android.support.v4.view.ViewPager;

import com.mone.app.lock.applock.R;

class WizardPageChangeListener implements ViewPager.OnPageChangeListener {

    WizardPageChangeListener(ThreeStepWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The pager is looked up by id on every call, so the activity's layout must contain
        // wizard_pager.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.wizard_pager);
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        if (adapter instanceof StartWizardPagerAdapter) {
            activity.tracker.setScreenName("启动引导-步骤-" + i);
        } else if (adapter instanceof ChangePasswordPagerAdapter) {
            activity.tracker.setScreenName("修改密码引导-步骤-" + i);
        } else if (adapter instanceof SetupPasswordPagerAdapter) {
            activity.tracker.setScreenName("重置密码引导-步骤-" + i);
        }
        // An adapter that matches none of the three leaves the previous screen name in place, but
        // a screen view is still sent.
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    final ThreeStepWizardActivity activity;
}
