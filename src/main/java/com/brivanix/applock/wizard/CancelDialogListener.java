/*
 * Handles the cancel button of PermissionFragment's last-step dialog. It dismisses the fragment's
 * shared dialog and sends one analytics event through the fragment's tracker.
 */
package com.brivanix.applock.wizard;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final PermissionFragment owner;

    CancelDialogListener(PermissionFragment f) {
        owner = f;
    }

    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("查看使用权限引导").setAction("取消对话框").build());
    }
}
