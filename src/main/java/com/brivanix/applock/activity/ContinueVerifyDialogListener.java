/*
 * Dialog button handler for the reset-password guide that only records an analytics event. Unlike
 * ResetPasswordDialogListener, it leaves the wizard pager on its current page.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class ContinueVerifyDialogListener implements DialogInterface.OnClickListener {
    ContinueVerifyDialogListener(ThreeStepWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("继续验证安全问题").build());
    }

    final ThreeStepWizardActivity activity;
}
