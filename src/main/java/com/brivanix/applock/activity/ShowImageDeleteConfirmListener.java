/*
 * Positive-button handler for the delete dialog. It returns the image path to the calling activity
 * as an OK result whose action extra is "delete", closes the image screen, and sends an analytics
 * event.
 */
package com.brivanix.applock.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ShowImageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ShowImageDeleteListener owner;

    ShowImageDeleteConfirmListener(ShowImageDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With a null or empty path, no result is set and the screen stays open, yet the
        // completion event below is still sent.
        if (owner.activity.imagePath != null && !owner.activity.imagePath.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("data", owner.activity.imagePath);
            data.putExtra("action", "delete");
            owner.activity.setResult(Activity.RESULT_OK, data);
            owner.activity.finish();
        }

        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u663e\u793a\u56fe\u7247")
                .setAction("\u5220\u9664\u6587\u4ef6")
                .setLabel("\u5b8c\u6210");
        owner.activity.tracker.send(opEvent.build());
    }
}
