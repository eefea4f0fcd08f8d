/*
 * Sets up a numeric PIN in two entries: the first is held, and the second must equal it. After a
 * match, a LockModeView host receives this fragment and reads the PIN through getPassword. After
 * each accepted entry a posted task clears the keypad 200 ms later. A mismatch shakes the keypad
 * and keeps the first PIN. The reset and switch buttons and onReset adjust the prompt and state,
 * and each outcome sends an analytics event.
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
import com.brivanix.applock.view.OnResetListener;
import com.brivanix.applock.view.PasswordKeypadView;
import com.mone.app.lock.applock.R;

/**
 * Fragment to set up PIN.
 */
public class PinWizardFragment extends android.support.v4.app.Fragment implements PasswordProvider, PasswordEntryListener, OnResetListener {
    PasswordKeypadView keypad;
    /**
     * Null means a new PIN is expected; non-null means its confirmation is. A match or
     * ResetPinListener clears it.
     */
    String firstPin;

    private TextView prompt;
    private Button resetButton;
    private Button switchButton;
    private com.google.android.gms.analytics.Tracker tracker;

    /**
     * Set only on a confirmed match, so getPassword returns null until the first match.
     */
    private String password;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_number, container, false);
        keypad = (PasswordKeypadView) v.findViewById(R.id.password_view);
        prompt = (TextView) v.findViewById(R.id.password_prompt);
        resetButton = (Button) v.findViewById(R.id.reset_password);
        switchButton = (Button) v.findViewById(R.id.switch_password);
        bindKeypadListener();
        showFirstPinPrompt();
        bindResetButton();
        bindSwitchButton();
        tracker = ((AppLockerApplication)getActivity().getApplication()).getTracker();
        return v;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setWizardTitle(int resId) {
        Bundle args = new Bundle();
        args.putInt("wizard:title", resId);
        setArguments(args);
    }

    @Override
    public int getTitle() {
        // Relies on setWizardTitle having set the arguments first; otherwise getArguments is null.
        return getArguments().getInt("wizard:title");
    }

    private void bindKeypadListener() {
        keypad.setOnValidatePasswordListener(this);
        // The fragment is passed as the number listener through its OnResetListener side, so the
        // keypad can call onReset.
        keypad.setOnNumberListener(this);
    }

    @Override
    public void onPasswordEntered(String input) {
        if (firstPin == null) {
            firstPin = input;
            // The prompt changes at once, but the digits stay visible until KeypadClearTask clears
            // the keypad 200 ms later on the view's handler.
            getView().postDelayed(new KeypadClearTask(this), 200);
            prompt.setText(R.string.confirm_pin);
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("数字引导").setAction("新密码").build());
        } else {
            if (firstPin.equals(input)) {
                showFirstPinPrompt();
                // The first-pass prompt and firstPin are restored now. KeypadResetTask empties the
                // keypad 200 ms later.
                getView().postDelayed(new KeypadResetTask(this), 200);
                firstPin = null;
                password = input;
                android.support.v4.app.FragmentActivity a = getActivity();
                // Only a LockModeView host is notified. Otherwise the PIN just waits in password.
                if (a instanceof LockModeView) {
                    ((LockModeView)a).setLockMode(this);
                }
                tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("数字引导").setAction("确认密码").build());
            } else {
                // The mismatch keeps firstPin, so the retry is checked against it. The keypad is
                // cleared only when the shake ends.
                prompt.setText(R.string.error_wrong_pin);
                shakeKeypad();
                tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("数字引导").setAction("验证数字密码").setLabel("失败").build());
            }
        }
    }

    final void showFirstPinPrompt() {
        prompt.setText(R.string.first_pin);
    }

    public void shakeKeypad() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake.setAnimationListener(new ShakeAnimationListener(this));
        keypad.startAnimation(shake);
    }

    private void bindResetButton() {
        resetButton.setOnClickListener(new ResetPinListener(this));
    }

    private void bindSwitchButton() {
        switchButton.setOnClickListener(new SwitchToPatternListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName("数字引导");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onReset() {
        // Chooses the prompt by pass: a null firstPin shows the first_pin text, and a stored one
        // shows the confirm_pin text.
        if (firstPin == null) {
            prompt.setText(R.string.first_pin);
        } else {
            prompt.setText(R.string.confirm_pin);
        }
    }
}
