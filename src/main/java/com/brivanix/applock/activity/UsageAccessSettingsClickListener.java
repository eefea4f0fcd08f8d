/*
 * Opens the system Usage Access settings from the settings fragment's activity when the prompt's
 * grant button is tapped. If no activity handles that action, the ActivityNotFoundException is
 * logged to Crashlytics and nothing opens.
 */
package com.brivanix.applock.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;

class UsageAccessSettingsClickListener implements DialogInterface.OnClickListener {
    final UsageAccessPreferenceListener usageListener;

    UsageAccessSettingsClickListener(UsageAccessPreferenceListener usageListener) {
        this.usageListener = usageListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        try {
            usageListener.fragment.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
        }
    }
}
