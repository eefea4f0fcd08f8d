package com.brivanix.applock.security;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Keeps a step's next button enabled only while its field holds text.
 */
class SecurityAnswerTextWatcher implements TextWatcher {
    final Button nextButton;

    SecurityAnswerTextWatcher(Fragment fragment, Button nextButton) {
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
