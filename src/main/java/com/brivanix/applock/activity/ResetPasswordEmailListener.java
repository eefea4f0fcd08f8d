/*
 * Dialog button handler in the reset-password flow. Its click only sends an analytics event with a
 * fixed category and action; unlike the security-question handler, it leaves the pager on its
 * current page.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class ResetPasswordEmailListener implements DialogInterface.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordEmailListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent1 = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                .setAction("\u7ee7\u7eed\u9a8c\u8bc1\u5b89\u5168\u90ae\u7bb1");
        activity.tracker.send(opEvent1.build());
    }
}
