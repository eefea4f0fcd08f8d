/*
 * Click handler for the photo vault's move-out control. With at least one grid item checked, it
 * shows a confirmation dialog; the confirm button's handler starts the move-out task and the
 * cancel button's handler does nothing. With nothing checked, no dialog appears. Every click sends
 * exactly one analytics event, whose label depends on whether none, one or several items are
 * checked.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.mone.app.lock.applock.R;

import java.util.List;

class PhotoVaultMoveOutClickListener implements View.OnClickListener {
    final PhotoVaultActivity activity;

    PhotoVaultMoveOutClickListener(PhotoVaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The indexes are only counted here. The move-out task reads the checked items from the
        // adapter again when it runs, so any change to the selection before confirming changes
        // what gets moved.
        List<Integer> selectedIndexes = activity.adapter.getCheckedItems();
        if (!selectedIndexes.isEmpty()) {
            // show confirm dialog
            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(view.getContext(), R.style.DialogStyle);
            dialogBuilder.setTitle(R.string.move_out)
                    .setMessage(R.string.move_out_multi);
            dialogBuilder.setNegativeButton(R.string.cancel, new MoveOutCancelListener(this));
            dialogBuilder.setPositiveButton(R.string.done, new MoveOutConfirmListener(this));
            // show does not block, so the event below is sent before the user answers the dialog.
            dialogBuilder.show();

            // Two or more checked items take the multi label and exactly one takes the single
            // label; for example, 3 checked gives the multi label.
            if (selectedIndexes.size() > 1) {
                // send multi
                com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("\u56fe\u7247\u4fdd\u9669\u7bb1")
                        .setAction("\u89e3\u9501")
                        .setLabel("\u591a");
                activity.tracker.send(opEvent.build());
            } else {
                // send one
                com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("\u56fe\u7247\u4fdd\u9669\u7bb1")
                        .setAction("\u89e3\u9501")
                        .setLabel("\u4e00");
                activity.tracker.send(opEvent.build());
            }

        } else {
            // send none
            com.google.android.gms.analytics.HitBuilders.EventBuilder opEvent = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("\u56fe\u7247\u4fdd\u9669\u7bb1")
                    .setAction("\u89e3\u9501")
                    .setLabel("\u65e0");
            activity.tracker.send(opEvent.build());
        }
    }
}
