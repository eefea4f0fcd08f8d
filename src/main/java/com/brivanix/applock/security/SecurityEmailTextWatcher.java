package com.brivanix.applock.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Keeps the next button enabled only while the email field holds text.
 */
class SecurityEmailTextWatcher implements TextWatcher {
    final SecurityEmailFragment fragment;
    final Button nextButton;

    SecurityEmailTextWatcher(SecurityEmailFragment fragment, Button nextButton) {
        this.fragment = fragment;
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        nextButton.setEnabled(!s.toString().isEmpty());
    }
}
