/*
 * Tells DetectorService to reset its relock timeout whenever the relock_timeout preference
 * changes. The new value itself is not sent, and returning true lets the preference save it.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.preference.Preference;

import com.brivanix.applock.service.DetectorService;

class RelockTimeoutChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    RelockTimeoutChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent = new Intent(fragment.getActivity(), DetectorService.class);
        intent.putExtra("reset_relock_timeout", true);
        fragment.getActivity().startService(intent);
        return true;
    }
}
