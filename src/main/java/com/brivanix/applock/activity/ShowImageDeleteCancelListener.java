/*
 * Negative-button handler for the image screen's delete dialog. It leaves the image and the screen
 * as they are and only sends an analytics event with the delete action and the cancel label.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class ShowImageDeleteCancelListener implements DialogInterface.OnClickListener {
    final ShowImageDeleteListener owner;

    ShowImageDeleteCancelListener(ShowImageDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // send op cancel
        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u663e\u793a\u56fe\u7247")
                .setAction("\u5220\u9664\u6587\u4ef6")
                .setLabel("\u53d6\u6d88");
        owner.activity.tracker.send(opEvent.build());
    }
}
