/*
 * Runs a password reset wizard in a ViewPager: the user proves identity with the stored security
 * email or security answer, then enters a new pattern or PIN twice, and the confirmed value is
 * saved through AppLockSettings. onEmailConfirmed and checkSecurityAnswer both jump to page 2 on a
 * match. onPasswordEntered handles page 2 (first entry) and page 3 (confirmation), with
 * firstPassword carrying the first entry between them. The mode field picks pattern or numeric
 * input, and configureWizardFragment pushes it into a fragment. Back moves down the pages and
 * leaves from page 0, and each step sends an analytics hit.
 */
package com.brivanix.applock.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.security.WizardFragment;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.listener.SecurityAnswerListener;
import com.brivanix.applock.listener.SecurityEmailListener;
import com.brivanix.applock.util.ActivityNavigator;
import com.google.android.gms.analytics.HitBuilders;
import com.zennolix.detector.AppLockSettings;
import com.mone.app.lock.applock.R;

public class ResetPasswordActivity extends android.support.v7.app.AppCompatActivity implements PasswordEntryListener, SecurityEmailListener, SecurityAnswerListener {

    ViewPager viewPager;
    ResetPasswordPagerAdapter adapter;
    /**
     * Holds the first valid entry from page 2. While it is null, onPasswordEntered treats input as
     * a first entry; once set, input is treated as the confirmation checked on page 3.
     */
    String firstPassword;
    int mode;
    com.google.android.gms.analytics.Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        viewPager = (ViewPager) findViewById(R.id.wizard_pager);
        adapter = new ResetPasswordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ResetPasswordPageListener(this));
        // 1 selects the pattern keypad, 0 the numeric keypad
        mode = 1;

        tracker = ((AppLockerApplication) getApplication()).getTracker();
    }

    /**
     * Brings a wizard fragment in line with the current mode. It switches the fragment's keypad
     * only when its mode differs, shows the first-entry prompt for that mode and clears any
     * partial input.
     */
    void configureWizardFragment(WizardFragment fragment) {
        if (fragment.getMode() != mode) {
            fragment.setMode(mode);
        }

        if (mode == 1) {
            fragment.setPromptResId(R.string.first_pattern);
        } else {
            fragment.setPromptResId(R.string.first_pin);
        }
        fragment.resetCurrentInput();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_start_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity's mode is the one toggled; the page-2 fragment takes it when it is shown.
        // The local mode hides the field until the flipped value is stored.
        WizardFragment fragment = (WizardFragment) adapter.getItem(2);
        // The title and analytics label follow the mode before the flip. For example, with mode 1
        // the item gets the gesture_keypad title and mode becomes 0.
        int mode = this.mode;
        if (mode == 1) {
            item.setTitle(getResources().getString(R.string.gesture_keypad));
            tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("切换键盘").setLabel("手势").build());
        } else {
            item.setTitle(getResources().getString(R.string.numeric_keypad));
            tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("切换键盘").setLabel("数字").build());
        }
        this.mode = (mode == 1) ? 0 : 1;
        // On page 2 the fragment is reconfigured at once. On page 3 the pager is moved back to
        // page 2 instead of changing the confirmation fragment. On pages 0 and 1 only the field
        // changes.
        if (viewPager.getCurrentItem() == 2) {
            configureWizardFragment(fragment);
        } else if (viewPager.getCurrentItem() > 2) {
            viewPager.setCurrentItem(2);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("重置密码引导");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onEmailConfirmed(String email) {
        // Compares against the stored "security_email" preference. If none is stored the lookup
        // gives null, which never equals the entered text, so the wrong-email dialog appears.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String securityEmail = sharedPreferences.getString("security_email", null);
        if(email.equals(securityEmail)) {
            // On a match the soft keyboard is hidden before jumping straight to page 2, skipping
            // page 1.
            InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            viewPager.setCurrentItem(2);
        } else {
            String wrongEmailNotice = getResources().getString(R.string.alert_wrong_security_email);
            SpannableString ss = new SpannableString(wrongEmailNotice);
            // Converts 18 scaled pixels to whole pixels with rounding: at scaledDensity 2.0 this
            // is 18*2.0+0.5 = 36.5, truncated to 36 px. The span covers the whole message.
            int fontSize = (int) (18.0f * getResources().getDisplayMetrics().scaledDensity + 0.5f);
            ss.setSpan(new AbsoluteSizeSpan(fontSize), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.DialogStyle);
            // The positive and negative buttons hand control to two listener objects, each given
            // this activity; showing the dialog does not change the page.
            builder.setMessage(ss).setPositiveButton(android.R.string.yes, new ResetPasswordSecurityQuestionListener(this))
                    .setNegativeButton(android.R.string.no, new ResetPasswordEmailListener(this))
                    .show();
        }
    }

    @Override
    public void checkSecurityAnswer(String answer) {
        // Same check as the email path, but against "security_answer", and a null stored answer
        // never matches. A failure only shows a short snackbar and does not change the page.
        String securityAnswer = PreferenceManager.getDefaultSharedPreferences(this).getString("security_answer", null);
        if (answer.equals(securityAnswer)) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            viewPager.setCurrentItem(2);
        } else {
            Snackbar.make(viewPager, R.string.alert_wrong_security_answer, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps down the wizard: page 3 goes to 2, while 2 and 1 both go to 0. Only on page 0
        // does the activity close, after which ActivityNavigator.navigate is called with this
        // package and class name. Each other step logs a hit whose label ends with the page index
        // left from.
        int current = viewPager.getCurrentItem();
        if (current == 3) {
            viewPager.setCurrentItem(2);
            tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("后退").setLabel("位置-" + current).build());
        } else if (current == 2) {
            viewPager.setCurrentItem(0);
            tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("后退").setLabel("位置-" + current).build());
        } else if (current == 1) {
            viewPager.setCurrentItem(0);
            tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("后退").setLabel("位置-" + current).build());
        } else if (current == 0) {
            super.onBackPressed();
            ActivityNavigator.navigate(this, getPackageName(), this.getClass().getCanonicalName());
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        // A first entry is checked on the page-2 fragment. A length below the max_password_length
        // integer resource is rejected with the error_at_least_4 prompt, so an entry one character
        // short of that value stays on page 2 and firstPassword stays null.
        if (firstPassword == null) {
            WizardFragment fragment = (WizardFragment) adapter.getItem(2);
            if (password.length() < getResources().getInteger(R.integer.max_password_length)) {
                fragment.showWrongAttempt();
                fragment.setPromptResId(R.string.error_at_least_4);
                tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("设置手势密码").setLabel("长度错误").build());
            } else {
                firstPassword = password;
                viewPager.setCurrentItem(3);
                if (fragment.getMode() == 1) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("完成初次手势密码").build());
                } else {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("完成初次数字密码").setLabel("").build());
                }
            }
        } else {
            // A confirmation is checked on the page-3 fragment with the same length rule. Only an
            // exact String match saves, and the fragment's own mode, not the mode field, decides
            // between setPattern and setPin.
            WizardFragment fragment = (WizardFragment) adapter.getItem(3);
            if (password.length() < getResources().getInteger(R.integer.max_password_length)) {
                fragment.showWrongAttempt();
                fragment.setPromptResId(R.string.error_at_least_4);
                tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("确认手势密码").setLabel("长度错误").build());
            } else {
                if (password.equals(firstPassword)) {
                    if (fragment.getMode() == 1) {
                        AppLockSettings.getInstance(this).setPattern(firstPassword);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("验证手势密码").setLabel("成功").build());
                    } else {
                        AppLockSettings.getInstance(this).setPin(firstPassword);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("验证数字密码").setLabel("成功").build());
                    }
                    // The activity closes straight after the save, with no further page shown.
                    finish();
                } else {
                    // A mismatch keeps firstPassword, so the user retries only the confirmation on
                    // page 3, with a prompt that depends on the fragment's mode.
                    fragment.showWrongAttempt();
                    if (fragment.getMode() == 1) {
                        fragment.setPromptResId(R.string.try_again);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("验证手势密码").setLabel("失败").build());
                    } else {
                        fragment.setPromptResId(R.string.error_wrong_pin);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("重置密码引导").setAction("验证数字密码").setLabel("失败").build());
                    }
                }
            }
        }
    }
}
