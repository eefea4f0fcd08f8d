/*
 * Prompts for usage access when the preference is switched on, but only on API 21 or later and
 * only without usage-stats permission. The prompt's grant button goes to
 * UsageAccessSettingsClickListener.
 */
package com.brivanix.applock.activity;

import android.os.Build;
import android.preference.Preference;

import com.mone.app.lock.applock.R;

class UsageAccessPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    UsageAccessPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean val = (Boolean) newValue;
        if (val && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !UserPreferenceActivity.hasUsageStatsPermission(fragment.getActivity())) {
            new android.support.v7.app.AlertDialog.Builder(fragment.getActivity())
                    .setMessage(R.string.usage_access_note)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(R.string.grant, new UsageAccessSettingsClickListener(this))
                    .show();
        }
        // Returns true even if the prompt is dismissed, so the new value is saved whether or not
        // access is granted.
        return true;
    }
}
