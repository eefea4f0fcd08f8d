/*
 * When the answer field loses focus, enables the next button if the field holds text and disables
 * it if empty. Gaining focus leaves the button unchanged. Only emptiness is checked, not
 * correctness.
 */
package com.brivanix.applock.security;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class SecurityAnswerFocusListener implements View.OnFocusChangeListener {
    final SecurityAnswerFragment fragment;
    final EditText answerField;
    final Button nextButton;

    SecurityAnswerFocusListener(SecurityAnswerFragment fragment, EditText answerField, Button nextButton) {
        this.fragment = fragment;
        this.answerField = answerField;
        this.nextButton = nextButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String answer = answerField.getText().toString();
            nextButton.setEnabled(!answer.isEmpty());
        }
    }
}
