/*
 * Shared focus listener for the question, answer and email fields of SecurityQuestionFragment.
 * When one of them loses focus, it trims that field's text in place. If the field is then empty,
 * it shows a snackbar naming that field and disables the finish button; if all three fields are
 * non-empty after trimming, it enables the button. Gaining focus does nothing.
 */
package com.brivanix.applock.security;

import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mone.app.lock.applock.R;

class SecurityFieldFocusListener implements View.OnFocusChangeListener {

    private final Button finishButton;
    private final EditText questionInput;
    private final EditText answerInput;
    private final EditText emailInput;
    private final SecurityQuestionFragment fragment;

    SecurityFieldFocusListener(SecurityQuestionFragment fragment, EditText questionInput, EditText answerInput, EditText emailInput, Button finishButton) {
        this.fragment = fragment;
        this.questionInput = questionInput;
        this.answerInput = answerInput;
        this.emailInput = emailInput;
        this.finishButton = finishButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            EditText textView = (EditText) v;
            String inputString = textView.getText().toString().trim();
            if (!hasFocus) {
                // Writing the trimmed text back changes the field, so the SecurityFieldTextWatcher
                // that the fragment attached to it runs as well.
                textView.setText(inputString);
                String question = questionInput.getText().toString().trim();
                String answer = answerInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                // The field is identified by reference, which works because the fragment passes
                // these same view instances to this listener and also registers the listener on
                // them.
                if (inputString.isEmpty()) {
                    if (textView == questionInput) {
                        Resources res = fragment.getResources();
                        // The empty-input format string takes the field's label as its argument,
                        // here the security question label.
                        Snackbar.make(v, String.format(res.getString(R.string.error_empyt_input),
                                res.getString(R.string.security_question)), Snackbar.LENGTH_SHORT).show();
                        Snackbar.make(v, R.string.error_empty_security_question, Snackbar.LENGTH_SHORT).show();
                        finishButton.setEnabled(false);
                    } else if (textView == answerInput) {
                        Resources res = fragment.getResources();
                        Snackbar.make(v, String.format(res.getString(R.string.error_empyt_input),
                                res.getString(R.string.security_answer)), Snackbar.LENGTH_SHORT).show();
                        finishButton.setEnabled(false);
                        finishButton.setEnabled(false);
                    } else if (textView == emailInput) {
                        Resources res = fragment.getResources();
                        Snackbar.make(v, String.format(res.getString(R.string.error_empyt_input),
                                res.getString(R.string.security_email)), Snackbar.LENGTH_SHORT).show();
                        finishButton.setEnabled(false);
                        finishButton.setEnabled(false);
                    }
                } else if (!question.isEmpty() && !answer.isEmpty() && !email.isEmpty()) {
                    finishButton.setEnabled(true);
                }
            }
        }
    }
}
