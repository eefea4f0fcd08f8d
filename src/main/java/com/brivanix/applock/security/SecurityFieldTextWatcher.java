package com.brivanix.applock.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * One per field of SecurityQuestionFragment: finish stays enabled only while the question, the
 * answer and the email all hold text other than spaces.
 */
class SecurityFieldTextWatcher implements TextWatcher {
    private final SecurityQuestionFragment fragment;
    private final EditText field;
    private final EditText questionInput;
    private final EditText answerInput;
    private final EditText emailInput;
    private final Button finishButton;

    SecurityFieldTextWatcher(SecurityQuestionFragment fragment, EditText field, EditText questionInput, EditText answerInput, EditText emailInput, Button finishButton) {
        this.fragment = fragment;
        this.field = field;
        this.questionInput = questionInput;
        this.answerInput = answerInput;
        this.emailInput = emailInput;
        this.finishButton = finishButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (field.getText().toString().trim().isEmpty()) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(!questionInput.getText().toString().trim().isEmpty()
                    && !answerInput.getText().toString().trim().isEmpty()
                    && !emailInput.getText().toString().trim().isEmpty());
        }
    }
}
