/*
 * One password step of the setup wizard: a prompt, a step indicator, and a child container holding
 * either PatternFragment or PasswordFragment. Setters store mode, step, prompt and indicator
 * visibility, and reapply them only once rootView exists, so they may be called before or after
 * onCreateView. The container gets a generated view id each time the view is created, and child
 * transactions target that id. This fragment is the child's step listener and passes wrong-attempt
 * and reset requests to whichever child is in the container.
 */
package com.brivanix.applock.security;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.applock.contract.ErrorFeedbackView;
import com.brivanix.applock.listener.LockStepListener;
import com.brivanix.applock.view.StartUpWizardIndicatorView;
import com.mone.app.lock.applock.R;

import java.util.concurrent.atomic.AtomicInteger;

public class WizardFragment extends Fragment implements ErrorFeedbackView, LockStepListener {
    // 1 shows the pattern input, any other value the PIN keypad.
    private int mode = 1;
    /**
     * Wizard step shown by the indicator; only 0 to max_step_length minus one is applied.
     */
    private int step;
    /**
     * Generated id of the child container; it is 0 until onCreateView runs.
     */
    private int containerId;
    private int indicatorVisibility;
    private View rootView;
    private int promptResId;

    /**
     * Counter behind generateId, shared by all instances so ids are not reused across them.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * Fallback for View.generateViewId. It reads the counter, computes the successor, and retries
     * if another thread changed the counter in between. It returns the value read; for example, a
     * counter at 0x00FFFFFF returns 0x00FFFFFF and resets to 1.
     */
    private static int generateId() {
        for (;;) {
            final int result = nextViewId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (nextViewId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wizard_password_step_layout, container, false);
        updateIndicator();
        // View.generateViewId exists from API 17, which SDK_INT > 16 selects; older devices use
        // the local counter.
        if (Build.VERSION.SDK_INT > 16) {
            containerId = View.generateViewId();
        } else {
            containerId = generateId();
        }
        // The container must carry its new id before showStepFragment, since the transaction
        // replaces into containerId.
        rootView.findViewById(R.id.password_container).setId(containerId);
        rootView.findViewById(R.id.wizard_indicator).setVisibility(indicatorVisibility);
        // Each onCreateView commits a new child instance, so any input in the old child is not
        // kept when the view is recreated.
        showStepFragment();
        updatePromptText();
        return rootView;
    }

    public void setStep(int step) {
        this.step = step;
        if (rootView != null) {
            updateIndicator();
        }
    }

    private void updateIndicator() {
        StartUpWizardIndicatorView indicatorView = (StartUpWizardIndicatorView) rootView.findViewById(R.id.wizard_indicator);
        if (step >= 0 && step < getResources().getInteger(R.integer.max_step_length)) {
            indicatorView.setCurrentStep(step);
        }
    }

    /**
     * Set mode of the input.
     *
     * @param mode 1 for the pattern input, any other value for the PIN keypad.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (rootView != null) {
            showStepFragment();
        }
    }

    /**
     * Builds a new child of the type that mode selects and registers this fragment as its step
     * listener, so onInputReleased here reacts to the child's input. When setMode calls this after
     * the view exists, the child is swapped at once.
     */
    private void showStepFragment() {
        Fragment fragment;
        if (mode == 1) {
            PatternFragment patternFragment = new PatternFragment();
            fragment = patternFragment;
            patternFragment.setStepListener(this);
        } else {
            PasswordFragment passwordFragment = new PasswordFragment();
            fragment = passwordFragment;
            passwordFragment.setStepListener(this);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace drops whatever child was in the container, so the container holds a single
            // input at a time.
            transaction.replace(containerId, fragment);
            // commit runs asynchronously, so findFragmentById in showWrongAttempt or
            // resetCurrentInput may not see the new child until the transaction has run.
            transaction.commit();
        }
    }

    public int getMode() {
        return mode;
    }


    public void setPromptResId(int resId) {
        promptResId = resId;
        if (rootView != null) {
            updatePromptText();
        }
    }

    /**
     * A promptResId of 0 or below means unset and keeps the layout's text.
     */
    private void updatePromptText() {
        if (rootView != null && promptResId > 0) {
            ((TextView) rootView.findViewById(R.id.password_prompt)).setText(promptResId);
        }
    }

    /**
     * In pattern mode the prompt switches to R.string.release_finger; in PIN mode it goes back to
     * the configured prompt.
     */
    @Override
    public void onInputReleased() {
        if (mode == 1) {
            ((TextView) rootView.findViewById(R.id.password_prompt)).setText(R.string.release_finger);
        } else {
            updatePromptText();
        }
    }

    @Override
    public void showWrongAttempt() {
        // Passes the call to the current child. Nothing happens if no child is attached yet or the
        // child does not implement ErrorFeedbackView.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(containerId);
            if (fragment instanceof ErrorFeedbackView) {
                ((ErrorFeedbackView) fragment).showWrongAttempt();
            }
        }
    }

    /**
     * Clears the current child's input without the shake, for either input type; any other
     * fragment in the container is left alone.
     */
    public void resetCurrentInput() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(containerId);
            if (fragment instanceof PatternFragment) {
                ((PatternFragment) fragment).resetPattern();
            } else if (fragment instanceof PasswordFragment) {
                ((PasswordFragment) fragment).resetPassword();
            }
        }
    }

    /**
     * Stores the visibility for onCreateView and applies it at once when the view exists.
     */
    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (rootView != null) {
            rootView.findViewById(R.id.wizard_indicator).setVisibility(visibility);
        }
    }
}
