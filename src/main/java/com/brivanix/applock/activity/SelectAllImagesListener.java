/*
 * Select-all toggle for ListImageActivity's gallery grid: it clears the selection when every item
 * is already checked and otherwise checks all, logs the choice, and redraws.
 */
package com.brivanix.applock.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class SelectAllImagesListener implements View.OnClickListener {
    final ListImageActivity activity;

    SelectAllImagesListener(ListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<Integer, Boolean> checkedItems = activity.adapter.getCheckedStates();
        // Clearing needs both a state entry for each of the adapter's items and a true value in
        // each entry. For example, 4 items with only 3 entries, or with one false entry, lead to
        // selectAll.
        if (activity.adapter.getCount() == checkedItems.size()) {
            // If all the items are selected, cancel all.
            boolean cancelAll = true;
            for (Map.Entry<Integer, Boolean> ali : checkedItems.entrySet()) {
                if (!ali.getValue()) {
                    cancelAll = false;
                    break;
                }
            }
            if (cancelAll) {
                activity.adapter.clearSelection();
                activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("图库").setAction("取消全择")
                    .build());
            } else {
                activity.adapter.selectAll();
                activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("图库").setAction("全择")
                    .build());
            }
        } else {
            activity.adapter.selectAll();
            activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("图库").setAction("全择")
                .build());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
