package com.brivanix.applock.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Keeps the next button enabled only while the answer field holds text.
 */
class SecurityAnswerTextWatcher implements TextWatcher {
    final SecurityAnswerFragment fragment;
    final Button nextButton;

    SecurityAnswerTextWatcher(SecurityAnswerFragment fragment, Button nextButton) {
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
