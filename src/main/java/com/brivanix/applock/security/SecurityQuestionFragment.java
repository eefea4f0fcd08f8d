/*
 * Builds the security question screen with a wizard step indicator. It then wires the question,
 * answer and email fields to one shared focus listener and to one text watcher per field that
 * knows which field it watches, and gives the finish button a listener that validates all three.
 * The step number and indicator visibility may be set before or after the view exists; both are
 * kept in fields and applied when the view is created, or at once if it already exists.
 */
package com.brivanix.applock.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brivanix.applock.view.StartUpWizardIndicatorView;
import com.mone.app.lock.applock.R;

public class SecurityQuestionFragment extends android.support.v4.app.Fragment {

    private View rootView;
    /**
     * Stays 0 until setIndicatorVisibility is called, and 0 equals View.VISIBLE.
     */
    private int indicatorVisibility;
    /**
     * Stays 0, the first step, until setCurrentStep is called.
     */
    private int currentStep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.security_settings_layout, container, false);

        //Initial indicator view with default step
        updateIndicator();
        // Applied here because setIndicatorVisibility may have run before rootView existed.
        rootView.findViewById(R.id.wizard_indicator).setVisibility(indicatorVisibility);

        EditText questionInput = (EditText) rootView.findViewById(R.id.security_question);
        EditText answerInput = (EditText) rootView.findViewById(R.id.security_answer);
        EditText emailInput = (EditText) rootView.findViewById(R.id.security_email);
        Button finishButton = (Button) rootView.findViewById(R.id.wizard_finish);

        View.OnFocusChangeListener listener = new SecurityFieldFocusListener(this, questionInput, answerInput, emailInput, finishButton);
        questionInput.setOnFocusChangeListener(listener);
        answerInput.setOnFocusChangeListener(listener);
        emailInput.setOnFocusChangeListener(listener);
        // The second argument is the field this watcher observes; the other four views are the
        // same for all three watchers.
        questionInput.addTextChangedListener(new SecurityFieldTextWatcher(this, questionInput, questionInput, answerInput, emailInput, finishButton));
        answerInput.addTextChangedListener(new SecurityFieldTextWatcher(this, answerInput, questionInput, answerInput, emailInput, finishButton));
        emailInput.addTextChangedListener(new SecurityFieldTextWatcher(this, emailInput, questionInput, answerInput, emailInput, finishButton));

        finishButton.setOnClickListener(new SecurityFinishClickListener(this, questionInput, answerInput, emailInput, finishButton));

        return rootView;
    }

    public void setCurrentStep(int step) {
        currentStep = step;
        // Before onCreateView the step is only stored, and onCreateView applies it through
        // updateIndicator.
        if (rootView != null) {
            updateIndicator();
        }
    }

    private void updateIndicator() {
        StartUpWizardIndicatorView indicatorView = (StartUpWizardIndicatorView) rootView.findViewById(R.id.wizard_indicator);
        // Steps outside 0 to max_step_length minus 1 are ignored, and the indicator keeps its
        // previous step; with a maximum of 3, for example, step 3 is dropped.
        if (currentStep >= 0 && currentStep < getResources().getInteger(R.integer.max_step_length)) {
            indicatorView.setCurrentStep(currentStep);
        }
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (rootView != null) {
            rootView.findViewById(R.id.wizard_indicator).setVisibility(indicatorVisibility);
        }
    }
}
