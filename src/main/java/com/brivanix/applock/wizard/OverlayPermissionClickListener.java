/*
 * Decides how PermissionFragment opens usage settings, then logs an analytics event.
 */
package com.brivanix.applock.wizard;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

class OverlayPermissionClickListener implements View.OnClickListener {
    private final PermissionFragment fragment;

    OverlayPermissionClickListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Below API 23 there is no runtime overlay permission to check, so this takes the same
        // delayed path as when the permission is already granted; only a missing permission opens
        // settings at once.
        if (Build.VERSION.SDK_INT < 23) {
            fragment.openUsageSettingsWithDelay(v);
        } else if (Settings.canDrawOverlays(v.getContext())) {
            fragment.openUsageSettingsWithDelay(v);
        } else {
            fragment.openUsageSettings();
        }
        fragment.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("查看使用权限引导").setAction("打开设置").setLabel("fragment").build());
    }
}
