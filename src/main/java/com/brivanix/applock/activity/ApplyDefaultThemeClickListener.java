/*
 * Applies a built-in theme when its apply button is tapped. It removes the stored "theme"
 * preference and sets the default keypad type to pattern (1) for theme id 0 or to PIN (0)
 * otherwise. It also opens ChangePasswordActivity when no password of that type exists yet. It
 * then saves the preferences, sends a local "theme" broadcast, shows a confirmation and logs the
 * theme id as an analytics event.
 */
package com.brivanix.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.zennolix.detector.AppLockSettings;
import com.mone.app.lock.applock.R;

class ApplyDefaultThemeClickListener implements View.OnClickListener {
    final DefaultThemeDetailActivity activity;

    ApplyDefaultThemeClickListener(DefaultThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("theme");
        // Theme id 0 is the only pattern theme; every other id uses a PIN.
        boolean isPatternTheme = activity.themeId == 0;
        if (isPatternTheme) {
            String pattern = AppLockSettings.getInstance(context).getPatternPassword();
            // Null and empty both mean no pattern is set. The keypad type below is written even if
            // the user leaves the password screen without saving one.
            if (pattern == null || pattern.isEmpty()) {
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                intent.putExtra(activity.getResources().getString(R.string.keyboard_type), 1);
                activity.startActivity(intent);
            }
            editor.putInt("default_keypad_type", 1);
        } else {
            String pin = AppLockSettings.getInstance(context).getPinPassword();
            if (pin == null || pin.isEmpty()) {
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                intent.putExtra(activity.getResources().getString(R.string.keyboard_type), 0);
                activity.startActivity(intent);
            }
            editor.putInt("default_keypad_type", 0);
        }
        // apply updates the in-memory preferences at once and writes to disk later, so receivers
        // of the broadcast below already read the new values.
        editor.apply();
        Intent intent = new Intent();
        intent.setAction("theme");
        android.support.v4.content.LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
        Snackbar.make(v, R.string.apply_successfully, Snackbar.LENGTH_SHORT).show();
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("主题详情")
                .setAction("应用")
                .setLabel(String.valueOf(activity.themeId))
                .build());
    }
}
