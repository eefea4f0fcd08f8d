/*
 * Final validation when the finish button of SecurityQuestionFragment is tapped. It checks the
 * trimmed question, answer and email in that order and stops at the first failure. On failure it
 * marks that field with an error, shows the same message in a snackbar and disables the button.
 * Only when all checks pass, including the email pattern, is a LockCallback host told that the
 * step is finished.
 */
package com.brivanix.applock.security;

import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivanix.applock.listener.LockCallback;
import com.mone.app.lock.applock.R;

class SecurityFinishClickListener implements View.OnClickListener {
    private final Button finishButton;
    private final EditText questionInput;
    private final EditText answerInput;
    private final EditText emailInput;
    private final SecurityQuestionFragment fragment;


    SecurityFinishClickListener(SecurityQuestionFragment fragment, EditText questionInput, EditText answerInput, EditText emailInput, Button finishButton) {
        this.fragment = fragment;
        this.questionInput = questionInput;
        this.answerInput = answerInput;
        this.emailInput = emailInput;
        this.finishButton = finishButton;
    }

    @Override
    public void onClick(View v) {
        String question = questionInput.getText().toString().trim();
        String answer = answerInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        Resources res = fragment.getResources();

        // Order matters: with both question and answer empty, only the question is flagged, so the
        // user fixes fields one at a time from top to bottom.
        if (question.isEmpty()) {
            // Writing the trimmed text back clears whitespace-only input such as "   " before the
            // error is attached.
            questionInput.setText(question);
            String error = String.format(res.getString(R.string.error_empyt_input),
                    res.getString(R.string.security_question));
            questionInput.setError(error);
            Snackbar.make(v, error, Snackbar.LENGTH_SHORT).show();
            finishButton.setEnabled(false);
            return;
        }
        if (answer.isEmpty()) {
            answerInput.setText(answer);
            String error = String.format(res.getString(R.string.error_empyt_input),
                    res.getString(R.string.security_answer));
            answerInput.setError(error);
            Snackbar.make(v, error, Snackbar.LENGTH_SHORT).show();
            finishButton.setEnabled(false);
            return;
        }
        if (email.isEmpty()) {
            emailInput.setText(email);
            String error = String.format(res.getString(R.string.error_empyt_input),
                    res.getString(R.string.security_email));
            emailInput.setError(error);
            Snackbar.make(v, error, Snackbar.LENGTH_SHORT).show();
            finishButton.setEnabled(false);
            return;
        }
        // The email's shape is checked only after emptiness, so an empty field gets the
        // empty-input message rather than the invalid-email one.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Snackbar.make(v, fragment.getResources().getString(R.string.error_invalid_email), Snackbar.LENGTH_SHORT).show();
            emailInput.setError(fragment.getResources().getString(R.string.error_invalid_email));
            finishButton.setEnabled(false);
            return;
        }

        // The host is notified only if it implements LockCallback; this listener stores nothing
        // and only validates the inputs.
        if (!question.isEmpty() && !answer.isEmpty() && !email.isEmpty()) {
            android.support.v4.app.FragmentActivity activity = fragment.getActivity();
            if (activity instanceof LockCallback) {
                ((LockCallback) activity).onStepFinished(fragment);
            }
        }
    }
}
