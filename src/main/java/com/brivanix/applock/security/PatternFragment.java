/*
 * Hosts a LockPatternView fixed at 280 by 280 dp. Colors may be set before or after the view
 * exists: the setters store resource ids and apply them at once if the view is up, and
 * onCreateView applies the stored ones. Drawn patterns are checked by the host activity when it
 * implements PasswordEntryListener. Pattern clears reach the step listener through
 * PatternFragmentListener, and a wrong attempt shows the error state with a shake.
 */
package com.brivanix.applock.security;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivanix.applock.contract.ErrorFeedbackView;
import com.brivanix.applock.listener.LockStepListener;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.view.DisplayMode;
import com.brivanix.applock.view.LockPatternView;
import com.mone.app.lock.applock.R;

public class PatternFragment extends Fragment implements ErrorFeedbackView {
    /**
     * Color resource id; 0 means unset and leaves the view's own default color.
     */
    private int normalColor;
    private int highlightColor;
    LockPatternView patternView;

    /**
     * Package-visible so PatternFragmentListener can notify it; it may be null, and that listener
     * checks for null.
     */
    LockStepListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        patternView = new LockPatternView(getActivity());
        if (normalColor != 0) {
            patternView.setNormalColorResourceId(normalColor);
        }
        if (highlightColor != 0) {
            patternView.setHightlightColorResourceId(highlightColor);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof PasswordEntryListener) {
            patternView.setOnValidatePasswordListener((PasswordEntryListener) activity);
        }
        patternView.setOnPatternListener(new PatternFragmentListener(PatternFragment.this));


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension scales dp by display density; for example, 280 dp at density 2.0 gives
        // 560 px, and the cast drops any fraction.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, dm);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, dm);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        patternView.setLayoutParams(layoutParams);
        return patternView;
    }

    public void setStepListener(LockStepListener l) {
        listener = l;
    }

    @Override
    public void showWrongAttempt() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake.setAnimationListener(new PatternShakeListener(PatternFragment.this));
        patternView.startAnimation(shake);
        // The view switches to its Wrong display mode while shaking. PatternShakeListener disables
        // the view during the animation and clears the pattern at its end.
        patternView.setDisplayMode(DisplayMode.Wrong);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        if (patternView != null) {
            patternView.setNormalColorResourceId(normalColor);
        }
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        if (patternView != null) {
            patternView.setHightlightColorResourceId(highlightColor);
        }
    }

    /**
     * Requires onCreateView to have run, since patternView is used without a null check.
     */
    public void resetPattern(){
        patternView.clearPattern();
    }
}
