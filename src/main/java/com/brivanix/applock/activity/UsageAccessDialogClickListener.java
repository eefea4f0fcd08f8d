/*
 * Handles the grant button of the usage-access prompt shown after an app is locked, opening the
 * system Usage Access settings from the tapped row's context.
 */
package com.brivanix.applock.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.crashlytics.android.Crashlytics;

class UsageAccessDialogClickListener implements DialogInterface.OnClickListener {
    final AppListAdapter adapter;
    final View view;

    UsageAccessDialogClickListener(AppListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This action string equals Settings.ACTION_USAGE_ACCESS_SETTINGS, which the platform
        // defines from API 21, the only levels on which this prompt is shown.
        final Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // A SecurityException, or no activity for the action, is logged to Crashlytics.
        try {
            view.getContext().startActivity(intent);
        } catch (SecurityException | ActivityNotFoundException e) {
            Crashlytics.logException(e);
        }
    }
}
