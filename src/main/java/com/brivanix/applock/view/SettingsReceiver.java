package com.brivanix.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.brivanix.applock.contract.StealthLockView;
import com.mone.app.lock.applock.R;

/**
 * Applies settings broadcasts to the live lock screen without rebuilding it, except when the theme
 * changes. Registered through LocalBroadcastManager by LockScreenView while it is attached, with
 * one action per preference key.
 */
class SettingsReceiver extends BroadcastReceiver {

    final LockScreenView lockScreen;

    SettingsReceiver(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("pattern_visible")) {
            // A missing extra counts as not visible, which turns stealth mode on.
            boolean inStealthMode = !intent.getBooleanExtra("pattern_visible", false);
            if (lockScreen.keypadView instanceof StealthLockView) {
                ((StealthLockView)  lockScreen.keypadView).setInStealthMode(inStealthMode);
            }
        } else if (action.equals("vibration_feedback")) {
            boolean vibrationEnabled = intent.getBooleanExtra("vibration_feedback", false);
            // The StealthLockView check runs first, so a view matching both types is updated only
            // once.
            if (lockScreen.keypadView instanceof StealthLockView) {
                ((StealthLockView)  lockScreen.keypadView).setTactileFeedbackEnabled(vibrationEnabled);
            } else if (lockScreen.keypadView instanceof PasswordKeypadView) {
                ((PasswordKeypadView)  lockScreen.keypadView).setTactileFeedbackEnabled(vibrationEnabled);
            }
        } else if (action.equals("random_keyboard")) {
            boolean randomEnabled = intent.getBooleanExtra("random_keyboard", false);
            if (lockScreen.keypadView instanceof PasswordKeypadView) {
                ((PasswordKeypadView) lockScreen.keypadView).setInputEnabled(randomEnabled);
            }
        } else if (action.equals("theme")) {
            String theme = intent.getStringExtra("theme");

            LinearLayout container = (LinearLayout) lockScreen.findViewById(R.id.container);
            container.removeAllViews();
            // setupKeypad picks the keypad type from the saved default_keypad_type, not from the
            // keypad being replaced, and it does not add the view itself, so the next line does.
            lockScreen.setupKeypad(context, container, theme);
            container.addView(lockScreen.keypadView);
            // The change-keypad label is refreshed because the new keypad may be of a different
            // type.
            lockScreen.updateChangeKeypadLabel();
        }
    }
}
