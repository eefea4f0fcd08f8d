/*
 * Runs one of three password wizards in a ViewPager, chosen from an intent extra: first-time
 * setup, change of password, or reset after a security check. Fragments report back through the
 * implemented listener interfaces. Each callback branches on the pager's adapter class and current
 * page to decide what to store, which prompt to show and which page comes next. The pattern and
 * the PIN are each entered twice, with the first entry held in a field until the second matches.
 * onStepFinished then writes both through AppLockSettings and finishes with RESULT_OK. Back
 * presses walk the same states in reverse, and the transitions are reported to the application's
 * analytics tracker.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.listener.LockCallback;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.listener.SecurityAnswerListener;
import com.brivanix.applock.listener.SecurityEmailListener;
import com.brivanix.applock.security.SecurityEmailFragment;
import com.brivanix.applock.security.WizardFragment;
import com.brivanix.applock.util.ActivityNavigator;
import com.zennolix.detector.AppLockSettings;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.mone.app.lock.applock.R;

/**
 * Page layouts by adapter: StartWizardPagerAdapter uses page 0 for the pattern, 1 for the PIN and
 * 2 for the security page. ChangePasswordPagerAdapter uses 0 and 1 for pattern and PIN.
 * SetupPasswordPagerAdapter reaches its pattern page 2 and PIN page 3 only after a security answer
 * or email check. Page numbers are hard-coded in every callback, so reordering an adapter's pages
 * means changing all of them together.
 */
