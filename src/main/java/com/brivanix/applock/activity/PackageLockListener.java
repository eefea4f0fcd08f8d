/*
 * Handles the lock choice in PackageAddDialogActivity. It adds the package to the locked set in
 * AppLockSettings, tells AppListActivity to refresh through a local broadcast, closes the dialog,
 * and logs the app label as the event label.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.view.View;

import com.zennolix.detector.AppLockSettings;

class PackageLockListener implements View.OnClickListener {
    final PackageAddDialogActivity activity;
    final String packageName;
    final String label;

    PackageLockListener(PackageAddDialogActivity activity, String packageName, String label) {
        this.activity = activity;
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        AppLockSettings.getInstance(v.getContext()).addLockedPackage(packageName);

        Intent update = new Intent(v.getContext(), AppListActivity.class);
        // getSimpleName makes the action "AppListActivity.need_refresh". A receiver must register
        // that exact string, and a LocalBroadcastManager broadcast stays inside this process.
        update.setAction(AppListActivity.class.getSimpleName() + ".need_refresh");
        android.support.v4.content.LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(update);

        activity.finish();

        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .setCategory("新安装程序保护").setAction("加锁")
            .setLabel(label)
            .build());
    }
}
