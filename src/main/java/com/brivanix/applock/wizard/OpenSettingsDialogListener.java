/*
 * Handles the OK button of PermissionFragment's last-step dialog. It opens the usage access
 * settings, then dismisses the dialog and logs an analytics event.
 */
package com.brivanix.applock.wizard;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class OpenSettingsDialogListener implements View.OnClickListener {
    final PermissionFragment owner;

    OpenSettingsDialogListener(PermissionFragment f) {
        owner = f;
    }

    public void onClick(View aView) {
        // Below API 23, or when overlays may be drawn, the delayed path also posts the guide
        // overlay. Without overlay permission only the settings screen opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            owner.openUsageSettingsWithDelay(aView);
        } else {
            if (Settings.canDrawOverlays(aView.getContext())) {
                owner.openUsageSettingsWithDelay(aView);
            } else {
                owner.openUsageSettings();
            }
        }
        owner.dialog.dismiss();
        owner.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("查看使用权限引导").setAction("打开设置").setLabel("对话框").build());
    }
}
