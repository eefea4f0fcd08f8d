/*
 * Hosts a PasswordKeypadView as its whole layout. Entered passwords go to the host activity when
 * it implements PasswordEntryListener. Keypad resets are passed on to the step listener. A wrong
 * attempt plays a shake animation, and PasswordShakeListener uses it to lock the keypad and then
 * clear it.
 */
package com.brivanix.applock.security;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivanix.applock.contract.ErrorFeedbackView;
import com.brivanix.applock.listener.LockStepListener;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.view.OnResetListener;
import com.brivanix.applock.view.PasswordKeypadView;
import com.mone.app.lock.applock.R;

public class PasswordFragment extends Fragment implements ErrorFeedbackView, OnResetListener {
    /**
     * Package-visible so PasswordShakeListener can disable, re-enable and clear it; it is null
     * until onCreateView.
     */
    PasswordKeypadView keypadView;
    private LockStepListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        keypadView = new PasswordKeypadView(getActivity());
        keypadView.setOnNumberListener(this);
        FragmentActivity activity = getActivity();
        if (activity instanceof PasswordEntryListener) {
            keypadView.setOnValidatePasswordListener((PasswordEntryListener) activity);
        }
        return keypadView;
    }

    /**
     * Must be called before the keypad can fire onReset, since onReset calls the listener without
     * a null check.
     */
    public void setStepListener(LockStepListener l) {
        listener = l;
    }

    @Override
    public void showWrongAttempt() {
        // The animation listener, not this method, handles disabling input and clearing the entry.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake.setAnimationListener(new PasswordShakeListener(PasswordFragment.this));
        keypadView.startAnimation(shake);
    }

    /**
     * Called by PasswordShakeListener after the shake and by WizardFragment.resetCurrentInput; it
     * needs the view to have been created.
     */
    public void resetPassword() {
        keypadView.clearInput();
    }

    @Override
    public void onReset() {
        listener.onInputReleased();
    }
}
