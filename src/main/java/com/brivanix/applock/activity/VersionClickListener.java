/*
 * Shows an about dialog with the app's label and version name when the version preference is
 * tapped, then sends an analytics event. For example, versionName "2.1" gives the message "label
 * (2.1)".
 */
package com.brivanix.applock.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.brivanix.applock.AppLockerApplication;
import com.mone.app.lock.applock.R;

class VersionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    VersionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Activity activity = fragment.getActivity();
        final PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        try {
            // Flags 0 are enough, since only versionName and applicationInfo are read.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            new android.support.v7.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.about)
                    .setMessage(appName + " (" + versionName + ")")
                    .show();
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure only the trace is printed and no dialog appears. The event below
            // is still sent, and the click still counts as handled.
            e.printStackTrace();
        }
        ((AppLockerApplication) activity.getApplication()).getTracker()
                .send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("用户偏好").setAction("版本").build());
        return true;
    }
}
