/*
 * Receives the local broadcast sent when an app row is tapped and flips that app's selected flag
 * in AppListFragment's shared list. It then recounts the selection, updates the next button's
 * enabled state and caption, refreshes the list and sends an analytics click event carrying the
 * package name.
 */
package com.brivanix.applock.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.Snackbar;

import com.mone.app.lock.applock.R;

class AppItemClickReceiver extends BroadcastReceiver {
    private final AppListFragment fragment;

    AppItemClickReceiver(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals("click_itme_action")) return;
        int index = intent.getIntExtra("item_id", -1);
        // The index comes from the row's view tag; a missing extra (-1) or an index outside the
        // list is ignored and nothing is updated.
        if (index < 0 || index >= fragment.appItems.size()) return;

        AppInfo item = fragment.appItems.get(index);
        item.selected = !item.selected;
        int selectedCount = 0;
        for (AppInfo info : fragment.appItems) {
            selectedCount = info.selected ? ++selectedCount : selectedCount;
        }
        // At least one app must stay selected: deselecting the last one disables the button and
        // shows a snackbar.
        if (selectedCount > 0) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
            Snackbar.make(fragment.getView(), fragment.getResources().getString(R.string.error_at_least_one), Snackbar.LENGTH_SHORT).show();
        }
        String buttonText = Build.VERSION.SDK_INT < 21 ? fragment.getResources().getString(R.string.finish) : fragment.getResources().getString(R.string.security_next);
        // The caption is the label plus the count, so three selected apps give the label followed
        // by " (3)"; the label is chosen by API level as in AppListFragment.setupNextButton.
        fragment.nextButton.setText(String.format("%s (%d)", buttonText, selectedCount));
        fragment.appList.getAdapter().notifyDataSetChanged();
        fragment.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("添加app引导").setAction("点击").setLabel(item.packageName).build());
    }
}
