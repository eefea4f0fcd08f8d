/*
 * Positive-button handler for the move-out dialog. It returns the image path to the caller as an
 * OK result whose action extra is "unlock", closes the screen, and sends an analytics event.
 */
package com.brivanix.applock.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ShowImageUnlockConfirmListener implements DialogInterface.OnClickListener {
    final ShowImageUnlockListener owner;

    ShowImageUnlockConfirmListener(ShowImageUnlockListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This repeats the path check made before the dialog opened; if it fails, the result is
        // skipped but the event is not.
        if (owner.activity.imagePath != null && !owner.activity.imagePath.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("data", owner.activity.imagePath);
            data.putExtra("action", "unlock");
            owner.activity.setResult(Activity.RESULT_OK, data);
            owner.activity.finish();
        }

        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u663e\u793a\u56fe\u7247")
                .setAction("\u89e3\u9501\u6587\u4ef6")
                .setLabel("\u5b8c\u6210");
        owner.activity.tracker.send(opEvent.build());
    }
}