public class ThreeStepWizardActivity extends AppCompatActivity implements PasswordEntryListener,
        SecurityAnswerListener, SecurityEmailListener, LockCallback {

    /**
     * Holds the first pattern entry. Null means the next valid input is stored rather than
     * compared. A matching second entry leaves it set for onStepFinished, and back navigation
     * clears it.
     */
    private String firstPattern;
    /**
     * First PIN entry, with the same lifecycle as firstPattern: stored when null, compared on the
     * next input, cleared only by back navigation. Unlike the pattern, PIN entries get no length
     * check before being stored.
     */
    private String firstPin;
    /**
     * Application-wide analytics tracker, fetched in onCreate. Every callback below dereferences
     * it, so it must be set before any fragment can report input.
     */
    Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_step_wizard);

        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        // The flow is fixed once here. Later callbacks recover it only through instanceof checks
        // on the pager's adapter.
        WizardPagerAdapter pagerAdapter = null;
        Intent intent = getIntent();
        if (intent == null) {
            pagerAdapter = new StartWizardPagerAdapter(getSupportFragmentManager());
        } else {
            // The extra's key comes from a string resource, and its default is the startup_wizard
            // value. A missing extra therefore behaves like an explicit startup request, just as a
            // null intent does.
            int type = intent.getIntExtra(getResources().getString(R.string.wizard_type), getResources().getInteger(R.integer.startup_wizard));
            if (type == getResources().getInteger(R.integer.startup_wizard)) {
                pagerAdapter = new StartWizardPagerAdapter(getSupportFragmentManager());
            } else if (type == getResources().getInteger(R.integer.change_password_wizard)) {
                pagerAdapter = new ChangePasswordPagerAdapter(getSupportFragmentManager());
            } else if (type == getResources().getInteger(R.integer.reset_password_wizard)) {
                pagerAdapter = new SetupPasswordPagerAdapter(getSupportFragmentManager());
            }
        }

        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new WizardPageChangeListener(this));
        tracker=((AppLockerApplication) getApplication()).getTracker();

    }

    /**
     * Compares the submitted answer with the one saved by the startup wizard. A match jumps to the
     * reset flow's pattern page. A miss shows a yes/no dialog whose buttons go to
     * ResetPasswordDialogListener and ContinueVerifyDialogListener.
     */
    @Override
    public void checkSecurityAnswer(String answer) {
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        int currentItem = pager.getCurrentItem();

        // Each wizard adapter must extend FragmentPagerAdapter, or this cast throws
        // ClassCastException. The same cast is repeated in every callback.
        final FragmentPagerAdapter pagerAdapter =
                (FragmentPagerAdapter) pager.getAdapter();

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Matching is exact and case-sensitive. The stored answer was trimmed when saved in
        // onStepFinished.
        String stored_answer = pref.getString("security_answer", "");

        // The submitted answer is not trimmed here, so leading or trailing spaces make it fail
        // against the trimmed stored value.
        if (answer.equals(stored_answer)) {
            // Page 2 is the first password page of the reset flow, where onPasswordEntered takes
            // over.
            pager.setCurrentItem(2);
            // Each flow uses one fixed category string for its events, the same string onResume
            // sets as that flow's screen name.
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                    .setAction("\u9a8c\u8bc1\u5b89\u5168\u95ee\u9898").setLabel("\u6210\u529f").build());
        } else {
            SpannableString spanStr = new SpannableString(getResources().getString(R.string.alert_wrong_security_answer));
            // The message is sized to 18sp by hand because AbsoluteSizeSpan(int) takes pixels. The
            // value is 18 times scaledDensity, rounded by adding 0.5 and truncating. At
            // scaledDensity 2.625: 47.25 + 0.5 = 47.75, cast to 47 px.
            float alertTextSize = 18 * getResources().getDisplayMetrics().scaledDensity;
            int textSize = (int) (alertTextSize + 0.5f);
            spanStr.setSpan(new AbsoluteSizeSpan(textSize), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
            builder.setMessage(spanStr);
            builder.setPositiveButton(android.R.string.yes, new ResetPasswordDialogListener(this, pager));
            builder.setNegativeButton(android.R.string.no, new ContinueVerifyDialogListener(this));
            builder.show();
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                    .setAction("\u9a8c\u8bc1\u5b89\u5168\u95ee\u9898").setLabel("\u5931\u8d25").build());
        }
    }

    /**
     * Receives each completed entry from a WizardFragment; the adapter class picks the flow and
     * currentItem picks pattern or PIN. All three flows follow the same steps with different page
     * numbers and categories: reject a short pattern, store a first entry, compare the second,
     * then advance or save.
     */
    @Override
    public void onPasswordEntered(String input) {
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        int currentItem = pager.getCurrentItem();

        final FragmentPagerAdapter pagerAdapter =
                (FragmentPagerAdapter) pager.getAdapter();

        if (pagerAdapter instanceof StartWizardPagerAdapter) {
            // Password / PIN input
            if (currentItem == 0) {
                // enter the first time
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(0);
                // The input is compared against the max_password_length integer resource as a
                // lower bound. An input one character shorter is rejected; one of exactly that
                // length passes. Rejection leaves firstPattern untouched, so the user stays on the
                // same step.
                if (input.length() < getResources().getInteger(R.integer.max_password_length)) {
                    fragment.showWrongAttempt();
                    fragment.setPromptResId(R.string.error_at_least_4);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                            .setAction("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801").setLabel("\u957f\u5ea6\u9519\u8bef").build());
                } else {
                    if (firstPattern == null) {
                        firstPattern = input;
                        fragment.resetCurrentInput();
                        fragment.setPromptResId(R.string.confirm_pattern);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                                .setAction("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801").setLabel("\u6210\u529f").build());
                    } else if (!firstPattern.equals(input)) {
                        fragment.showWrongAttempt();
                        fragment.setPromptResId(R.string.try_again);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                                .setAction("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801").setLabel("\u5931\u8d25").build());
                    } else {
                        pager.setCurrentItem(1);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                                .setAction("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801").setLabel("\u6210\u529f").build());
                    }
                }
            } else if (currentItem == 1) {
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(1);
                // The PIN page takes input of any length, including inputs shorter than the
                // pattern minimum.
                if (firstPin == null) {
                    firstPin = input;
                    fragment.resetCurrentInput();
                    fragment.setPromptResId(R.string.confirm_pin);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                            .setAction("\u8bbe\u7f6e\u6570\u5b57\u5bc6\u7801").setLabel("\u6210\u529f").build());
                } else if (!firstPin.equals(input)){
                    // As with the pattern, a wrong confirmation keeps firstPin. The user can retry
                    // only the confirmation until backing out.
                    fragment.showWrongAttempt();
                    fragment.setPromptResId(R.string.error_wrong_pin);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                            .setAction("\u9a8c\u8bc1\u6570\u5b57\u5bc6\u7801").setLabel("\u5931\u8d25").build());
                } else {
                    // Page 2 collects security details. Saving happens later, through
                    // onStepFinished, not here.
                    pager.setCurrentItem(2);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc")
                            .setAction("\u9a8c\u8bc1\u6570\u5b57\u5bc6\u7801").setLabel("\u6210\u529f").build());
                }
            }
        } else if (pagerAdapter instanceof ChangePasswordPagerAdapter) {
            // Same steps as the startup flow on pages 0 and 1. The difference is that a confirmed
            // PIN saves and finishes directly instead of opening a security page.
            if (currentItem == 0) {
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(0);
                if (input.length() < getResources().getInteger(R.integer.max_password_length)) {
                    fragment.showWrongAttempt();
                    fragment.setPromptResId(R.string.error_at_least_4);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc")
                            .setAction("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801").setLabel("\u957f\u5ea6\u9519\u8bef").build());
                } else {
                    if (firstPattern == null) {
                        firstPattern = input;
                        fragment.resetCurrentInput();
                        fragment.setPromptResId(R.string.confirm_pattern);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc")
                                .setAction("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801").setLabel("\u6210\u529f").build());
                    } else if (!firstPattern.equals(input)) {
                        fragment.showWrongAttempt();
                        fragment.setPromptResId(R.string.try_again);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc")
                                .setAction("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801").setLabel("\u5931\u8d25").build());
                    } else {
                        pager.setCurrentItem(1);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc")
                                .setAction("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801").setLabel("\u6210\u529f").build());
                    }
                }
            } else if (currentItem == 1) {
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(1);
                if (firstPin == null) {
                    firstPin = input;
                    fragment.resetCurrentInput();
                    fragment.setPromptResId(R.string.confirm_pin);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc")
                            .setAction("\u8bbe\u7f6e\u6570\u5b57\u5bc6\u7801").setLabel("\u6210\u529f").build());
                } else if (!firstPin.equals(input)){
                    fragment.showWrongAttempt();
                    fragment.setPromptResId(R.string.error_wrong_pin);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc")
                            .setAction("\u9a8c\u8bc1\u6570\u5b57\u5bc6\u7801").setLabel("\u5931\u8d25").build());
                } else {
                    // The PIN fragment is passed in, but for this adapter onStepFinished saves the
                    // credentials without reading the fragment's view.
                    onStepFinished(fragment);
                }
            }
        } else if (pagerAdapter instanceof SetupPasswordPagerAdapter) {
            // Only pages 2 and 3 are handled for this adapter. Input arriving while on page 0 or 1
            // matches no branch and is ignored.
            if (currentItem == 2) {
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(2);
                if (input.length() < getResources().getInteger(R.integer.max_password_length)) {
                    fragment.showWrongAttempt();
                    fragment.setPromptResId(R.string.error_at_least_4);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                            .setAction("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801").setLabel("\u957f\u5ea6\u9519\u8bef").build());
                } else {
                    if (firstPattern == null) {
                        firstPattern = input;
                        fragment.resetCurrentInput();
                        fragment.setPromptResId(R.string.confirm_pattern);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                                .setAction("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801").setLabel("\u6210\u529f").build());
                    } else if (!firstPattern.equals(input)) {
                        fragment.showWrongAttempt();
                        fragment.setPromptResId(R.string.try_again);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                                .setAction("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801").setLabel("\u5931\u8d25").build());
                    } else {
                        // Page 3 is this flow's PIN page. firstPattern stays set for the final
                        // save.
                        pager.setCurrentItem(3);
                        tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                                .setAction("\u9a8c\u8bc1\u624b\u52bf\u5bc6\u7801").setLabel("\u6210\u529f").build());
                    }
                }
            } else if (currentItem == 3) {
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(3);
                if (firstPin == null) {
                    firstPin = input;
                    fragment.resetCurrentInput();
                    fragment.setPromptResId(R.string.confirm_pin);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                            .setAction("\u8bbe\u7f6e\u6570\u5b57\u5bc6\u7801").setLabel("\u6210\u529f").build());
                } else if (!firstPin.equals(input)){
                    fragment.showWrongAttempt();
                    fragment.setPromptResId(R.string.error_wrong_pin);
                    tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                            .setAction("\u9a8c\u8bc1\u6570\u5b57\u5bc6\u7801").setLabel("\u5931\u8d25").build());
                } else {
                    // Reaching this point requires a confirmed pattern on page 2, so both fields
                    // are set when onStepFinished writes them.
                    onStepFinished(fragment);
                }
            }
        }
    }

    /**
     * Undoes one step of the current flow. On a confirmation step it clears the stored first entry
     * and asks for it again. On a PIN page with no first PIN it returns to the pattern page,
     * keeping firstPattern so the prompt asks for confirmation. On the first step it falls through
     * to the default back handling.
     */
    @Override
    public void onBackPressed() {
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        int currentItem = pager.getCurrentItem();

        final FragmentPagerAdapter pagerAdapter =
                (FragmentPagerAdapter) pager.getAdapter();

        // Fragment of the current page. It is cast to WizardFragment only in branches where the
        // page holds a pattern or PIN entry.
        Fragment frag = pagerAdapter.getItem(currentItem);

        // Page the user ends up on, reported with currentItem in the analytics label. For a back
        // press from page 1 with no first PIN, the label ends in -1-0. It stays 0 when the default
        // back handling runs.
        int lastPosition = 0;
        if (pagerAdapter instanceof StartWizardPagerAdapter) {
            // From the security page, the user returns to PIN confirmation. firstPin is kept, so
            // the next entry is compared with it rather than stored.
            if (currentItem == 2) {
                lastPosition = 1;
                WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(1);
                fragment.setPromptResId(R.string.confirm_pin);
                fragment.resetCurrentInput();
                pager.setCurrentItem(1);
            } else if (currentItem == 1) {
                if (firstPin != null) {
                    lastPosition = 1;
                    firstPin = null;
                    WizardFragment fragment = (WizardFragment) frag;
                    fragment.setPromptResId(R.string.first_pin);
                    fragment.resetCurrentInput();
                } else {
                    // Back to the pattern page with firstPattern still set. A second back press is
                    // needed there to clear it and re-enter the first pattern.
                    lastPosition = 0;
                    WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(0);
                    fragment.setPromptResId(R.string.confirm_pattern);
                    fragment.resetCurrentInput();
                    pager.setCurrentItem(0);
                }
            } else if (currentItem == 0){
                if (firstPattern != null) {
                    lastPosition = 0;
                    firstPattern = null;
                    WizardFragment fragment = (WizardFragment) frag;
                    fragment.setPromptResId(R.string.first_pattern);
                    fragment.resetCurrentInput();
                } else {
                    // No pattern stored yet, so the default back handling runs. The analytics
                    // event below is still sent afterwards.
                    super.onBackPressed();
                }
            }
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc").setAction("\u540e\u9000")
                    .setLabel("\u4f4d\u7f6e-"+currentItem+"-"+lastPosition).build());
        } else if (pagerAdapter instanceof ChangePasswordPagerAdapter) {
            if (currentItem == 1) {
                if (firstPin != null) {
                    lastPosition = currentItem;
                    firstPin = null;
                    WizardFragment fragment = (WizardFragment) frag;
                    fragment.setPromptResId(R.string.first_pin);
                    fragment.resetCurrentInput();
                } else {
                    lastPosition = 0;
                    WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(0);
                    fragment.setPromptResId(R.string.confirm_pattern);
                    fragment.resetCurrentInput();
                    pager.setCurrentItem(0);
                }
            } else if (currentItem == 0){
                if (firstPattern != null) {
                    lastPosition = currentItem;
                    firstPattern = null;
                    WizardFragment fragment = (WizardFragment) frag;
                    fragment.setPromptResId(R.string.first_pattern);
                    fragment.resetCurrentInput();
                } else {
                    super.onBackPressed();
                }
            }
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc").setAction("\u540e\u9000")
                    .setLabel("\u4f4d\u7f6e-"+currentItem+"-"+lastPosition).build());
        } else if (pagerAdapter instanceof SetupPasswordPagerAdapter) {
            // Reset flow: pages 3 and 2 mirror the PIN and pattern steps. Page 2 without a stored
            // pattern goes straight to page 0, skipping page 1, and page 1 also returns to page 0.
            // Only page 0 runs the default back handling.
            if (currentItem == 3) {
                if (firstPin != null) {
                    lastPosition = currentItem;
                    firstPin = null;
                    WizardFragment fragment = (WizardFragment) frag;
                    fragment.setPromptResId(R.string.first_pin);
                    fragment.resetCurrentInput();
                } else {
                    lastPosition = 2;
                    WizardFragment fragment = (WizardFragment) pagerAdapter.getItem(2);
                    fragment.setPromptResId(R.string.confirm_pattern);
                    fragment.resetCurrentInput();
                    pager.setCurrentItem(2);
                }
            } else if (currentItem == 2) {
                if (firstPattern != null) {
                    lastPosition = currentItem;
                    firstPattern = null;
                    WizardFragment fragment = (WizardFragment) frag;
                    fragment.setPromptResId(R.string.first_pattern);
                    fragment.resetCurrentInput();
                } else {
                    pager.setCurrentItem(0);
                }
            } else if (currentItem == 1) {
                pager.setCurrentItem(0);
            } else if (currentItem == 0) {
                super.onBackPressed();
                onResetWizardDone();
            }
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc").setAction("\u540e\u9000")
                    .setLabel("\u4f4d\u7f6e-"+currentItem+"-"+lastPosition).build());
        }
    }

    /**
     * Sets the tracker's screen name to the flow's category string before sending the screen view.
     * The tracker keeps that name for the events sent afterwards on this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityNavigator.onActivityResumed(this);
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        final FragmentPagerAdapter pagerAdapter =
                (FragmentPagerAdapter) pager.getAdapter();
        if (pagerAdapter instanceof StartWizardPagerAdapter) {
            tracker.setScreenName("\u542f\u52a8\u5f15\u5bfc");
        } else if (pagerAdapter instanceof ChangePasswordPagerAdapter) {
            tracker.setScreenName("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc");
        } else if (pagerAdapter instanceof SetupPasswordPagerAdapter) {
            tracker.setScreenName("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc");
        }
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Saves firstPin and firstPattern as they stand and closes the wizard with RESULT_OK. It must
     * be reached only after both entries are confirmed, or an unconfirmed or null value is written
     * to AppLockSettings.
     */
    @Override
    public void onStepFinished(Fragment fragment) {
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        int currentItem = pager.getCurrentItem();
        FragmentPagerAdapter pagerAdapter =
                (FragmentPagerAdapter) pager.getAdapter();
        if (pagerAdapter instanceof StartWizardPagerAdapter) {
            // Only the startup flow reads the passed fragment. Its view must already exist and
            // contain the three security fields, since getView() and each findViewById result are
            // dereferenced without checks.
            final View view = fragment.getView();
            final EditText etQuestion = (EditText) view.findViewById(R.id.security_question);
            final EditText etAnswer = (EditText) view.findViewById(R.id.security_answer);
            final EditText etEmail = (EditText) view.findViewById(R.id.security_email);

            // Trimming here also applies to the email, which onEmailConfirmed later compares
            // exactly against untrimmed input.
            final String question = etQuestion.getText().toString().trim();
            final String answer = etAnswer.getText().toString().trim();
            final String email = etEmail.getText().toString().trim();
            AppLockSettings.getInstance(this).setPin(firstPin);
            AppLockSettings.getInstance(this).setPattern(firstPattern);
            // Also, save the security question and answer for future retrieve
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("security_question", question);
            editor.putString("security_answer", answer);
            editor.putString("security_email", email);
            // apply() commits to the in-memory preferences at once and writes to disk in the
            // background, so the values are readable even though the activity finishes right away.
            editor.apply();
            setResult(RESULT_OK);
            // finish() only schedules the close, so the broadcast and the analytics event below
            // still run in this call.
            finish();
            Intent intent = new Intent();
            // The action is the simple class name plus the suffix, giving
            // "AppListActivity.need_refresh". A receiver must register for exactly that text with
            // LocalBroadcastManager to hear it.
            intent.setAction(AppListActivity.class.getSimpleName() + ".need_refresh");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u542f\u52a8\u5f15\u5bfc").setAction("\u5b8c\u6210")
                    .build());
        } else if (pagerAdapter instanceof ChangePasswordPagerAdapter) {
            // The change and reset flows save only the credentials. The stored security question,
            // answer and email keep their earlier values.
            AppLockSettings.getInstance(this).setPin(firstPin);
            AppLockSettings.getInstance(this).setPattern(firstPattern);
            setResult(RESULT_OK);
            finish();
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u4fee\u6539\u5bc6\u7801\u5f15\u5bfc").setAction("\u5b8c\u6210")
                    .build());
        } else if (pagerAdapter instanceof SetupPasswordPagerAdapter) {
            AppLockSettings.getInstance(this).setPin(firstPin);
            AppLockSettings.getInstance(this).setPattern(firstPattern);
            setResult(RESULT_OK);
            finish();
            onResetWizardDone();
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc").setAction("\u5b8c\u6210")
                    .build());
        }
    }

    private void onResetWizardDone() {
    }

    /**
     * Checks the entered email against the one saved by the startup wizard, with exact,
     * case-sensitive matching. A match jumps to page 2 just like a correct security answer. A miss
     * asks the page-1 fragment to show its error and stays on that page.
     */
    @Override
    public void onEmailConfirmed(String answer) {
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        int currentItem = pager.getCurrentItem();

        final FragmentPagerAdapter pagerAdapter =
                (FragmentPagerAdapter) pager.getAdapter();

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        String stored_email = pref.getString("security_email", "");

        if (answer.equals(stored_email)) {
            pager.setCurrentItem(2);
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                    .setAction("\u9a8c\u8bc1\u5b89\u5168\u90ae\u7bb1").setLabel("\u6210\u529f").build());
        } else {
            // Page 1 of the reset adapter must hold a SecurityEmailFragment, or this cast throws.
            SecurityEmailFragment fragment = (SecurityEmailFragment) pagerAdapter.getItem(1);
            fragment.showWrongEmail();
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u91cd\u7f6e\u5bc6\u7801\u5f15\u5bfc")
                    .setAction("\u9a8c\u8bc1\u5b89\u5168\u90ae\u7bb1").setLabel("\u5931\u8d25").build());
        }
    }

}
