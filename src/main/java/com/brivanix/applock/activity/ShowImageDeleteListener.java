/*
 * Click handler for the image screen's delete control. It opens a confirmation dialog with
 * ShowImageDeleteCancelListener on the cancel button and ShowImageDeleteConfirmListener on the
 * confirm button, and logs an analytics start event.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.mone.app.lock.applock.R;

class ShowImageDeleteListener implements View.OnClickListener {
    final ShowImageActivity activity;

    ShowImageDeleteListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // show alert dialog
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(view.getContext(), R.style.DialogStyle);
        dialogBuilder.setTitle(R.string.delete).setMessage(R.string.delete_alert);
        dialogBuilder.setNegativeButton(R.string.cancel, new ShowImageDeleteCancelListener(this));
        dialogBuilder.setPositiveButton(R.string.done, new ShowImageDeleteConfirmListener(this));
        // show returns at once, so the start event goes out when the dialog opens, before either
        // button's own event.
        dialogBuilder.show();

        // send op start
        com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("\u663e\u793a\u56fe\u7247")
                .setAction("\u5220\u9664\u6587\u4ef6")
                .setLabel("\u5f00\u59cb");
        activity.tracker.send(opEvent.build());
    }
}
