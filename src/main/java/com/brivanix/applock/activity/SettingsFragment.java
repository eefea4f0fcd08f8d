/*
 * Loads the settings screen from XML and attaches one listener to each keyed preference. Taps on
 * "password", "security_setting", "give_us_five_starts", "version" and "feedback" go to click
 * listeners. Changes to "uninstall_lock", "relock_timeout", "pattern_visible",
 * "vibration_feedback" and "random_keyboard" go to change listeners. Three of those broadcast the
 * new value locally, one restarts DetectorService's timeout, and one may prompt for usage access.
 */
package com.brivanix.applock.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.mone.app.lock.applock.R;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.user_preference);

        // Each key must exist in user_preference, because a missing one makes findPreference
        // return null and the next call throw.
        Preference passwordPreference = findPreference("password");
        passwordPreference.setOnPreferenceClickListener(new ChangePasswordClickListener(this));

        // The "uninstall_lock" switch gets the usage-access prompt when it is turned on.
        Preference relockMode = findPreference("uninstall_lock");
        relockMode.setOnPreferenceChangeListener(new UsageAccessPreferenceListener(this));

        Preference relockTimeOutPreference = findPreference("relock_timeout");
        relockTimeOutPreference.setOnPreferenceChangeListener(new RelockTimeoutChangeListener(this));

        Preference securitySettingPreference = findPreference("security_setting");
        securitySettingPreference.setOnPreferenceClickListener(new SecurityQuestionClickListener(this));

        Preference patternVisiblePreference = findPreference("pattern_visible");
        patternVisiblePreference.setOnPreferenceChangeListener(new PatternVisibleChangeListener(this));

        Preference vibrationFeedbackPreference = findPreference("vibration_feedback");
        vibrationFeedbackPreference.setOnPreferenceChangeListener(new VibrationFeedbackChangeListener(this));

        Preference randomKeyboardPreference = findPreference("random_keyboard");
        randomKeyboardPreference.setOnPreferenceChangeListener(new RandomKeyboardChangeListener(this));

        Preference giveUsFiveStarsPreference = findPreference("give_us_five_starts");
        giveUsFiveStarsPreference.setOnPreferenceClickListener(new GiveFiveStarsClickListener(this));

        Preference versionPreference = findPreference("version");
        versionPreference.setOnPreferenceClickListener(new VersionClickListener(this));

        Preference feedbackPreference = findPreference("feedback");
        feedbackPreference.setOnPreferenceClickListener(new FeedbackClickListener(this));
    }
}
