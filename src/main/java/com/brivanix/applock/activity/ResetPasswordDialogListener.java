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
        pager.setCurrentItem(1);
        activity.tracker.a(new com.google.android.gms.analytics.n().a("重置密码引导").b("去验证安全邮箱").a());
    }

    final ViewPager pager;
    final ThreeStepWizardActivity activity;
}
