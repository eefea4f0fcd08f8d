/*
 * Handles the do-not-lock choice in PackageAddDialogActivity: it closes the dialog activity
 * without touching any lock settings and logs the package name as the event label.
 */
package com.brivanix.applock.activity;

import android.view.View;

class PackageIgnoreListener implements View.OnClickListener {
    final PackageAddDialogActivity activity;
    final String packageName;

    PackageIgnoreListener(PackageAddDialogActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .setCategory("新安装程序保护").setAction("不加锁")
            .setLabel(packageName)
            .build());
    }
}
