/*
 * Handles the delete button of PhotoVaultActivity. When the adapter reports checked items, it
 * shows a confirmation dialog. The cancel button goes to DeleteCancelListener and the confirm
 * button to SaveClickListener, and both get this listener so they can reach the activity. With
 * nothing checked, no dialog appears. Every tap also sends an analytics event labelled by how many
 * items were selected: none, one or several.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.mone.app.lock.applock.R;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
    final PhotoVaultActivity activity;

    DeleteClickListener(PhotoVaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Positions come from the adapter at tap time; the confirm handler reads the activity
        // again when pressed.
        final List<Integer> selectedItems = activity.adapter.getCheckedItems();
        if (!selectedItems.isEmpty()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
            builder.setTitle(R.string.delete);
            builder.setMessage(R.string.delete_alert);
            builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(DeleteClickListener.this));
            builder.setPositiveButton(R.string.done, new SaveClickListener(DeleteClickListener.this));
            builder.show();
            // The label depends only on the count at tap time and is sent before the user answers
            // the dialog. For example, three checked positions give the several-items label.
            if (selectedItems.size() > 1) {
                activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("图片保险箱").setAction("删除")
                    .setLabel("多")
                    .build());
            } else {
                activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("图片保险箱").setAction("删除")
                    .setLabel("一")
                    .build());
            }
        } else {
            activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("图片保险箱").setAction("删除")
                .setLabel("无")
                .build());
        }
    }
}
