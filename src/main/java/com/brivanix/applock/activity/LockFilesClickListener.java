/*
 * Starts LockFilesTask on ListImageActivity's checked positions when at least one is selected, and
 * logs the tap either way.
 */
package com.brivanix.applock.activity;

import android.view.View;

import java.util.List;

class LockFilesClickListener implements View.OnClickListener {
    final ListImageActivity activity;

    LockFilesClickListener(ListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<Integer> selectedItems = activity.adapter.getCheckedItems();
        if (!selectedItems.isEmpty()) {
            new LockFilesTask(this, selectedItems).execute();
        }
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .setCategory("图库").setAction("锁文件")
            .build());
    }
}
