/*
 * Sets up a pattern lock in two passes: the first drawn pattern is held, and the second must match
 * it. After a match, a host activity that is a LockModeView receives this fragment as the chosen
 * mode and reads the pattern through getPassword. Input shorter than 4 characters shakes the view
 * and is rejected. The reset button restarts the passes, the switch button swaps in the PIN
 * wizard, and each outcome sends an analytics event.
 */
package com.brivanix.applock.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.contract.LockModeView;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.view.DisplayMode;
import com.brivanix.applock.view.LockPatternView;
import com.mone.app.lock.applock.R;

/**
 * Fragment to set up pattern.
 */
public class PatternWizardFragment extends android.support.v4.app.Fragment
        implements PasswordProvider, PasswordEntryListener {
    /**
     * These three fields are package-private because PatternEventListener, PatternShakeListener
     * and ResetPatternListener read or change them.
     */
    LockPatternView patternView;
    /**
     * Holds the first-pass pattern. Null means a new pattern is expected; non-null means its
     * confirmation is expected. It is reset to null by a match or by ResetPatternListener.
     */
    String firstPattern;
    TextView prompt;
    private Button resetButton;
    private Button switchButton;
    private com.google.android.gms.analytics.Tracker tracker;

    /**
     * Set only on a confirmed match and never cleared here. getPassword returns null before the
     * first match and keeps the last confirmed pattern afterwards.
     */
    private String confirmedPattern;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pattern, container, false);
        patternView = (LockPatternView) v.findViewById(R.id.password_view);
        prompt = (TextView) v.findViewById(R.id.password_prompt);
        resetButton = (Button) v.findViewById(R.id.reset_password);
        switchButton = (Button) v.findViewById(R.id.switch_password);
        bindPatternListeners();
        showFirstPatternPrompt();
        bindResetButton();
        bindSwitchButton();
        tracker = ((AppLockerApplication)getActivity().getApplication()).getTracker();
        return v;
    }

    /**
     * Replaces any earlier arguments with a new bundle holding only the title id. It is called on
     * a fresh instance before the fragment transaction, as SwitchToPinListener does.
     */
    public void setWizardTitle(int resId) {
        Bundle args = new Bundle();
        args.putInt("wizard:title", resId);
        setArguments(args);
    }

    @Override
    public int getTitle() {
        // Relies on setWizardTitle having run first, because getArguments is null for a fragment
        // that was never given arguments.
        return getArguments().getInt("wizard:title");
    }

    private void bindPatternListeners() {
        patternView.setOnValidatePasswordListener(this);
        patternView.setOnPatternListener(new PatternEventListener(this));
    }

    @Override
    public void onPasswordEntered(String input) {
        // The length check runs first, so a short input is rejected in either pass and
        // firstPattern stays as it was. For example, a 3-character input during confirmation keeps
        // the stored first pattern.
        if (input.length() < 4) {
            shakePattern();
            prompt.setText(R.string.error_at_least_4);
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("手势引导").setAction("长度错误").build());
        } else if (firstPattern == null) {
            firstPattern = input;
            patternView.clearPattern();
            prompt.setText(R.string.confirm_pattern);
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("手势引导").setAction("新密码").build());
        } else {
            if (firstPattern.equals(input)) {
                // On a match, the prompt, the pattern view and firstPattern return to the
                // first-pass state, and the pattern is stored before the activity is told.
                showFirstPatternPrompt();
                patternView.clearPattern();
                firstPattern = null;
                confirmedPattern = input;
                android.support.v4.app.FragmentActivity a = getActivity();
                // Only a host implementing LockModeView is notified. Any other host gets no
                // callback, although getPassword still returns the pattern.
                if (a instanceof LockModeView) {
                    ((LockModeView)a).setLockMode(this);
                }
                tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("手势引导").setAction("确认密码").build());
            } else {
                // On a mismatch firstPattern is kept, so the next drawing is checked against it
                // again rather than starting a new setup.
                shakePattern();
                prompt.setText(R.string.try_again);
                tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("手势引导").setAction("验证错误").build());
            }
        }
    }

    final void showFirstPatternPrompt() {
        prompt.setText(R.string.first_pattern);
    }

    /**
     * The view shows the Wrong display mode while shaking. PatternShakeListener blocks input
     * during the animation and resets the pattern afterwards.
     */
    public void shakePattern() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake.setAnimationListener(new PatternShakeListener(this));
        patternView.startAnimation(shake);
        patternView.setDisplayMode(DisplayMode.Wrong);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName("手势引导");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public String getPassword() {
        return confirmedPattern;
    }

    private void bindResetButton() {
        resetButton.setOnClickListener(new ResetPatternListener(this));
    }

    private void bindSwitchButton() {
        switchButton.setOnClickListener(new SwitchToPinListener(this));
    }
}
