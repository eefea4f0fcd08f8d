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
        // Leaves the package unlocked; the tracker label here is the package name, not the app
        // label.
        activity.finish();

        activity.tracker.a(new com.google.android.gms.analytics.n()
            .a("新安装程序保护").b("不加锁")
            .c(packageName)
            .a());
    }
}
