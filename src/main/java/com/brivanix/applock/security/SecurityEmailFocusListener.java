/*
 * When the email field loses focus, enables the next button only if the field holds text; gaining
 * focus changes nothing. No format check is made here, only emptiness.
 */
package com.brivanix.applock.security;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class SecurityEmailFocusListener implements View.OnFocusChangeListener {
    final SecurityEmailFragment fragment;
    final EditText emailField;
    final Button nextButton;

    SecurityEmailFocusListener(SecurityEmailFragment fragment, EditText emailField, Button nextButton) {
        this.fragment = fragment;
        this.emailField = emailField;
        this.nextButton = nextButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String email = emailField.getText().toString();
            nextButton.setEnabled(!email.isEmpty());
        }
    }
}
