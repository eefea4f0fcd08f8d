/*
 * Opens a chooser of password types when the password preference is tapped. The chosen row goes to
 * PasswordTypeClickListener, and returning true marks the click as handled.
 */
package com.brivanix.applock.activity;

import android.preference.Preference;

import com.mone.app.lock.applock.R;

class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ChangePasswordClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(fragment.getActivity());

        builder.setItems(R.array.change_password_entries, new PasswordTypeClickListener(this));

        builder.show();
        return true;
    }
}
