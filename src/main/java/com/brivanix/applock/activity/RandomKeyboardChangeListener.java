/*
 * Passes each change of the random_keyboard switch to in-app receivers as a local
 * "random_keyboard" broadcast with the new boolean. Returning true keeps the new value.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.preference.Preference;

class RandomKeyboardChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    RandomKeyboardChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean val = (Boolean) newValue;
        Intent intent = new Intent();
        intent.setAction("random_keyboard");
        intent.putExtra("random_keyboard", val);
        android.support.v4.content.LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
        return true;
    }
}
