/*
 * Click handler for the image screen's unlock control. With a non-empty image path, it opens a
 * move-out confirmation dialog wired to ShowImageUnlockCancelListener and
 * ShowImageUnlockConfirmListener. With no path, no dialog appears. Either way, one analytics start
 * event is sent.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.mone.app.lock.applock.R;

class ShowImageUnlockListener implements View.OnClickListener {
    final ShowImageActivity activity;

    ShowImageUnlockListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlike the delete control, which always opens its dialog, this one needs a non-empty
        // path first.
        if (activity.imagePath != null && !activity.imagePath.isEmpty()) {
            // show confirm dialog
            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(view.getContext(), R.style.DialogStyle);
            dialogBuilder.setTitle(R.string.move_out).setMessage(R.string.move_out_one);
            dialogBuilder.setNegativeButton(R.string.cancel, new ShowImageUnlockCancelListener(this));
            dialogBuilder.setPositiveButton(R.string.done, new ShowImageUnlockConfirmListener(this));
            dialogBuilder.show();
        }

        // on click unlock
        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u663e\u793a\u56fe\u7247")
                .setAction("\u89e3\u9501\u6587\u4ef6")
                .setLabel("\u5f00\u59cb");
        activity.tracker.send(opEvent.build());
    }
}
