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
        // The task starts only with a non-empty selection, but the tracker call below runs on
        // every click.
        List<Integer> selectedItems = activity.adapter.getCheckedItems();
        if (!selectedItems.isEmpty()) {
            new LockFilesTask(this, selectedItems).execute();
        }
        activity.tracker.a(new com.google.android.gms.analytics.n()
            .a("图库").b("锁文件")
            .a());
    }
}
