package com.brivanix.applock.wizard;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final PermissionFragment owner;

    CancelDialogListener(PermissionFragment f) {
        owner = f;
    }

    /**
     * This only dismisses the dialog. Usage settings are not opened.
     */
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.tracker.a(new com.google.android.gms.analytics.n().a("查看使用权限引导").b("取消对话框").a());
    }
}
