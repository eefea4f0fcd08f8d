package com.brivanix.applock.activity;

import android.content.DialogInterface;

class ContinueVerifyDialogListener implements DialogInterface.OnClickListener {
    ContinueVerifyDialogListener(ThreeStepWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.tracker.a(new com.google.android.gms.analytics.n().a("重置密码引导").b("继续验证安全问题").a());
    }

    final ThreeStepWizardActivity activity;
}
