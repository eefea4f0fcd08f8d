package com.brivanix.applock.activity;

import android.preference.Preference;

import com.mone.app.lock.applock.R;

/**
 * Click handler for the password preference. Item clicks from change_password_entries go to
 * PasswordTypeClickListener.
 */
class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ChangePasswordClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        android.support.v7.a.t builder = new android.support.v7.a.t(fragment.getActivity());

        builder.c(R.array.change_password_entries, new PasswordTypeClickListener(this));

        builder.c();
        // Returning true marks the click as handled.
        return true;
    }
}
