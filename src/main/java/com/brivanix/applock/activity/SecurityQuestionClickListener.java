/*
 * Opens ChangeSecurityQuestionActivity when the security_setting preference is tapped, and returns
 * true to mark the click as handled.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.preference.Preference;

class SecurityQuestionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    SecurityQuestionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), ChangeSecurityQuestionActivity.class);
        fragment.getActivity().startActivity(intent);
        return true;
    }
}
