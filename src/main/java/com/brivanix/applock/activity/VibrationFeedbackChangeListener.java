/*
 * Sends each change of the vibration_feedback switch inside the app as a local
 * "vibration_feedback" broadcast holding the new boolean. Returning true lets the preference save
 * it.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.preference.Preference;

class VibrationFeedbackChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    VibrationFeedbackChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean val = (Boolean) newValue;
        Intent intent = new Intent();
        intent.setAction("vibration_feedback");
        intent.putExtra("vibration_feedback", val);
        android.support.v4.content.LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
        return true;
    }
}
