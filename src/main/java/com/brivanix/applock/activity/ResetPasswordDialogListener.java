/*
 * Dialog button handler that moves the wizard pager to index 1 and records an analytics event in
 * the reset-password guide category.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;

class ResetPasswordDialogListener implements DialogInterface.OnClickListener {

    ResetPasswordDialogListener(ThreeStepWizardActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // When the pager holds SetupPasswordPagerAdapter, index 1 is its SecurityEmailFragment
        // page.
        pager.setCurrentItem(1);
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("去验证安全邮箱").build());
    }

    final ViewPager pager;
    final ThreeStepWizardActivity activity;
}
