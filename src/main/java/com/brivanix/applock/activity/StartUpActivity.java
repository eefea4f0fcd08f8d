/*
 * Runs the first-launch pager that sets the initial lock: page 0 takes a pattern or PIN, page 1
 * asks for it again, and page 2 ends the step through onStepFinished, which saves it and opens
 * SwitcherActivity. The password field carries the first entry from page 0 to the check on page 1.
 * The page-0 fragment's mode decides which keypad type is saved. A menu item toggles between
 * pattern and numeric keypads, and each step sends an analytics hit.
 */
package com.brivanix.applock.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.security.WizardFragment;
import com.brivanix.applock.listener.LockCallback;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.util.PageTransformer;
import com.google.android.gms.analytics.HitBuilders;
import com.zennolix.detector.AppLockSettings;
import com.mone.app.lock.applock.R;

public class StartUpActivity extends android.support.v7.app.AppCompatActivity implements PasswordEntryListener, LockCallback {

    private com.google.android.gms.analytics.Tracker tracker;
    private ViewPager viewPager;
    StartUpPagerAdapter adapter;
    int mode;
    /**
     * Null until page 0 accepts an entry. Once set, it routes later entries to the page-1
     * confirmation and is the value saved in onStepFinished.
     */
    String password;
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        // Elevation is set only from Lollipop on; a value of 0 flattens the action bar so no
        // shadow shows above the pager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0.0f);
        }

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewPager = (ViewPager) findViewById(R.id.wizard_pager);
        viewPager.setPageTransformer(true, new PageTransformer());
        adapter = new StartUpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new StartUpPageListener(this));
        // 1 selects the pattern keypad, 0 the numeric keypad
        mode = 1;

        tracker = ((AppLockerApplication) getApplication()).getTracker();

    }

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
        this.menu = menu;
        getMenuInflater().inflate(R.menu.activity_start_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Here the current mode is read from the page-0 fragment rather than from the field, and
        // the field is set to its opposite. For example, fragment mode 1 gives the gesture_keypad
        // title and this.mode 0.
        WizardFragment fragment = (WizardFragment) adapter.getItem(0);
        int mode = fragment.getMode();
        if (mode == 1) {
            item.setTitle(getResources().getString(R.string.gesture_keypad));
            tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("切换键盘").setLabel("手势").build());
        } else {
            item.setTitle(getResources().getString(R.string.numeric_keypad));
            tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("切换键盘").setLabel("数字").build());
        }
        this.mode = mode == 1 ? 0 : 1;
        // On page 0 the fragment switches immediately. From any later page the pager returns to
        // page 0, and the fragment there is not reconfigured by this method.
        if (viewPager.getCurrentItem() == 0) {
            configureWizardFragment(fragment);
        } else {
            viewPager.setCurrentItem(0);
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("启动引导");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPasswordEntered(String password) {
        if (this.password == null) {
            WizardFragment fragment = (WizardFragment) adapter.getItem(0);
            // Entries shorter than the max_password_length integer resource are rejected on the
            // page in use. The first entry is kept only once it passes, and the pager then moves
            // to page 1.
            if (password.length() < getResources().getInteger(R.integer.max_password_length)) {
                fragment.showWrongAttempt();
                fragment.setPromptResId(R.string.error_at_least_4);
                tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("设置手势密码").setLabel("长度错误").build());
            } else {
                this.password = password;
                viewPager.setCurrentItem(1);

                if (fragment.getMode() == 1) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("完成初次手势密码").build());
                } else {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("完成初次数字密码").setLabel("").build());
                }
            }
        } else {
            // The confirmation reads the page-1 fragment. A mismatch keeps this.password, so only
            // the confirmation is retried, with a prompt that depends on the mode.
            WizardFragment fragment = (WizardFragment) adapter.getItem(1);
            if (password.length() < getResources().getInteger(R.integer.max_password_length)) {
                fragment.showWrongAttempt();
                fragment.setPromptResId(R.string.error_at_least_4);
                tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("确认手势密码").setLabel("长度错误").build());
            } else {
                // A match moves on to page 2 but stores nothing yet. Saving waits for
                // onStepFinished.
                if (password.equals(this.password)) {
                    viewPager.setCurrentItem(2);
                    if (fragment.getMode() == 1) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("验证手势密码").setLabel("成功").build());
                    } else {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("验证数字密码").setLabel("成功").build());
                    }
                } else {
                    fragment.showWrongAttempt();
                    if (fragment.getMode() == 1) {
                        fragment.setPromptResId(R.string.try_again);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("验证手势密码").setLabel("失败").build());
                    } else {
                        fragment.setPromptResId(R.string.error_wrong_pin);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("验证数字密码").setLabel("失败").build());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        int current = viewPager.getCurrentItem();
        // Back steps down one page at a time, and on page 0 the default handling closes the
        // activity. Each path sends a hit whose label ends with the page left from; for example,
        // leaving page 2 gives a label ending in 2.
        if (current == 2) {
            viewPager.setCurrentItem(1);
            tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("后退").setLabel("位置-" + current).build());
        } else if (current == 1) {
            viewPager.setCurrentItem(0);
            tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("后退").setLabel("位置-" + current).build());
        } else {
            super.onBackPressed();
            tracker.send(new HitBuilders.EventBuilder().setCategory("启动引导").setAction("后退").setLabel("位置-" + current).build());
        }
    }

    @Override
    public void onStepFinished(android.support.v4.app.Fragment dialogFragment) {
        // The keypad type stored under "default_keypad_type" and the choice between setPattern and
        // setPin both come from the page-0 fragment's mode, not from the page-1 fragment or the
        // field.
        WizardFragment fragment = (WizardFragment) adapter.getItem(0);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        int mode = fragment.getMode();
        editor.putInt("default_keypad_type", mode).apply();
        if (mode == 1) {
            AppLockSettings.getInstance(this).setPattern(password);
        } else {
            AppLockSettings.getInstance(this).setPin(password);
        }
        // The activity finishes and the application's lock flag is set to false. Only then is
        // SwitcherActivity started, with a fade-in/fade-out animation bundle.
        finish();
        ((AppLockerApplication)getApplication()).setShouldLock(false);
        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
        Bundle bundle = options.toBundle();
        startActivity(new Intent(this, SwitcherActivity.class), bundle);
    }
}
