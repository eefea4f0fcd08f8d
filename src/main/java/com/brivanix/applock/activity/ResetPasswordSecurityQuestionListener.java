/*
 * Dialog button handler in the reset-password flow. Its click moves the pager to page 1, which is
 * the security-answer step in ResetPasswordPagerAdapter's order, and then sends an analytics event
 * with a fixed category and action.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class ResetPasswordSecurityQuestionListener implements DialogInterface.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordSecurityQuestionListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.viewPager.setCurrentItem(1);
        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent1 = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                .setAction("\u53bb\u9a8c\u8bc1\u5b89\u5168\u95ee\u9898");
        activity.tracker.send(opEvent1.build());
    }
}
