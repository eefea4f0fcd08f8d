/*
 * Shows the stored security question and collects the user's answer. The question comes from the
 * default SharedPreferences. The focus listener and text watcher keep the next button tied to
 * whether there is input, and the next listener hands the answer to the activity. The wizard
 * indicator's visibility is kept in a field that the setter can change before or after the view is
 * created.
 */
package com.brivanix.applock.security;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.applock.view.StartUpWizardIndicatorView;
import com.mone.app.lock.applock.R;

public class SecurityAnswerFragment extends Fragment {
    private int step;
    /**
     * Defaults to 0, which is View.VISIBLE, so the indicator shows unless the setter hides it.
     */
    private int indicatorVisibility;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.security_answer_check_layout, container, false);
        // Must follow inflation, because updateStepIndicator looks up the indicator in rootView.
        updateStepIndicator();
        TextView mPrompt = (TextView) rootView.findViewById(R.id.security_question);
        final EditText editText = (EditText) rootView.findViewById(R.id.security_answer);
        final Button nextButton = (Button) rootView.findViewById(R.id.security_next);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
        // With no stored question, the prompt is left blank.
        String question = sharedPreferences.getString("security_question", "");

        mPrompt.setText(question);

        rootView.findViewById(R.id.wizard_indicator).setVisibility(indicatorVisibility);
        editText.setOnFocusChangeListener(new SecurityAnswerFocusListener(this, editText, nextButton));
        editText.addTextChangedListener(new SecurityAnswerTextWatcher(this, nextButton));
        nextButton.setOnClickListener(new SecurityAnswerNextListener(this));
        return rootView;
    }

    private void updateStepIndicator() {
        StartUpWizardIndicatorView indicatorView = (StartUpWizardIndicatorView) rootView.findViewById(R.id.wizard_indicator);
        // Steps outside 0 to max_step_length minus one leave the indicator unchanged; for example,
        // with a max of 3, step 3 is ignored.
        if (step >= 0 && step < getResources().getInteger(R.integer.max_step_length)) {
            indicatorView.setCurrentStep(step);
        }
    }

    /**
     * Can be called before the view exists; the stored value is then applied in onCreateView.
     */
    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (rootView != null) {
            rootView.findViewById(R.id.wizard_indicator).setVisibility(indicatorVisibility);
        }
    }
}
