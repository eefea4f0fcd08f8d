/*
 * Negative-button handler for the image screen's move-out dialog. The image stays locked, and the
 * only effect is an analytics event with the unlock action and the cancel label.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class ShowImageUnlockCancelListener implements DialogInterface.OnClickListener {
    final ShowImageUnlockListener owner;

    ShowImageUnlockCancelListener(ShowImageUnlockListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u663e\u793a\u56fe\u7247")
                .setAction("\u89e3\u9501\u6587\u4ef6")
                .setLabel("\u53d6\u6d88");
        owner.activity.tracker.send(opEvent.build());
    }
}
