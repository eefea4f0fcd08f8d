/*
 * Changes the unlock secret in two steps: enter a new pattern or PIN, then enter it again to
 * confirm. onCreate picks the keypad from the keyboard_type extra and registers itself as the
 * fragment's step listener. onPasswordEntered keeps the first entry in firstPattern or firstPin,
 * and saves through AppLockSettings and finishes only when the second entry matches it.
 * onBackPressed steps back from confirmation to the first entry before leaving, and
 * onInputReleased restores the prompt for the current step. Each step also sends an analytics
 * event.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennolix.detector.AppLockSettings;
import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.listener.LockStepListener;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.security.PasswordFragment;
import com.brivanix.applock.security.PatternFragment;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.mone.app.lock.applock.R;

public class ChangePasswordActivity extends android.support.v7.app.AppCompatActivity implements LockStepListener, PasswordEntryListener {

    private Tracker tracker;
    /**
     * The first pattern entered. It is null while waiting for the first entry and set while
     * waiting for confirmation.
     */
    private String firstPattern;
    /**
     * Plays the same role as firstPattern, for the PIN pad.
     */
    private String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        TextView promptView = (TextView) findViewById(R.id.password_prompt);
        Intent intent = getIntent();
        Fragment fragment;
        // Keyboard type 1 is the pattern pad, anything else the PIN pad.
        int keyboardType = intent == null ? 1 : intent.getIntExtra(getResources().getString(R.string.keyboard_type), 1);
        if (keyboardType == 1) {
            fragment = new PatternFragment();
            ((PatternFragment) fragment).setStepListener((LockStepListener) this);
            promptView.setText(R.string.first_pattern);
        } else  {
            fragment = new PasswordFragment();
            ((PasswordFragment) fragment).setStepListener((LockStepListener) this);
            promptView.setText(R.string.first_pin);
        }
        // replace rather than add, so the keypad container holds only the chosen fragment. Later
        // methods find it with findFragmentById and branch on its type.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.touch_keypad, fragment);
        transaction.commit();

        tracker = ((AppLockerApplication)getApplication()).getTracker();
    }



    @Override
    public void onPasswordEntered(String password) {
        final TextView promptView = (TextView) findViewById(R.id.password_prompt);
        // The type of the current keypad fragment decides which of the two flows handles the
        // entry.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.touch_keypad);
        if (fragment instanceof PatternFragment) {
            PatternFragment patternFragment = (PatternFragment) fragment;
            // Patterns shorter than the max_password_length resource are rejected in either step,
            // and the current step does not change.
            if (password.length() < getResources().getInteger(R.integer.max_password_length)) {
                patternFragment.showWrongAttempt();
                promptView.setText(R.string.error_at_least_4);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("设置手势密码")
                        .setLabel("长度错误")
                        .build());
            } else {
                if (firstPattern == null) {
                    // For the first valid pattern, remember it and clear the pad for the
                    // confirmation entry.
                    firstPattern = password;
                    patternFragment.resetPattern();
                    promptView.setText(R.string.confirm_pattern);
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("修改密码")
                            .setAction("设置手势密码")
                            .setLabel("成功")
                            .build());
                } else if (!firstPattern.equals(password)) {
                    // A mismatch keeps firstPattern, so the user retries only the confirmation;
                    // pressing back clears it so the user can start over.
                    patternFragment.showWrongAttempt();
                    promptView.setText(R.string.try_again);
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("修改密码")
                            .setAction("验证手势密码")
                            .setLabel("失败")
                            .build());
                } else {
                    // A matching confirmation stores the pattern and finishes the activity. The
                    // event is still sent after finish(), because finish only schedules the close.
                    AppLockSettings.getInstance(this).setPattern(firstPattern);
                    finish();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("修改密码")
                            .setAction("成功")
                            .setLabel("手势密码")
                            .build());
                }
            }
        } else if (fragment instanceof PasswordFragment) {

            PasswordFragment passwordFragment = (PasswordFragment) fragment;
            // The PIN flow has no length check, so any entry from the pad becomes the first PIN.
            if (firstPin == null) {
                firstPin = password;
                passwordFragment.resetPassword();
                promptView.setText(R.string.confirm_pin);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("设置数字密码")
                        .setLabel("成功")
                        .build());
            } else if (!firstPin.equals(password)) {
                // As with patterns, a mismatched PIN keeps firstPin and waits for another
                // confirmation.
                passwordFragment.showWrongAttempt();
                promptView.setText(R.string.error_wrong_pin);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("验证数字密码")
                        .setLabel("失败")
                        .build());
            } else {
                // Stores the confirmed PIN and closes the screen.
                AppLockSettings.getInstance(this).setPin(firstPin);
                finish();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("成功")
                        .setLabel("数字密码")
                        .build());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen view is reported on every resume.
        tracker.setScreenName("修改密码");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        TextView promptView = (TextView) findViewById(R.id.password_prompt);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.touch_keypad);
        if (fragment instanceof PatternFragment) {
            // During confirmation, back discards the first pattern and returns to the first step
            // instead of leaving.
            if (firstPattern != null) {
                firstPattern = null;
                promptView.setText(R.string.first_pattern);
                ((PatternFragment)fragment).resetPattern();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("后退")
                        .setLabel("手势密码-2")
                        .build());
            } else {
                // At the first step, back leaves the screen without saving anything.
                super.onBackPressed();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("后退")
                        .setLabel("手势密码-1")
                        .build());
            }
        } else if (fragment instanceof PasswordFragment) {
            // The PIN pad has the same two-level back handling.
            if (firstPin != null) {
                firstPin = null;
                promptView.setText(R.string.first_pin);
                ((PasswordFragment)fragment).resetPassword();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("后退")
                        .setLabel("数字密码-2")
                        .build());
            } else {
                super.onBackPressed();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("修改密码")
                        .setAction("后退")
                        .setLabel("数字密码-1")
                        .build());
            }
        } else {
            // With no known keypad fragment, the default back handling applies.
            super.onBackPressed();
        }
    }

    @Override
    public void onInputReleased() {

        // Runs when input on the pad is released. The pattern pad shows the release prompt, while
        // the PIN pad shows the prompt for whichever step is current.
        final TextView promptView = (TextView) findViewById(R.id.password_prompt);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.touch_keypad);
        if (fragment instanceof PatternFragment) {
            promptView.setText(R.string.release_finger);
        } else if (fragment instanceof PasswordFragment) {
            if (firstPin == null) {
                promptView.setText(R.string.first_pin);
            } else {
                promptView.setText(R.string.confirm_pin);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes without saving. Every item returns true, including unknown ones.
            finish();
        }
        return true;
    }
    
}
